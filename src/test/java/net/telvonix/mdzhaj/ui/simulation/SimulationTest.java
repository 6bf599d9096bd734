/*
 * Drives the drill screens end to end under Robolectric and checks both what they show and what
 * they leave in the test server's store. One test follows a drill from the 待参加 list through
 * answering to its score under 已参加. The others check each question's own verdict, building a
 * self-practice from a position's plan, refusing a second submission of the same drill, and a list
 * request that fails. Adapter counts and positions include non-data rows: the drill, position and
 * plan lists carry two, so their data starts at position 1, and the question sheet carries three,
 * so its first question is at position 2.
 */
package net.telvonix.mdzhaj.ui.simulation;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.simulation.cstcase.ActionListActivity;
import net.telvonix.mdzhaj.ui.simulation.cstcase.CaseListActivity;
import net.telvonix.mdzhaj.ui.simulation.cstcase.CstListActivity;
import net.telvonix.mdzhaj.ui.simulation.list.SimulationListActivity;
import net.telvonix.mdzhaj.ui.simulation.score.SimulationScoreActivity;
import net.telvonix.mdzhaj.ui.simulation.self_test.SimulationSelfTestActivity;
import net.telvonix.mdzhaj.ui.simulation.test.SimulationTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import plantserver.Response;

import static org.junit.Assert.assertEquals;

public class SimulationTest extends TrainingTestCase {

    @Test
    public void aDrillIsAnsweredAndItsScoreSeen() throws Exception {
        // 模拟演练: 待参加 holds zhangsan's two drills
        ActivityController<SimulationListActivity> listing = Robolectric.buildActivity(SimulationListActivity.class,
                moduleIntent("MBSEP00114", SimulationListActivity.class)).setup();
        SimulationListActivity list = listing.get();
        // Tab 0 is 待参加; rows reads that tab's ListView from its fragment's view.
        ListView waiting = rows(list, 0);
        // With two non-data rows in the adapter, a count of 4 means both drills have arrived.
        await(() -> waiting.getAdapter().getCount() - 2 == 2);
        // Position 1 is the first drill, and clicking it should start the sheet for SIM101.
        waiting.getAdapter().getView(1, null, waiting).performClick();
        Intent opened = startedIntent(SimulationTestActivity.class);
        assertEquals("SIM101", opened.getStringExtra("pkvalue"));
        SimulationTestActivity test = Robolectric.buildActivity(SimulationTestActivity.class, opened).setup().get();
        ListView questions = (ListView) test.findViewById(R.id.listView);
        // The sheet's adapter has three non-data rows, so a count of 5 means two questions, the
        // first at position 2.
        await(() -> questions.getAdapter().getCount() - 3 == 2);
        assertEquals("全厂停电事故应急预案", ((TextView) test.findViewById(R.id.emergencyNameTxt)).getText().toString());

        // the first question answered right, the second left: the sheet asks before it goes
        View first = questions.getAdapter().getView(2, null, questions);
        ((ViewGroup) first.findViewById(R.id.ll_option)).getChildAt(0).performClick();
        // The second question is still blank, so submitting raises a confirmation dialog instead
        // of sending at once, and its positive button goes ahead.
        test.findViewById(R.id.right_sure_text).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sheet finishes only once the answers are accepted, so the stored result is read
        // after this point.
        await(test::isFinishing);
        // One right answer out of two questions gives the stored rate of 50%.
        JSONObject result = server.getStore().find("simulationresult", "pkvalue", "SIM101");
        assertEquals("50%", result.getString("scoreRate"));

        // 已参加: with its score, opened to be looked at
        listing.pause().resume();
        // Tab 1 is 已参加.
        ListView answered = rows(list, 1);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(1);
        // A count of 3 less the two non-data rows is one answered drill.
        await(() -> answered.getAdapter().getCount() - 2 == 1);
        answered.getAdapter().getView(1, null, answered).performClick();
        // Clicking an answered drill opens its score screen, not the sheet, and the rate shown
        // must match the stored 50%.
        SimulationScoreActivity score = started(SimulationScoreActivity.class);
        TextView rate = (TextView) score.findViewById(R.id.scoreTxt);
        await(() -> "50%".equals(rate.getText().toString()));
    }

