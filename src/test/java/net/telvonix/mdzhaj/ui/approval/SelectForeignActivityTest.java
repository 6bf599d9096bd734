/*
 * Uses SelectForeignActivity as a generic picker configured entirely by intent extras. The extras
 * give the endpoint to call (request_action), the parameters to send (request_params), the array
 * field holding rows ("rows"), the title, and the mapping of result keys to row fields
 * (response_params). The place endpoint is filled with 120 rows. The test expects a first page of
 * 100, a footer that loads the remaining 20 as page 2, and a search that restarts at page 1 and
 * finds two rows. Picking a row must finish the screen and return the row's no and name.
 */
package net.telvonix.mdzhaj.ui.approval;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import plantserver.ForeignEndpoints;
import plantserver.Request;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectForeignActivityTest extends ServerTestCase {

    @Test
    public void searchesPagesAndPicksAPlace() throws Exception {
        // The generic rows endpoint serves getPlaceList, and any rows already stored under it are
        // removed, so exactly the 120 inserted rows exist.
        server.register("getPlaceList", ForeignEndpoints::rows);
        server.getStore().delete("getPlaceList", row -> true);
        for (int i = 1; i <= 120; i++) {
            // Only rows 105 and 110 contain 锅炉, and both lie on the second page of 100.
            String name = i == 105 || i == 110 ? "锅炉房" + i : "汽机房" + i;
            server.getStore().insert("getPlaceList", new JSONObject(true)
                    .fluentPut("placeno", "P" + i).fluentPut("placename", name));
        }

        // as RuleBreakSearchActivity.selectBreakPlace opens it
        Intent open = new Intent(context, SelectForeignActivity.class);
        ArrayList<TwoInfo1> requestParams = new ArrayList<>();
        requestParams.add(new TwoInfo1("userid", Utils.getUserId()));
        requestParams.add(new TwoInfo1("orgno", Utils.getOrgNo()));
        // Page starts at "0", but the screen sends its own page numbers, as the later requests
        // show.
        requestParams.add(new TwoInfo1("page", "0"));
        requestParams.add(new TwoInfo1("search", ""));
        ArrayList<TwoInfo1> responseParams = new ArrayList<>();
        // Each pair maps a result extra to a row field: "no" comes from placeno and "name" from
        // placename, as read back at the end.
        responseParams.add(new TwoInfo1("no", "placeno"));
        responseParams.add(new TwoInfo1("name", "placename"));
        open.putParcelableArrayListExtra("response_params", responseParams);
        open.putParcelableArrayListExtra("request_params", requestParams);
        // "rows" names the JSON array in the response that holds the list entries.
        open.putExtra("rows", "rows");
        open.putExtra("title", "地点");
        open.putExtra("request_action", "getPlaceList");
        SelectForeignActivity picker = Robolectric.buildActivity(SelectForeignActivity.class, open).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.foreign_listview);
        // 100 is the first page, the same size the second request sends as limit.
        await(() -> rows(list) == 100);

        // the footer loads the next page, which is the last
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The footer is the adapter's last item, and its content shows while more pages may
        // follow.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
        footer.performClick();
        await(() -> rows(list) == 120);
        // The second page returned 20 rows, fewer than the limit of 100, so the footer content is
        // hidden.
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
        // Request 1 is the load-more request; request 0 was the first page.
        Request second = server.getRequests("getPlaceList").get(1);
        assertEquals("2", second.param("page"));
        assertEquals("100", second.param("limit"));

        ((EditText) picker.findViewById(R.id.foreign_content)).setText("锅炉");
        picker.findViewById(R.id.foreign_search).performClick();
        await(() -> rows(list) == 2);
        // The search is the third request and goes back to page 1.
        assertEquals("1", server.getRequests("getPlaceList").get(2).param("page"));

        // row 0 of the list is its pull header
        list.performItemClick(null, 2, 0);
        // The results keep their stored order: position 1 is 锅炉房105 and position 2 is 锅炉房110, so
        // clicking position 2 returns P110.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("P110", picked.getStringExtra("no"));
        assertEquals("锅炉房110", picked.getStringExtra("name"));
    }
}
