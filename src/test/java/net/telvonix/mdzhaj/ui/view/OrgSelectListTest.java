/*
 * Opens the department picker at the seed organisation's top level and checks which rows offer a
 * way down. It goes one level down, shows that confirming with nothing checked does nothing, then
 * checks rows and confirms. Robolectric does not pass results between activities, so the child's
 * result intent is handed to the top screen by hand, and the top screen finishes with the chosen
 * number and name.
 */
package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import static net.telvonix.mdzhaj.ui.view.SelectPersonActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrgSelectListTest extends ServerTestCase {

    @Test
    public void picksADepartmentOneLevelDown() throws Exception {
        // the organisation of the server's seed (seed/start.json)
        // as BaseControlActivity.onDeptChooseClick opens it
        Intent open = new Intent(context, OrgSelectList.class)
                .putExtra("currNo", App.ctx.getOrgNo()).putExtra("level", "0").putExtra("title", "部门选择");
        final OrgSelectList top = Robolectric.buildActivity(OrgSelectList.class, open).setup().get();
        final ListView topList = (ListView) top.findViewById(R.id.dept_list);
        final TextView company = (TextView) top.findViewById(R.id.create_group_compang_name);
        // Waits for both the two department rows and the company name, since they arrive from the
        // server separately.
        await(() -> rows(topList) == 2 && "一号电厂".equals(company.getText().toString()));
        // populateItems creates the list's row views so getChildAt can return them.
        shadowOf(topList).populateItems();
        // 运行部 and 检修部 have departments below them, 运行部's have none
        View runArrow = topList.getChildAt(0).findViewById(R.id.org_arrow);
        assertEquals(View.VISIBLE, runArrow.getVisibility());
        assertEquals(View.VISIBLE, topList.getChildAt(1).findViewById(R.id.org_arrow).getVisibility());

        runArrow.performClick();
        // The arrow's click asks for another picker, built here from the intent it started.
        Intent toChild = shadowOf(top).getNextStartedActivity();
        OrgSelectList child = Robolectric.buildActivity(OrgSelectList.class, toChild).setup().get();
        final ListView childList = (ListView) child.findViewById(R.id.dept_list);
        await(() -> rows(childList) == 2);
        shadowOf(childList).populateItems();
        // The first department one level down has nothing below it, so it offers no way further
        // down.
        assertEquals(View.GONE, childList.getChildAt(0).findViewById(R.id.org_arrow).getVisibility());
        // The company switch is hidden below the top level.
        assertEquals(View.GONE, child.findViewById(R.id.create_group_company_select).getVisibility());

        View confirm = child.findViewById(R.id.right_sure_text);
        confirm.performClick();
        // Confirming with no row checked leaves the screen open.
        assertTrue("nothing checked yet", !child.isFinishing());
        childList.performItemClick(null, 0, 0);
        childList.performItemClick(null, 1, 0);
        confirm.performClick();
        assertTrue(child.isFinishing());

        // Once the top screen gets the child's result, it finishes with that same pick.
        shadowOf(top).receiveResult(toChild, Activity.RESULT_OK, shadowOf(child).getResultIntent());
        assertTrue(top.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(top).getResultCode());
        Intent picked = shadowOf(top).getResultIntent();
        // getSelectNo and getSelectName read the chosen department back out of the result intent.
        assertEquals("D12", OrgSelectList.getSelectNo(picked));
        assertEquals("运行二值", OrgSelectList.getSelectName(picked));
    }
}
