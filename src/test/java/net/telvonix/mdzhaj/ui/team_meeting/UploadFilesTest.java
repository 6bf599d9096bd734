/*
 * Checks that a file set stored on the device after a failed upload can be listed and uploaded
 * from the upload screen. The test writes a FileHolder into a LocalStorage opened with the same
 * user and store name the screen reads, and waits until its id can be read back. It then opens the
 * upload screen through the module map and taps the only row. Finally it checks the server's file
 * list for the record and polls the store until it reports no ids.
 */
package net.telvonix.mdzhaj.ui.team_meeting;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.base_vp.BaseActViewHolder;
import net.telvonix.mdzhaj.util.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.leancloud.chatkit.kit.SimpleListener;
import plantserver.FileEndpoints;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UploadFilesTest extends ServerTestCase {

    @Test
    public void aPhotoLeftByAFailedUploadIsUploadedFromTheListAndLeavesIt() throws Exception {
        // what a meeting screen keeps when its upload fails (BaseActViewHolder.saveOrUpdateSuccessComm)
        Map<String, String> files = new HashMap<String, String>();
        // The map key ends with the photo's file name; the value is the photo's absolute path on
        // the device.
        files.put("image_B1MTM00010_IMG_0601.jpg", cameraPhoto("IMG_0601.jpg").getAbsolutePath());
        BaseActViewHolder.FileHolder pending = new BaseActViewHolder.FileHolder("RMMTMNGMST", "1005", "B1MTM00010",
                files, "检修一班-2099-06-01 08:00");
        LocalStorage storage = new LocalStorage(context, "zhangsan", "BaseActViewHolder2");
        final List<String> ids = new ArrayList<String>();
        // The insert's listener does nothing, so the getIds call and the await on ids below
        // confirm that the entry is stored.
        storage.insertData(pending.getId(), JSON.toJSONString(pending), new SimpleListener());
        storage.getIds(new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> kept, Exception e) {
                ids.addAll(kept);
            }
        });
        await(() -> ids.size() == 1);

        Modules.init(context);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get("MBSEP00119"));
        UploadFilesActivity screen = next(home, UploadFilesActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        await(() -> rows(list).size() == 1);
        // The row's first visible text is the label the holder was created with.
        assertEquals("检修一班-2099-06-01 08:00", texts(rows(list).get(0)).get(0));

        // tapped: uploaded to its record, then gone from the list and from the device's store
        rows(list).get(0).performClick();
        await(() -> rows(list).isEmpty());
        List<JSONObject> uploaded = FileEndpoints.listFor(server.getStore(), "RMMTMNGMST", "1005");
        assertEquals(1, uploaded.size());
        assertEquals("IMG_0601.jpg", uploaded.get(0).getString("filename"));
        // the screen's store deletes on its own thread: ask again until it has
        await(() -> {
            ids.clear();
            storage.getIds(new SimpleListener<List<String>>() {
                @Override
                public void done(List<String> kept, Exception e) {
                    ids.add(String.valueOf(kept.size()));
                }
            });
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            return ids.equals(Collections.singletonList("0"));
        });
    }
}
