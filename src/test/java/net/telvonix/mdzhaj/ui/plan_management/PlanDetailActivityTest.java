/*
 * Opens the plan screen as a tapped notice would. notice builds a notice item, hands it to the
 * notification helper from a bare activity and takes the intent that helper started. That intent
 * then builds the plan screen. One plan number loads a named plan with its period and
 * participants; another shows a toast that the plan does not exist.
 */
package net.telvonix.mdzhaj.ui.plan_management;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.leancloud.chatkit.kit.NoticeMsgItem;

import net.telvonix.mdzhaj.MaterialTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.push.NotificationOpenHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A plan's notice opens the plan with its period and people; an unknown plan says so. */
public class PlanDetailActivityTest extends MaterialTestCase {

    @Test
    public void aPlansNoticeOpensThePlan() throws Exception {
        PlanDetailActivity plan = Robolectric.buildActivity(PlanDetailActivity.class, notice("501")).setup().get();
        await(() -> "2024年6月检修计划".equals(text(plan, R.id.plan_detail_planname)));
        assertEquals("2024-06-01至2024-06-30", text(plan, R.id.plan_detail_plantime));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.plan_detail_participant_lnr).getVisibility());
        // The participant line shows only the count of two people.
        assertEquals("参与人： （共2人）", text(plan, R.id.plan_detail_participant));

        Robolectric.buildActivity(PlanDetailActivity.class, notice("599")).setup();
        // An unknown plan number leaves the screen showing the not-found toast.
        await(() -> "计划不存在".equals(toast()));
    }

    /** What the notice of a plan opens. */
    private Intent notice(String planno) {
        NoticeMsgItem item = new NoticeMsgItem();
        // The module id and its label are joined by a bar in the form the helper is given here;
        // the other fields stay empty.
        item.mbProgramID = "MBOAG00010|计划";
        item.programID = "";
        item.pkValue = planno;
        item.extras = "";
        Activity notices = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationOpenHelper.getInstance().startActivityWithModuleid(notices, item);
        // The started intent is read off the bare activity's shadow instead of being launched.
        return shadowOf(notices).getNextStartedActivity();
    }
}