    /** On a tall phone, whose screen holds both questions below the drill's head. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void theScoreShowsEachQuestionsOwnVerdict() throws Exception {
        // SIM101 answered: the first question right (A), the second wrong (B)
        Intent sheet = new Intent(context, SimulationTestActivity.class).putExtra("pkvalue", "SIM101").putExtra("isCountDown", false);
        // The sheet is built straight from an intent that names SIM101, so the list is skipped.
        SimulationTestActivity test = Robolectric.buildActivity(SimulationTestActivity.class, sheet).setup().get();
        ListView questions = (ListView) test.findViewById(R.id.listView);
        await(() -> questions.getAdapter().getCount() - 3 == 2);
        // Question i takes option i: question 1 gets A at index 0, which is right, and question 2
        // gets B at index 1, which is wrong.
        for (int i = 0; i < 2; i++) {
            View row = questions.getAdapter().getView(2 + i, null, questions);
            ((ViewGroup) row.findViewById(R.id.ll_option)).getChildAt(i).performClick();
        }
        // Both questions are answered, so no dialog is handled here and the submit click alone
        // finishes the sheet.
        test.findViewById(R.id.right_sure_text).performClick();
        await(test::isFinishing);

        // the score screen, as 已参加 opens it: each row shows its own verdict
        SimulationScoreActivity score = Robolectric.buildActivity(SimulationScoreActivity.class,
                new Intent(context, SimulationScoreActivity.class).putExtra("pkvalue", "SIM101")).setup().get();
        TextView rate = (TextView) score.findViewById(R.id.scoreTxt);
        await(() -> "50%".equals(rate.getText().toString()));
        ListView rows = (ListView) score.findViewById(R.id.listView);
        java.util.List<String> verdicts = new java.util.ArrayList<String>();
        // Only rows laid out as children are read, which is why the tall-screen qualifier matters:
        // on a shorter screen a question row could fall off the list.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tips = (TextView) rows.getChildAt(i).findViewById(R.id.tips);
            // Children without a tips view, such as the drill's head, are skipped, so only the
            // questions' verdicts are collected.
            if (tips != null) {
                verdicts.add(tips.getText().toString());
            }
        }
        // The wrong answer's verdict also names the correct option, A.
        assertEquals("[回答正确, 回答错误，正确是A]", verdicts.toString());
    }

    @Test
    public void aPracticeIsMadeOfTheQuestionsOfAPositionsPlan() throws Exception {
        // The list's right_im button starts the self-practice path: a position, then a plan, then
        // an action set.
        SimulationListActivity list = openModule("MBSEP00114", SimulationListActivity.class);
        list.findViewById(R.id.right_im).performClick();
        CstListActivity positions = started(CstListActivity.class);
        ListView cst = (ListView) positions.findViewById(R.id.listView);
        await(() -> cst.getAdapter().getCount() - 2 == 2);
        // Two positions have loaded, and position 1 is the first of them.
        cst.getAdapter().getView(1, null, cst).performClick();
        CaseListActivity plans = started(CaseListActivity.class);
        ListView cases = (ListView) plans.findViewById(R.id.listView);
        await(() -> cases.getAdapter().getCount() - 2 == 2);
        // Position 2 is the second of the two plans, the one whose sheet later shows 防汛应急预案.
        cases.getAdapter().getView(2, null, cases).performClick();
        ActionListActivity sets = started(ActionListActivity.class);
        ListView actions = (ListView) sets.findViewById(R.id.listView);
        await(() -> actions.getAdapter().getCount() - 2 == 1);
        actions.getAdapter().getView(1, null, actions).performClick();

        // the practice is made, then answered on the drill's sheet
        SimulationSelfTestActivity making = started(SimulationSelfTestActivity.class);
        // Picking the action set starts SimulationSelfTestActivity, which starts the sheet and
        // finishes; the sheet's pkvalue is the key of the new practice.
        Intent sheet = startedIntent(SimulationTestActivity.class);
        await(making::isFinishing);
        // The practice is stored as a simulation record of type 自主练习 that holds the plan's single
        // question, Q201.
        JSONObject practice = server.getStore().find("simulation", "pkvalue", sheet.getStringExtra("pkvalue"));
        assertEquals("自主练习", practice.getString("type"));
        assertEquals("[\"Q201\"]", practice.getJSONArray("questions").toJSONString());
        SimulationTestActivity test = Robolectric.buildActivity(SimulationTestActivity.class, sheet).setup().get();
        ListView questions = (ListView) test.findViewById(R.id.listView);
        // A count of 4 less the three non-data rows leaves one question.
        await(() -> questions.getAdapter().getCount() - 3 == 1);
        assertEquals("防汛应急预案", ((TextView) test.findViewById(R.id.emergencyNameTxt)).getText().toString());
    }

    @Test
    public void aDrillIsAnsweredOnce() throws Exception {
        // Both sheets are built from one intent, so two copies of SIM102 are open at the same
        // time.
        Intent sheet = new Intent(context, SimulationTestActivity.class).putExtra("pkvalue", "SIM102").putExtra("isCountDown", false);
        SimulationTestActivity first = Robolectric.buildActivity(SimulationTestActivity.class, sheet).setup().get();
        SimulationTestActivity second = Robolectric.buildActivity(SimulationTestActivity.class, sheet).setup().get();
        // The first sheet picks option index 2, the answer that scores 100%, and the second picks
        // index 0.
        for (SimulationTestActivity test : new SimulationTestActivity[]{first, second}) {
            ListView questions = (ListView) test.findViewById(R.id.listView);
            await(() -> questions.getAdapter().getCount() - 3 == 1);
            View only = questions.getAdapter().getView(2, null, questions);
            ((ViewGroup) only.findViewById(R.id.ll_option)).getChildAt(test == first ? 2 : 0).performClick();
        }
        first.findViewById(R.id.right_sure_text).performClick();
        await(first::isFinishing);
        // The first submission sets the stored score.
        assertEquals("100%", server.getStore().find("simulationresult", "pkvalue", "SIM102").getString("scoreRate"));

        // the second sheet of the same drill is refused and stays open; the first answers stand
        second.findViewById(R.id.right_sure_text).performClick();
        // The server refuses the second submission, and the sheet reports this with a 服务错误 toast.
        await(() -> "服务错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A refused sheet stays open, and the rate stored by the first submission is unchanged.
        assertEquals(false, second.isFinishing());
        assertEquals("100%", server.getStore().find("simulationresult", "pkvalue", "SIM102").getString("scoreRate"));
    }

    @Test
    public void aDrillListThatFailsToLoadSaysSoWithoutACrash() throws Exception {
        // getSimulationList answers with HTTP 500 and an empty body.
        server.registerRaw("getSimulationList", request -> Response.text(500, ""));
        openModule("MBSEP00114", SimulationListActivity.class);
        await(() -> String.valueOf(toastText()).contains("无法连接到服务器"));
    }

    /**
     * Takes the fragment at the tab's index from the support fragment manager. This assumes
     * fragments are listed in tab order and already have views, since getView is used without a
     * null check.
     */
    private static ListView rows(SimulationListActivity list, int tab) {
        Fragment page = list.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) page.getView().findViewById(R.id.listView);
    }
}
