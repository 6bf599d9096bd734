/*
 * Tests the daily log upload. An AlarmReceiver broadcast sends the log file in the app's log
 * folder as an addNewLog record plus a file stored under that record's key, and clears the
 * need-upload flag. A second alarm then sends nothing. When every record request is refused,
 * UploadLogRunnable tries three times in all and stores no file.
 */
package net.telvonix.mdzhaj.runnable;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.receiver.AlarmReceiver;
import net.telvonix.mdzhaj.util.UploadLogUtil;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import plantserver.FileEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LogUploadTest extends ServerTestCase {

    @Test
    public void theDailyAlarmUploadsTheNewestLogOnce() throws Exception {
        File dir = new File(Constant.ROOT_DIR + "/log");
        dir.mkdirs();
        byte[] log = "12-15 08:00 登录成功".getBytes(StandardCharsets.UTF_8);
        // The file name becomes the record's filename, and these exact bytes must come back from
        // the stored blob.
        Files.write(new File(dir, "2026-12-15").toPath(), log);

        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // Both conditions are awaited, since the stored file and the cleared flag need not appear
        // at the same moment.
        await(() -> !server.getStore().table(FileEndpoints.TABLE).isEmpty() && !UploadLogUtil.getInstance().isNeedUpload());

        JSONObject record = server.getStore().table("log").get(0);
        assertEquals("2026-12-15", record.getString("filename"));
        assertEquals("net.telvonix.mdzhaj", record.getString("projectno"));
        JSONObject file = server.getStore().table(FileEndpoints.TABLE).get(0);
        // The file is tied to its record by keyNo, which equals the record's logno.
        assertEquals(record.getString("logno"), file.getString("keyNo"));
        assertArrayEquals(log, server.getStore().blob(file.getString("fileno")));

        // already uploaded: the next alarm sends nothing
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // One looper pass and a pause give the second broadcast time to act, so a count of one
        // proves it sent no new record.
        await(() -> true);
        Thread.sleep(300);
        assertEquals(1, server.getRequests("addNewLog").size());
        assertFalse(UploadLogUtil.getInstance().isNeedUpload());
    }

    @Test
    public void aRefusedLogRecordIsTriedThreeTimesInAll() throws Exception {
        File dir = new File(Constant.ROOT_DIR + "/log");
        dir.mkdirs();
        Files.write(new File(dir, "2026-12-14").toPath(), "12-14 登录".getBytes(StandardCharsets.UTF_8));
        // Every addNewLog answer is a failure, so no record ever exists to attach a file to.
        server.register("addNewLog", request -> "{\"result\":\"fail\"}");

        new UploadLogRunnable().run();
        // After the third request the test waits again and checks the count, so a fourth try would
        // show up as 4.
        await(() -> server.getRequests("addNewLog").size() == 3);
        Thread.sleep(300);
        await(() -> true);
        assertEquals(3, server.getRequests("addNewLog").size());
        assertEquals(0, server.getStore().table(FileEndpoints.TABLE).size());
    }
}
