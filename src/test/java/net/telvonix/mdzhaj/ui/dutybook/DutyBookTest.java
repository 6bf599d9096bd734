/*
 * Checks 责任书: signing a book waiting on the user, the search by level and dates, and a pulled list
 * that stops refreshing. Each list is read through the adapter its HeaderViewListAdapter wraps,
 * and the tests wait until its first item is set, since the items arrive from the server after the
 * screen opens. Signing draws a stroke on the signature pad, then checks the store, the page the
 * book loads and both tabs of the list.
 */
package net.telvonix.mdzhaj.ui.dutybook;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.github.gcacace.signaturepad.views.SignaturePad;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs with Robolectric's native graphics, so the signature pad draws its stroke into a real
 * bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DutyBookTest extends TrainingTestCase {

    @Test
    public void aBookWaitingOnTheUserIsSignedAndLeavesTheToDoList() throws Exception {
        // 责任书: 我的待办 holds the books zhangsan has yet to sign, as checker or as checked
        DutyBookListActivity list = openModule("MBSEP00066", DutyBookListActivity.class);
        // Tab 0 is 我的待办, tab 1 我的记录.
        ListView todo = list(list, 0);
        DutyBookListAdapter books = (DutyBookListAdapter) ((HeaderViewListAdapter) todo.getAdapter()).getWrappedAdapter();
        await(() -> books.getItem(0) != null);
        assertEquals(2, books.getCount());
        assertEquals("待签订", books.getItem(0).getStatus());
        // The position counts the list's header row, so position 1 opens the first book, ZR101.
        todo.performItemClick(null, 1, 1);

        // ZR101: zhangsan signs as the one checked, the checker's button is not his
        DutyBookModuleActivity book = started(DutyBookModuleActivity.class);
        View mine = book.findViewById(R.id.bechecker);
        // the buttons' bar shows once the book's detail is in (both buttons are visible before)
        View buttons = book.findViewById(R.id.bottomLyt);
        // The buttons are visible before the detail loads, so the bar becomes visible only once
        // the detail is in; only then is the visibility of each button checked.
        await(() -> buttons.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.checker).getVisibility());
        String page = shadowOf((WebView) book.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The web view loads the book's page by its number.
        assertTrue(page.endsWith("/Liems/dutyBookPage?dutyno=ZR101"));

        mine.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SignaturePad pad = (SignaturePad) dialog.findViewById(R.id.acceptSignaturepad);
        stroke(pad);
        dialog.findViewById(R.id.ensure).performClick();
        // Signing reloads the detail, so a second getDetail request together with the hidden
        // button shows the signature was taken.
        await(() -> server.getRequests("getDutyBookDetail").size() == 2 && mine.getVisibility() == View.GONE);
        List<JSONObject> signs = server.getStore().table("sign");
        assertEquals("zhangsan", signs.get(0).getString("userid"));
        assertEquals("ZR101", signs.get(0).getString("pkValue"));
        // the page the book loads shows the signature
        java.net.HttpURLConnection read = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        String html = new java.util.Scanner(read.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("被考核人：张三（已签字）"));

        // under 我的记录 it reads as half signed; 我的待办 holds the other book only
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout)
                list.findViewById(R.id.common_tablayout_viewpager_tabLayout);
        // Selecting the second tab loads 我的记录, where the signed book now reads 签订中.
        tabs.getTabAt(1).select();
        DutyBookListAdapter records = (DutyBookListAdapter) ((HeaderViewListAdapter) list(list, 1).getAdapter()).getWrappedAdapter();
        await(() -> records.getItem(0) != null && records.getCount() == 2);
        assertEquals("签订中", records.getItem(0).getStatus());
        tabs.getTabAt(0).select();
        // Back on 我的待办, only ZR102 is still waiting on zhangsan.
        await(() -> books.getCount() == 1 && books.getItem(0) != null && "ZR102".equals(books.getItem(0).getDutyno()));
    }

    @Test
    public void booksAreSearchedByLevelAndSigningDates() throws Exception {
        DutyBookListActivity list = openModule("MBSEP00066", DutyBookListActivity.class);
        list.findViewById(R.id.right_im).performClick();
        DutyBookSearchActivity search = started(DutyBookSearchActivity.class);
        // The level options come from one getFieldOption request, so the level field is clicked
        // again until its popup appears.
        await(() -> server.getRequests("getFieldOption").size() == 1);
        await(() -> {
            search.findViewById(R.id.duty_book_level).performClick();
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Option index 1 is 部门级.
        pick(1);
        assertEquals("部门级", ((android.widget.TextView) search.findViewById(R.id.duty_book_level)).getText().toString());
        ((android.widget.TextView) search.findViewById(R.id.duty_book_startdate)).setText("2024-01-05");
        ((android.widget.TextView) search.findViewById(R.id.duty_book_enddate)).setText("2024-01-31");
        search.findViewById(R.id.duty_book_search).performClick();

        DutyBookSearchResultActivity result = started(DutyBookSearchResultActivity.class);
        // The result screen's list sits in its first fragment.
        ListView found = (ListView) result.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
        DutyBookListAdapter books = (DutyBookListAdapter) ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter();
        await(() -> books.getItem(0) != null);
        assertEquals(1, books.getCount());
        // Of the books, only ZR101 matches the level and the 5th–31st January range.
        assertEquals("ZR101", books.getItem(0).getDutyno());
    }

    @Test
    public void aPulledListStopsRefreshingWhenTheBooksCome() throws Exception {
        DutyBookListActivity list = openModule("MBSEP00066", DutyBookListActivity.class);
        XListView todo = (XListView) list(list, 0);
        // More than 2 rows counts the XListView's own header and footer with the two books, so the
        // books are in before the pull.
        await(() -> todo.getAdapter().getCount() > 2);
        pullDown(todo);
        // After the pull, the list must leave its refreshing state once the books arrive.
        await(() -> !todo.getPullRefreshing());
    }

    private static ListView list(DutyBookListActivity screen, int tab) {
        // Fragments are looked up by tab index in the order the manager holds them.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) page.getView().findViewById(R.id.listview);
    }

    /** A line across the pad, drawn with a finger. */
    private static void stroke(SignaturePad pad) {
        // The pad gets a size of 600 by 300 before any touch, or it would have no area to draw on.
        pad.layout(0, 0, 600, 300);
        long t = SystemClock.uptimeMillis();
        // A stroke starts at (100, 150), moves right in ten steps of 40 px every 20 ms up to 500,
        // and lifts at 240 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100 + 40 * i, 150, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 500, 150, 0));
    }
}
