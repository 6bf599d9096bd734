/*
 * Checks the emergency card module, MBMCG00032. A card picked from the list of kinds opens in a
 * web view whose page comes from the test server. Scanning a place's code lists the cards posted
 * at that place.
 */
package net.telvonix.mdzhaj.ui.scanEmergency;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.zxing.activity.ZXingScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmergencyTypeListActivityTest extends MiscTestCase {

    @Test
    public void aKindsCardsAreListedAndOneIsShown() throws Exception {
        EmergencyTypeListActivity kinds = openModule("MBMCG00032", EmergencyTypeListActivity.class).get();
        ListView list = (ListView) kinds.findViewById(R.id.listview);
        // The server serves three kinds, and the first, 火灾事故, has two cards.
        await(() -> rows(list) == 3);
        assertEquals("火灾事故", text(list, 0, R.id.text_type_name));
        clickRow(list, 0);
        EmergencyListActivity cards = next(kinds, EmergencyListActivity.class);
        ListView cardList = (ListView) cards.findViewById(R.id.listview);
        await(() -> rows(cardList) == 2);
        assertEquals("锅炉房火灾处置卡", text(cardList, 0, R.id.text_file_name));
        clickRow(cardList, 0);
        EmergencyModuleActivity card = next(cards, EmergencyModuleActivity.class);
        assertEquals("锅炉房火灾处置卡", text(card, R.id.titleView));
        String url = shadowOf((WebView) card.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The card's page URL is built on the local test server's port with card number EC01. The
        // page fetched from that URL must hold the card's steps.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/Liems/emergencyCard.html?no=EC01", url);
        String page = page(url);
        assertTrue(page, page.contains("切断着火设备电源与燃料") && page.contains("运行值班员"));
    }

    @Test
    public void aPlacesCodeListsTheCardsPostedThere() throws Exception {
        EmergencyTypeListActivity kinds = openModule("MBMCG00032", EmergencyTypeListActivity.class).get();
        kinds.findViewById(R.id.scan).performClick();
        // asked gives the intent the scan button started for a result. The scanner is built from
        // it, and its result intent is fed back to the list as the system would do on return.
        Intent asked = asked(kinds).intent;
        ZXingScanActivity scanner = Robolectric.buildActivity(ZXingScanActivity.class, asked).setup().get();
        scanner.onQRCodeRead("QR-PL01", null);
        shadowOf(kinds).receiveResult(asked, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        EmergencyListActivity cards = next(kinds, EmergencyListActivity.class);
        ListView cardList = (ListView) cards.findViewById(R.id.listview);
        // the fire and the burn cards of the boiler house
        await(() -> rows(cardList) == 2);
        // The burn card comes second, after the fire card.
        assertEquals("高温烫伤处置卡", text(cardList, 1, R.id.text_file_name));
    }

}
