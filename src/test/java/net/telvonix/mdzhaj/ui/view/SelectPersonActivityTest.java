/*
 * Tests the person picker. The first test makes a single pick by walking down three levels of
 * OrgList; each level finishes with the pick, and the result is handed up by hand because
 * Robolectric does not pass results between activities. The second test makes a multi-pick through
 * frequent contacts, search and removable chips, and checks that a person ticked in two places is
 * returned once. The third test checks that ticks dropped by a refresh or a removed chip are not
 * returned. rows() is also used by OrgSelectListTest.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.contact.OrgList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPersonActivityTest extends ServerTestCase {

    @Test
    public void picksAPersonDownTheOrganisationTree() throws Exception {
        // the organisation of the server's seed (seed/start.json)
        // as BaseControlActivity.onPersonChooseClick opens it: one person
        Intent open = new Intent(context, SelectPersonActivity.class)
                .putExtra("type", 1).putExtra("title", "人员选择");
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, open).setup().get();
        final ListView everyone = (ListView) picker.findViewById(R.id.create_group_list_friends);
        // The seed organisation has four people.
        await(() -> rows(everyone) == 4);
        assertEquals("一号电厂", ((TextView) picker.findViewById(R.id.create_group_compang_name)).getText().toString());
        // the company's people in pinyin order: 李四, 王五, 张三, 赵六
        assertEquals("李四", ((SortUser) everyone.getAdapter().getItem(everyone.getHeaderViewsCount())).getUserName());

        picker.findViewById(R.id.orgnaize_group).performClick();
        Intent toTop = shadowOf(picker).getNextStartedActivity();
        OrgList top = Robolectric.buildActivity(OrgList.class, toTop).setup().get();
        final ListView topDepts = (ListView) top.findViewById(R.id.dept_list);
        // The top level lists two departments.
        await(() -> rows(topDepts) == 2);

        topDepts.performItemClick(null, 0, 0);
        Intent toDept = shadowOf(top).getNextStartedActivity();
        OrgList dept = Robolectric.buildActivity(OrgList.class, toDept).setup().get();
        final ListView deptDepts = (ListView) dept.findViewById(R.id.dept_list);
        final ListView deptUsers = (ListView) dept.findViewById(R.id.user_list);
        // This department has two departments below it and one person of its own.
        await(() -> rows(deptDepts) == 2 && rows(deptUsers) == 1);

        deptDepts.performItemClick(null, 0, 0);
        Intent toShift = shadowOf(dept).getNextStartedActivity();
        OrgList shift = Robolectric.buildActivity(OrgList.class, toShift).setup().get();
        final ListView shiftUsers = (ListView) shift.findViewById(R.id.user_list);
        await(() -> rows(shiftUsers) == 2);

        // row 0 is the department header; 王五 is the first person of the shift
        shiftUsers.performItemClick(null, 1, 0);
        // In single mode, tapping a person finishes the level at once with that person as the
        // result.
        assertTrue(shift.isFinishing());
        Intent result = shadowOf(shift).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(shift).getResultCode());

        // each level hands the pick back up, and the picker hands it to its caller
        shadowOf(dept).receiveResult(toShift, Activity.RESULT_OK, result);
        assertTrue(dept.isFinishing());
        shadowOf(top).receiveResult(toDept, Activity.RESULT_OK, shadowOf(dept).getResultIntent());
        assertTrue(top.isFinishing());
        shadowOf(picker).receiveResult(toTop, Activity.RESULT_OK, shadowOf(top).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("wangwu"), picked.getStringArrayListExtra("userids"));
        assertEquals(Arrays.asList("王五"), picked.getStringArrayListExtra("usernames"));
        // The result also carries each person's position, along with the ids and names.
        assertEquals(Arrays.asList("值长"), picked.getStringArrayListExtra("positions"));
    }

    @Test
    public void aPersonTickedAmongTheFrequentContactsAndInTheSearchIsHandedBackOnce() throws Exception {
        // Adds two people to department D20 of ORG01, so the company list grows from four people
        // to six.
        server.getStore().insert("user", new JSONObject(true).fluentPut("id", "fengyu").fluentPut("name", "冯宇")
                .fluentPut("orgNo", "ORG01").fluentPut("cstNo", "D20"));
        server.getStore().insert("user", new JSONObject(true).fluentPut("id", "wangfang").fluentPut("name", "王芳")
                .fluentPut("orgNo", "ORG01").fluentPut("cstNo", "D20"));
        // an earlier pick made 冯宇 a frequent contact
        SortUser earlier = new SortUser();
        earlier.setUserId("fengyu");
        earlier.setUserName("冯宇");
        earlier.setOrgNo("ORG01");
        // Counting one earlier selection puts 冯宇 at the top of the frequent contacts list.
        CacheContactDao.getInstance(context).increaseSelected(earlier);

        // several people, handed back as objects
        Intent open = new Intent(context, SelectPersonActivity.class).putExtra("type", 2).putExtra("ReturnObject", true);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, open).setup().get();
        final ListView everyone = (ListView) picker.findViewById(R.id.create_group_list_friends);
        await(() -> rows(everyone) == 6);
        ListView frequent = (ListView) picker.findViewById(R.id.selectperson_shortcuts);
        // 冯宇 is ticked through the frequent contacts list.
        frequent.performItemClick(null, 0, 0);
        TextView search = (TextView) picker.findViewById(R.id.et_create_group);
        // Searching for 冯 leaves one row, 冯宇, who is clicked a second time from the search
        // results.
        search.setText("冯");
        assertEquals(1, rows(everyone));
        everyone.performItemClick(null, everyone.getHeaderViewsCount(), 0);
        search.setText("王芳");
        everyone.performItemClick(null, everyone.getHeaderViewsCount(), 0);

        TextView ok = (TextView) picker.findViewById(R.id.selectperson_ok);
        // The confirm label counts 2, not 3, so the tick from the search was merged with the one
        // from the frequent list.
        assertEquals(picker.getString(R.string.confirm) + "(2)", ok.getText().toString());
        // taking 冯宇's chip off takes him off both lists
        LinearLayout chips = (LinearLayout) picker.findViewById(R.id.selectperson_selected);
        chips.getChildAt(0).findViewById(R.id.selectperson_bottom_lnr).performClick();
        // Removing the chip unticks 冯宇 everywhere, and the count drops to 1.
        assertEquals(picker.getString(R.string.confirm) + "(1)", ok.getText().toString());
        frequent.performItemClick(null, 0, 0);
        ok.performClick();
        List<String> picked = new ArrayList<>();
        for (SortUser user : shadowOf(picker).getResultIntent().<SortUser>getParcelableArrayListExtra("users")) {
            picked.add(user.getUserId());
        }
        // The returned order is fengyu first, then wangfang, after 冯宇 is ticked again from the
        // frequent list.
        assertEquals(Arrays.asList("fengyu", "wangfang"), picked);
    }

    @Test
    public void onlyThePeopleStillTickedAreHandedBackAfterARefreshAndAChipTakenOff() throws Exception {
        // several people, handed back as ids and names
        Intent open = new Intent(context, SelectPersonActivity.class).putExtra("type", 2);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, open).setup().get();
        final ListView everyone = (ListView) picker.findViewById(R.id.create_group_list_friends);
        await(() -> rows(everyone) == 4);
        // 李四, 王五, 张三, 赵六; 李四's tick goes with the pull to refresh
        everyone.performItemClick(null, everyone.getHeaderViewsCount(), 0);
        // The request count taken before the refresh lets the wait below notice the reload.
        final int loads = server.getRequests("orgnaizinfo").size();
        picker.onRefresh();
        await(() -> server.getRequests("orgnaizinfo").size() > loads && rows(everyone) == 4);
        // These two clicks, after the refresh, tick 王五 and 张三, the second and third people.
        everyone.performItemClick(null, everyone.getHeaderViewsCount() + 1, 0);
        everyone.performItemClick(null, everyone.getHeaderViewsCount() + 2, 0);
        // taking 张三's chip off
        LinearLayout chips = (LinearLayout) picker.findViewById(R.id.selectperson_selected);
        // After the refresh, the chips hold only 王五 and 张三, so index 1 is 张三.
        chips.getChildAt(1).findViewById(R.id.selectperson_bottom_lnr).performClick();

        picker.findViewById(R.id.selectperson_ok).performClick();
        // Of the three people ticked, 李四 was dropped by the refresh and 张三 by the chip, which
        // leaves only 王五.
        assertEquals(Arrays.asList("wangwu"), shadowOf(picker).getResultIntent().getStringArrayListExtra("userids"));
    }

    /** The rows a list shows, without its header and footer views. */
    public static int rows(ListView list) {
        // Before the data arrives the list has no adapter, so this returns 0 and the wait
        // conditions can poll safely.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
