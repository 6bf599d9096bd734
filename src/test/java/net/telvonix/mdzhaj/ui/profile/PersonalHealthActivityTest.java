/*
 * Checks the personal health record screen and the two list screens it opens, each built from the
 * intent the record screen started. The first test reads the record's fields, including the next
 * examination derived from the last one and the period, and saves a changed period. The second
 * test reads the posts list, then adds a former disease row and saves it. Saved values are read
 * back from the server store by the record key PH-1.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.profile.adapter.HarmListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalHealthActivityTest extends ServerTestCase {

    @Test
    public void theHealthRecordIsShownWithItsNextExaminationAndItsChangesKept() throws Exception {
        final PersonalHealthActivity health = Robolectric.buildActivity(PersonalHealthActivity.class,
                new Intent(context, PersonalHealthActivity.class)).setup().get();
        await(() -> text(health, R.id.name).equals("张三"));
        assertEquals("电气", text(health, R.id.specialty));
        assertEquals("健康", text(health, R.id.healthState));
        // examined 2023-06-15, once a year
        assertEquals("2024-06-15", text(health, R.id.nexttime));

        ((EditText) health.findViewById(R.id.period)).setText("2");
        // Saving with period 2 sends it to the store and closes the screen.
        health.findViewById(R.id.right_sure_text).performClick();
        await(health::isFinishing);
        assertEquals("2", server.getStore().find("personalHealth", "pkValue", "PH-1").getString("period"));
    }

    @Test
    public void theRecordsListsAreShownNamedAndWhatIsAddedIsKept() throws Exception {
        final PersonalHealthActivity health = Robolectric.buildActivity(PersonalHealthActivity.class,
                new Intent(context, PersonalHealthActivity.class)).setup().get();
        await(() -> text(health, R.id.name).equals("张三"));

        // the posts held: work type and harm factor named
        health.findViewById(R.id.diseaseInfoTxt).performClick();
        Intent toPosts = shadowOf(health).getNextStartedActivity();
        // The posts screen is handed the record's key.
        assertEquals("PH-1", toPosts.getStringExtra("pkvalue"));
        DiseaseInfoActivity posts = Robolectric.buildActivity(DiseaseInfoActivity.class, toPosts).setup().get();
        final ListView postList = (ListView) posts.findViewById(R.id.good_form_listview);
        // The count leaves out header and footer views, and the item at the header count must be
        // non-null, so the loaded row is there before it is cast.
        await(() -> postList.getAdapter().getCount() - postList.getHeaderViewsCount() - postList.getFooterViewsCount() == 1
                && postList.getAdapter().getItem(postList.getHeaderViewsCount()) != null);
        HarmListBean.RowsBean post = (HarmListBean.RowsBean) postList.getAdapter().getItem(postList.getHeaderViewsCount());
        assertEquals("焊工", post.getWorkType());
        assertEquals("高温", post.getDiseaseInfo());
        assertEquals("防暑降温", post.getDefense());

        // a former occupational disease added
        health.findViewById(R.id.medicalhistory).performClick();
        Intent toFormer = shadowOf(health).getNextStartedActivity();
        final DiagnoseInfoActivity former = Robolectric.buildActivity(DiagnoseInfoActivity.class, toFormer).setup().get();
        final ListView formerList = (ListView) former.findViewById(R.id.good_form_listview);
        // the rows kept come as the loading dialog closes (they replace the list): only then one is added
        await(() -> !server.getRequests("getDiagnoseInfo").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // The add layout appends an empty row, whose view is built straight from the adapter at
        // the first data position so its fields can be filled.
        former.findViewById(R.id.add_pick_form_layout).performClick();
        View row = formerList.getAdapter().getView(formerList.getHeaderViewsCount(), null, formerList);
        ((EditText) row.findViewById(R.id.name)).setText("噪声聋");
        ((EditText) row.findViewById(R.id.hospital)).setText("市职业病医院");
        former.findViewById(R.id.right_sure_text).performClick();
        await(former::isFinishing);
        List<JSONObject> kept = server.getStore().findAll("healthDiagnose", "listId", "PH-1");
        assertEquals(1, kept.size());
        // The added former disease is kept with type 0.
        assertEquals("0", kept.get(0).getString("type"));
        assertEquals("噪声聋", kept.get(0).getString("name"));
        assertEquals("市职业病医院", kept.get(0).getString("hospital"));
    }

    /**
     * Reads the text of the TextView with that id as a plain string.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
