/*
 * Checks the 民主测评 flow of scoring an appraisal from a scanned code: the info screen lists two
 * people, each person's scores and answer are given on a content screen, and the whole is saved
 * only once every person is scored. The score helper builds each content screen from the intent
 * the info screen started, fills it, then hands its result back to the info screen. After the
 * save, the test reads the stored record back and opens the same code again to see the scores
 * shown.
 */
package net.telvonix.mdzhaj.ui.democratic;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.TrainingTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DemocraticTest extends TrainingTestCase {

    @Test
    public void theScannedAppraisalIsScoredPerPersonAndSaved() throws Exception {
        // 民主测评表: the code on the appraisal, as the scanner hands it on
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The scanned text is handed to the module dispatcher, which is expected to start the info
        // screen for that appraisal.
        Modules.scanDispatch(scanner, "MZDCP=MZ2024");
        DemocraticInfoActivity info = started(DemocraticInfoActivity.class);
        RecyclerView people = (RecyclerView) info.findViewById(R.id.content_recyclerview);
        // Two people are listed for the appraisal.
        await(() -> children(people) == 2);
        assertEquals("2024年度中层干部民主测评", ((TextView) info.findViewById(R.id.checkname)).getText().toString());

        // not saved while someone is not scored
        info.findViewById(R.id.right_sure_text).performClick();
        // Saving before anyone is scored is refused with this toast.
        assertEquals("存在未测评人员", ShadowToast.getTextOfLatestToast());

        // The first person is given three scores, so the helper first tries 25 with 27 and expects
        // the refusal, then gives 18 and 27.
        score(info, people, 0, "25", "18", "27");
        score(info, people, 1, "16", "25");
        info.findViewById(R.id.right_sure_text).performClick();
        await(info::isFinishing);

        // The saved scores are kept under pkValue MZ101, the appraisal's record, for user
        // zhangsan.
        JSONObject kept = server.getStore().find("democraticscore", "pkValue", "MZ101");
        assertEquals("zhangsan", kept.getString("userid"));
        JSONArray problem = kept.getJSONArray("problem");
        assertEquals(2, problem.size());
        // Each person's first answer was ticked, and its code reads A.
        assertEquals("A", problem.getJSONObject(0).getString("radiono"));
        int scores = 0;
        for (Object item : kept.getJSONArray("content")) {
            scores += ((JSONObject) item).getJSONArray("scores").size();
        }
        // Two people with two scores each give 4.
        assertEquals(4, scores);

        // opened again, it shows what was given
        Modules.scanDispatch(scanner, "MZDCP=MZ2024");
        DemocraticInfoActivity again = started(DemocraticInfoActivity.class);
        await(() -> again.contentList.size() == 2);
        // The second person's first score was 16, and it comes back when the appraisal is opened
        // again.
        assertEquals("16", again.contentList.get(1).getDetails().get(0).getScore());
    }

    /**
     * Opens the person's row and gives the scores, the first answer ticked; with three scores the
     * first is given first alone with the last and refused.
     */
    private void score(DemocraticInfoActivity info, RecyclerView people, int row, String... scores) throws Exception {
        people.getChildAt(row).findViewById(R.id.username).performClick();
        Intent open = startedIntent(DemocraticContentActivity.class);
        DemocraticContentActivity content = Robolectric.buildActivity(DemocraticContentActivity.class, open).setup().get();
        RecyclerView items = (RecyclerView) content.findViewById(R.id.content_recyclerview);
        RecyclerView problems = (RecyclerView) content.findViewById(R.id.problem_recyclerview);
        // Each person has two score items and one question.
        await(() -> children(items) == 2 && children(problems) == 1);
        ViewGroup answers = (ViewGroup) problems.getChildAt(0).findViewById(R.id.sublist);
        ((CheckBox) answers.getChildAt(0).findViewById(R.id.select_item_ck)).setChecked(true);
        EditText first = (EditText) items.getChildAt(0).findViewById(R.id.score);
        EditText second = (EditText) items.getChildAt(1).findViewById(R.id.score);
        // With three scores, the first and last are tried first, and the first must be refused as
        // over its base score.
        if (scores.length == 3) {
            first.setText(scores[0]);
            second.setText(scores[2]);
            content.findViewById(R.id.right_sure_text).performClick();
            assertFalse(content.isFinishing());
            assertEquals("第1项成绩不能大于基本分", ShadowToast.getTextOfLatestToast());
        }
        // The last two values are the ones kept, so a two-score call uses both of them as given.
        first.setText(scores[scores.length - 2]);
        second.setText(scores[scores.length - 1]);
        content.findViewById(R.id.right_sure_text).performClick();
        // Robolectric does not pass a finished screen's result back by itself, so the content
        // screen's result intent is delivered to the info screen by hand as RESULT_OK.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, shadowOf(content).getResultIntent());
    }

    private static int children(RecyclerView list) {
        // A RecyclerView creates its child views only on layout, so it is measured 1080 wide and
        // at most 4000 tall and then laid out before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildCount();
    }
}
