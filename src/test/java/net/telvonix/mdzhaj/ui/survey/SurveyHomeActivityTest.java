/*
 * Covers the drill observation screens of module MBSEP00113: a home screen with a to-do page and
 * an observed page, and a form where each drill item gets a conformity choice, a note and a photo.
 * The tests check what is stored for an observation and its uploaded photo, the order in which
 * missing inputs are reported, a failed upload, and a photo result that arrives at a recreated
 * screen. shown lays the form out before it reaches a row, and observe uses shown to fill one
 * item.
 */
package net.telvonix.mdzhaj.ui.survey;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import plantserver.FileEndpoints;
import plantserver.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SurveyHomeActivityTest extends MiscTestCase {

    @Test
    public void aDrillIsObservedItemByItemWithAPhotoAndThenListedAsObserved() throws Exception {
        // The tests that attach a photo initialise the app's image loader first.
        App.initImageLoader(context);
        ActivityController<SurveyHomeActivity> controller = openModule("MBSEP00113", SurveyHomeActivity.class);
        SurveyHomeActivity home = controller.get();
        ListView todo = page(home, 0, R.id.listview);
        ListView observed = page(home, 1, R.id.listview);
        // Before anything is done there is one drill to do and none observed.
        await(() -> rows(todo) == 1 && rows(observed) == 0);
        assertEquals("锅炉房火灾应急演练", text(todo, 0, R.id.survey_item_name));
        clickRow(todo, 0);
        SurveyInfoActivity survey = next(home, SurveyInfoActivity.class);
        ListView form = (ListView) survey.findViewById(R.id.form_listview);
        // The form shows the drill's two items.
        await(() -> rows(form) == 2);
        assertEquals("火灾事故专项应急预案", text(survey, R.id.emergency_text));
        observe(survey, form, 0, "符合", "3分钟内报告");
        observe(survey, form, 1, "不符合", "灭火器拔销不熟练");
        // The second item's photo area is visible, so its take_photo button can be pressed.
        assertEquals(View.VISIBLE, shown(form, 1).findViewById(R.id.imagelayout).getVisibility());
        shown(form, 1).findViewById(R.id.take_photo).performClick();
        // The photo comes back through answer as the result of the picker that take_photo started.
        answer(survey, photo("YL_01.jpg"));
        survey.findViewById(R.id.right_sure_text).performClick();
        await(survey::isFinishing);

        JSONObject kept = server.getStore().find("ylsurvey", "pkValue", "YL001");
        JSONArray items = kept.getJSONArray("items");
        assertEquals("灭火器拔销不熟练", items.getJSONObject(1).getString("note"));
        assertEquals("不符合", items.getJSONObject(1).getString("confirm"));
        // Exactly one file is listed for the second item, filed under the record key plus the
        // 1-based item number, so YL001 and item 2 give YL001-2.
        assertEquals(1, FileEndpoints.listFor(server.getStore(), "SFZMYLGCJLLIN", "YL001-2").size());

        // After going back, the home screen should show the drill moved from to-do to observed.
        back(controller);
        await(() -> rows(todo) == 0 && rows(observed) == 1);
        clickRow(observed, 0);
        SurveyInfoActivity shown = next(home, SurveyInfoActivity.class);
        ListView done = (ListView) shown.findViewById(R.id.form_listview);
        await(() -> rows(done) == 2);
        assertEquals("符合", text(done, 0, R.id.confirm_text));
        // The observed drill reopens read-only: its note can't be edited, and the second item's
        // photo grid holds the one uploaded photo.
        assertTrue(!row(done, 0).findViewById(R.id.note_text).isEnabled());
        assertEquals(1, ((GridView) row(done, 1).findViewById(R.id.grid_photo)).getAdapter().getCount());
    }

    @Test
    public void eachItemNeedsItsNoteItsConformityAndItsPhoto() throws Exception {
        SurveyInfoActivity survey = opened();
        ListView form = (ListView) survey.findViewById(R.id.form_listview);
        View submit = survey.findViewById(R.id.right_sure_text);
        // Each submit reports only the first missing input, in this order: note, conformity,
        // photo.
        submit.performClick();
        assertEquals("请输入备注", toast());
        ((EditText) shown(form, 0).findViewById(R.id.note_text)).setText("3分钟内报告");
        submit.performClick();
        assertEquals("请选择是否符合", toast());
        // Both items are conforming and have notes, yet a photo is still required.
        observe(survey, form, 0, "符合", "3分钟内报告");
        observe(survey, form, 1, "符合", "会用灭火器");
        submit.performClick();
        assertEquals("请选择图片", toast());
        // None of the refused submits sends the observation.
        assertTrue(server.getRequests("submitYLSurvey").isEmpty());
    }

    @Test
    public void aPhotoThatFailsToUploadKeepsTheObservationOpenAndSaysSo() throws Exception {
        App.initImageLoader(context);
        // The upload servlet answers HTTP 500 with an empty body.
        server.registerRaw("mobileUploadFileServlet", request -> Response.text(500, ""));
        SurveyInfoActivity survey = opened();
        ListView form = (ListView) survey.findViewById(R.id.form_listview);
        observe(survey, form, 0, "符合", "3分钟内报告");
        observe(survey, form, 1, "不符合", "灭火器拔销不熟练");
        shown(form, 1).findViewById(R.id.take_photo).performClick();
        answer(survey, photo("YL_01.jpg"));
        survey.findViewById(R.id.right_sure_text).performClick();
        await(() -> "图片上传失败".equals(toast()));
        // After the failed upload the screen stays open with the observation.
        assertFalse(survey.isFinishing());
    }

    @Test
    public void aPhotoChosenForAScreenTheSystemRecreatedLeavesItShowingItsItems() throws Exception {
        SurveyInfoActivity survey = opened();
        // A second instance built from the same intent plays the screen the system recreated.
        SurveyInfoActivity recreated = Robolectric.buildActivity(SurveyInfoActivity.class, survey.getIntent()).setup().get();
        // The photo result goes straight to the new instance, possibly before its items have
        // loaded, and must not stop them from showing.
        recreated.onActivityResult(SurveyInfoActivity.IMG_SELECT, Activity.RESULT_OK, photo("YL_01.jpg"));
        ListView form = (ListView) recreated.findViewById(R.id.form_listview);
        await(() -> rows(form) == 2);
    }

    /** The drill to observe, opened from the to-do page once its two items show. */
    private SurveyInfoActivity opened() throws Exception {
        SurveyHomeActivity home = openModule("MBSEP00113", SurveyHomeActivity.class).get();
        ListView todo = page(home, 0, R.id.listview);
        await(() -> rows(todo) == 1);
        clickRow(todo, 0);
        SurveyInfoActivity survey = next(home, SurveyInfoActivity.class);
        ListView form = (ListView) survey.findViewById(R.id.form_listview);
        // Two item rows mean the form is ready to be filled in.
        await(() -> rows(form) == 2);
        return survey;
    }

    /** The item's row as the list shows it (0 is the first below the header). */
    private static View shown(ListView form, int item) {
        // Measures and lays out the list at a fixed 1080 by 4000 pixels so its rows exist as child
        // views; without a layout getChildAt would find none.
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 1080, 4000);
        // Child indexes count only rows on screen, so the first visible position is subtracted:
        // with one header and position 0 first visible, item 1 is child 2.
        return form.getChildAt(form.getHeaderViewsCount() + item - form.getFirstVisiblePosition());
    }

    /** Chooses the item's conformity and writes its note. */
    private void observe(SurveyInfoActivity survey, ListView form, int item, String conformity, String note) throws Exception {
        // The row is looked up again for the note instead of reusing the one from the pick, so the
        // note goes into the row as laid out after the choice.
        pick(shown(form, item).findViewById(R.id.confirm_text), conformity);
        ((EditText) shown(form, item).findViewById(R.id.note_text)).setText(note);
    }
}
