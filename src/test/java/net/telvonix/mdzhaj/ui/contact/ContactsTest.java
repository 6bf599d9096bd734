/*
 * Tests the contact screens reached from the person picker and from the contacts fragment. It
 * checks that the user's groups and a group's members load from the server, and that tapping
 * position 0 of the members list opens nothing. It also checks that the company's departments
 * filter by the search text and switch when another company is chosen. Rows are counted with the
 * rows helper of SelectPersonActivityTest, and items are read at adapter positions offset by the
 * list's header views.
 */
package net.telvonix.mdzhaj.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ServerTestCase {

    @Test
    public void theUsersGroupsListTheirMembers() throws Exception {
        // The picker is opened with type 2 and a title as extras. Its personal_group view then
        // starts the groups screen.
        Intent open = new Intent(context, SelectPersonActivity.class).putExtra("type", 2).putExtra("title", "人员选择");
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, open).setup().get();
        picker.findViewById(R.id.personal_group).performClick();
        // Each following screen is built from the intent the previous one started, so it gets the
        // extras the app set.
        PersonalGroupList groups = Robolectric.buildActivity(PersonalGroupList.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        final ListView groupRows = (ListView) groups.findViewById(R.id.user_list);
        await(() -> rows(groupRows) == 2);
        List<String> names = new ArrayList<>();
        // Views are built through the adapter at i plus the header count, so header rows are never
        // read as groups. The order checked is the order the server returns.
        for (int i = 0; i < rows(groupRows); i++) {
            names.add(((TextView) groupRows.getAdapter().getView(i + groupRows.getHeaderViewsCount(), null, groupRows)
                    .findViewById(R.id.group_list_item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("检修班组", "安全员"), names);

        // Position 0 of the groups list opens the first group, 检修班组, whose two members are read
        // next.
        groupRows.performItemClick(null, 0, 0);
        GroupList members = Robolectric.buildActivity(GroupList.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        final ListView people = (ListView) members.findViewById(R.id.user_list);
        await(() -> rows(people) == 2);
        List<String> who = new ArrayList<>();
        for (int i = 0; i < rows(people); i++) {
            who.add(((SortUser) people.getAdapter().getItem(i + people.getHeaderViewsCount())).getUserName());
        }
        assertEquals(Arrays.asList("李四", "王五"), who);
        // The first member, 李四, is read at the header count, the first item after any headers, and
        // carries the department 运行一值.
        SortUser lisi = (SortUser) people.getAdapter().getItem(people.getHeaderViewsCount());
        assertEquals("运行一值", lisi.getDept());
    }

    @Test
    public void aTapOnTheGapAboveAGroupsMembersOpensNoOne() throws Exception {
        // The members screen is opened directly for group G01.
        Intent open = new Intent(context, GroupList.class).putExtra("currNo", "G01").putExtra("title", "检修班组");
        GroupList members = Robolectric.buildActivity(GroupList.class, open).setup().get();
        final ListView people = (ListView) members.findViewById(R.id.user_list);
        await(() -> rows(people) == 2);
        // With two members loaded, position 0 is the gap the test names, and tapping it starts no
        // activity.
        people.performItemClick(null, 0, 0);
        assertNull(shadowOf(members).getNextStartedActivity());
    }

    @Test
    public void theContactsListTheCompanysDepartmentsFilteredByName() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewContactFragment contacts = new NewContactFragment();
        // The fragment is added to a bare activity with commitNow so its views exist at once.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        final ListView depts = (ListView) host.findViewById(R.id.user_list);
        await(() -> rows(depts) == 2);
        // The company's name and its two departments are loaded from the server.
        assertEquals("一号电厂", ((TextView) host.findViewById(R.id.compang_name)).getText().toString());

        // Typing 检修 leaves one department at once, with no wait, so the filter works on the rows
        // already loaded.
        contacts.search_content.setText("检修");
        assertEquals(1, rows(depts));
        assertEquals("检修部", ((Company) depts.getAdapter().getItem(depts.getHeaderViewsCount())).getCompanyName());
        // Position 1 opens the filtered department, 检修部. The started NewOrgList receives its
        // number, D20, as currNo.
        depts.performItemClick(null, 1, 1);
        Intent dept = shadowOf(host).getNextStartedActivity();
        assertEquals(NewOrgList.class.getName(), dept.getComponent().getClassName());
        assertEquals("D20", dept.getStringExtra("currNo"));

        // another company
        host.findViewById(R.id.org_list).performClick();
        Intent choose = shadowOf(host).getNextStartedActivity();
        assertEquals(CompanyList.class.getName(), choose.getComponent().getClassName());
        // The company list's answer is delivered to the fragment by hand, as the result for
        // company ORG02.
        contacts.onActivityResult(111, 10, new Intent().putExtra("CompanyId", "ORG02"));
        // The search text is cleared so the new company's departments are not filtered by 检修. One
        // department, 安监部, is then listed.
        contacts.search_content.setText("");
        await(() -> "二号电厂".equals(((TextView) host.findViewById(R.id.compang_name)).getText().toString())
                && rows(depts) == 1);
        assertEquals("安监部", ((Company) depts.getAdapter().getItem(depts.getHeaderViewsCount())).getCompanyName());
    }
}
