/*
 * Drives the add screen for a safety record end to end against the test server. The screen is
 * started the way the record list starts it. Its unit is filled through the picker's result, two
 * text fields are typed, and a photo comes back from the photo selector. After submitting, the
 * server's store is read back for the saved record, its one uploaded file and that file's bytes.
 * The server, its store and the await helper come from ServerTestCase.
 */
package net.telvonix.mdzhaj.ui.safeposition.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.approval.SelectForeignActivity;
import net.telvonix.mdzhaj.ui.safeposition.SafePositionInfoActivity;
import net.telvonix.mdzhaj.ui.safeposition.list.SafePostionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafePositionAddActivityTest extends ServerTestCase {

    @Test
    public void aPhotoAddedToANewRecordIsShownAndUploadedWithIt() throws Exception {
        // the splash lets the user in (App.init(): the image loader the photo grid draws with)
        App.initImageLoader(context);
        // as the record list's add button opens it
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch intent is taken from the plain host activity and handed to buildActivity, so
        // the add screen starts with exactly the extras jumpSafeVision put on it.
        SafePositionInfoActivity.jumpSafeVision(list, SafePostionListActivity.class.getName());
        SafePositionAddActivity screen = Robolectric.buildActivity(SafePositionAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup form = (ViewGroup) screen.findViewById(R.id.safe_position_add_container);

        // the unit from its picker, the content and demand typed
        form.findViewWithTag("rectifycstno").performClick();
        // Clicking the tagged unit field must start SelectForeignActivity for a result with
        // request_action getRectifyCstList. The no and name sent back are what later land in the
        // record, as the C01 check below shows.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectForeignActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("getRectifyCstList", picker.intent.getStringExtra("request_action"));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("no", "C01").putExtra("name", "检修分厂"));
        ((EditText) form.findViewWithTag("content")).setText("班前会安全交底");
        ((EditText) form.findViewWithTag("demand")).setText("全员到位");

        // the meeting photo from the photo selector
        screen.findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        File photo = cameraPhoto("IMG_0101.jpg", 320, 240, Color.rgb(40, 120, 200));
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(photo.getAbsolutePath(), true));
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // Runs the main looper's pending work so the grid's adapter reflects the returned photo
        // before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) screen.findViewById(R.id.grid_photo);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).getVisibility());

        // 提交: the record is kept, its photo uploaded to it, then its flow asked for
        screen.findViewById(R.id.right_sure_text).performClick();
        // Both requests must have arrived before the store is read, because the upload and the
        // flow request follow the record save.
        await(() -> !server.getRequests("mobileUploadFileServlet").isEmpty()
                && !server.getRequests("getWorkFlowOperationList").isEmpty());
        List<JSONObject> records = server.getStore().table("safeposition");
        assertEquals(1, records.size());
        JSONObject record = records.get(0);
        assertEquals("班前会安全交底", record.getString("content"));
        assertEquals("全员到位", record.getString("demand"));
        assertEquals("C01", record.getString("rectifycstno"));
        // No field on the form sets leaderid, so the expected zhangsan comes from outside what the
        // test typed.
        assertEquals("zhangsan", record.getString("leaderid"));
        // The uploaded files are looked up by that table key and the new record's positionno, so
        // finding exactly one file shows the photo was attached to this record.
        List<JSONObject> files = FileEndpoints.listFor(server.getStore(), "EOSFXCPZMST", record.getString("positionno"));
        assertEquals(1, files.size());
        assertEquals("IMG_0101.jpg", files.get(0).getString("filename"));
        // A non-empty blob shows the image bytes themselves reached the store, not just a file
        // row.
        assertTrue(server.getStore().blob(files.get(0).getString("fileno")).length > 0);
    }
}
