/*
 * Tests the attachment view inside a small host activity that does what a record screen must:
 * build the view, call init with its header, forward activity results and upload on save. pick
 * taps the add icon, answers the photo selector with one photo file and idles the main looper so
 * the list shows its item. The tests then check the listed name and count, the upload and sync to
 * the test server, and that tapping an item opens the photo slide screen. Native graphics mode
 * draws real images, so the uploaded bytes can be decoded back into a picture.
 */
package net.telvonix.mdzhaj.util.AttachmentUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentViewTest extends ServerTestCase {

    /**
     * A record's screen holding the attachment view as its methods ask (no screen in the tree holds
     * it yet): init, the photo picker's result handed on, uploadFileAndSyncNetAttach on saving.
     */
    public static class RecordScreen extends Activity {
        /**
         * These fields are package-visible so a test can call uploadFileAndSyncNetAttach on the
         * view directly.
         */
        HeaderLayout header;
        AttachmentView attachments;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            header = new HeaderLayout(this);
            attachments = new AttachmentView(this);
            root.addView(header);
            root.addView(attachments);
            setContentView(root);
            // init runs after setContentView and is given the header and true; the add icon and
            // the title it uses are what pick and the count check work with.
            attachments.init(this, header, true);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forwarding, the photo selector's result would stop at the activity and
            // the view would never list the picked photo.
            attachments.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void aPickedPhotoIsListedUploadedWithTheRecordAndOpens() throws Exception {
        RecordScreen screen = Robolectric.buildActivity(RecordScreen.class).setup().get();
        // The picture is 400 wide; that width is checked again on the bytes the server stored, so
        // the upload must keep the original size.
        File photo = cameraPhoto("IMG_0001.jpg", 400, 300, Color.rgb(200, 40, 40));
        pick(screen, photo);

        TextView title = (TextView) screen.findViewById(R.id.view_attachment_add_titleText);
        // The title counts the listed attachments: one picked photo gives 共1个.
        assertEquals("附件：(共1个)", title.getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.view_attachment_recyclerView);
        assertEquals("IMG_0001.jpg", ((TextView) list.getChildAt(0).findViewById(R.id.view_attachment_item_nameText)).getText().toString());

        // saving the record
        screen.attachments.uploadFileAndSyncNetAttach("T_DEFECT", "D-9", "B1RMG20010");
        // the photo is on the record once the server has handled the sync, not when it has it
        await(() -> !FileEndpoints.listFor(server.getStore(), "T_DEFECT", "D-9").isEmpty());
        List<JSONObject> kept = FileEndpoints.listFor(server.getStore(), "T_DEFECT", "D-9");
        assertEquals(1, kept.size());
        assertEquals("IMG_0001.jpg", kept.get(0).getString("filename"));
        // userid records the user the upload was made as, which is zhangsan on this test server.
        assertEquals("zhangsan", kept.get(0).getString("userid"));
        // The stored bytes are fetched by the record's fileno and decoded with ImageIO; a width of
        // 400 means the photo was sent at full width.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.getStore().blob(kept.get(0).getString("fileno"))));
        assertEquals(400, uploaded.getWidth());

        list.getChildAt(0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSlideActivity.class.getName(), view.getComponent().getClassName());
        PhotoSlideActivity slide = Robolectric.buildActivity(PhotoSlideActivity.class, view).setup().get();
        // 1/1 is the photo's index over the number of photos on the record, one of one here.
        assertEquals("1/1", ((TextView) slide.findViewById(R.id.activity_photo_slide_indexText)).getText().toString());
    }

    /** The view tells photos from other files by extension (FileExtUtil): a .jpeg is a photo too. */
    @Test
    public void aJpegPhotoIsShownAndOpenedAsAPhoto() throws Exception {
        RecordScreen screen = Robolectric.buildActivity(RecordScreen.class).setup().get();
        pick(screen, cameraPhoto("IMG_0002.jpeg", 64, 48, Color.rgb(200, 40, 40)));

        View item = ((RecyclerView) screen.findViewById(R.id.view_attachment_recyclerView)).getChildAt(0);
        // The .jpeg extension makes the item show its image view and hide the file layout used for
        // other file types.
        assertEquals(View.VISIBLE, item.findViewById(R.id.view_attachment_item_imageView).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.view_attachment_item_fileLyt).getVisibility());
        item.performClick();
        assertEquals(PhotoSlideActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the add icon and picks the photo in the photo selector. */
    static void pick(Activity screen, File photo) {
        screen.findViewById(R.id.view_attachment_add_add).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        // The selector must be asked for at most 8 photos.
        assertEquals(8, selector.intent.getIntExtra("limit", 0));
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        // The result carries a list under photos, built here from the file's absolute path.
        photos.add(new PhotoModel(photo.getAbsolutePath(), true));
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // Idling the main looper lets the list lay out its new item before the non-null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((RecyclerView) screen.findViewById(R.id.view_attachment_recyclerView)).getChildAt(0));
    }
}
