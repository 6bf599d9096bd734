/*
 * Uploads one local file to the entity's netpath as a multipart/form-data POST with a single part
 * named upfile. The file is streamed in 10 KB chunks, and the sent byte count is saved through
 * FileUpDownDao after each chunk. The JSON reply decides the outcome: a result of success stores
 * fileuuid and marks the record done; any other reply, or an exception while not killed, marks it
 * failed. Another thread may call killTread to stop the loop between chunks. Every exit path
 * disconnects and removes this runnable from NetfileManager.UPVECTOR.
 */
package net.telvonix.mdzhaj.netfile.core;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.telvonix.mdzhaj.netfile.database.FileUpDownDao;
import net.telvonix.mdzhaj.netfile.entity.FileUpDownState;
import net.telvonix.mdzhaj.netfile.entity.NetFileEntity;

import org.json.JSONObject;

/**
 * 上传线程：把localfile以multipart表单（字段名upfile）POST到netpath，
 * 已发送的字节数记入virtualuplength；服务器返回 result 为 success 时完成，并记下返回的fileuuid
 */
public class UpRunnable implements Runnable {

    /**
     * Computed once per class load and shared by every upload in the process. The same value must
     * appear in the Content-Type header and in the head and tail delimiters.
     */
    private static final String BOUNDARY = "----NetFileUpload" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    private final FileUpDownDao fileUpDownDao;
    private final NetFileEntity netFileEntity;
    private final int id;
    /**
     * 停止线程的标志，每写一块数据前检查
     */
    private volatile boolean killflag = false;

    public UpRunnable(Context context, NetFileEntity netFileEntity) {
        this.fileUpDownDao = new FileUpDownDao(context.getApplicationContext());
        this.netFileEntity = netFileEntity;
        // getID returns this copy, taken at construction.
        this.id = netFileEntity.id;
    }

    @Override
    public void run() {
        Log.e("UpRunnable", "start run " + netFileEntity.localfile);
        HttpURLConnection conn = null;
        try {
            File file = new File(netFileEntity.localfile);
            // The file size is cast to int here; on success it is also copied into downlength.
            netFileEntity.totallength = (int) file.length();
            // The part header is the boundary line, the disposition naming field upfile and the
            // file name, the content type and a blank line. The raw file bytes follow directly
            // after it.
            String head = "--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"upfile\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
            // The leading CRLF ends the file data; the trailing "--" after the boundary closes the
            // multipart body.
            String tail = LINE_END + "--" + BOUNDARY + "--" + LINE_END;
            byte[] headBytes = head.getBytes("UTF-8");
            byte[] tailBytes = tail.getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(netFileEntity.netpath).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The declared length is head, file and tail added together. For example, 150 + 1000 +
            // 40 gives 1190. The body is streamed rather than buffered, and the bytes written must
            // total exactly this count.
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(headBytes);
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[1024 * 10];
            int len;
            // Reset before the loop, so progress counts from zero on each run.
            netFileEntity.virtualuplength = 0;
            try {
                while ((len = in.read(buf)) != -1) {
                    if (killflag) {
                        // Returning here skips the tail and fail(), so a killed upload is not
                        // marked failed; the finally block still disconnects and deregisters.
                        return;
                    }
                    out.write(buf, 0, len);
                    netFileEntity.virtualuplength += len;
                    // Saved after each chunk. For example, a 25 KB file read in full buffers gives
                    // 10240, 20480 and then 25600.
                    fileUpDownDao.updataVirtualLenth(netFileEntity);
                }
            } finally {
                in.close();
            }
            out.write(tailBytes);
            out.flush();
            out.close();

            // Success needs both HTTP 200 and result "success"; any other code or result falls
            // through to fail().
            if (conn.getResponseCode() == 200) {
                JSONObject json = new JSONObject(readAll(conn.getInputStream()));
                if ("success".equals(json.optString("result"))) {
                    netFileEntity.upfileuuid = json.optString("fileuuid");
                    netFileEntity.downlength = netFileEntity.totallength;
                    fileUpDownDao.updataLenth(netFileEntity);
                    fileUpDownDao.done(netFileEntity);
                    return;
                }
            }
            fail();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception raised after killTread leaves the record's state unchanged.
            if (!killflag) {
                fail();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Runs on success, failure, kill and exception alike.
            NetfileManager.UPVECTOR.remove(this);
        }
    }

    private void fail() {
        netFileEntity.state = FileUpDownState.STATE_FAIL;
        fileUpDownDao.updateState(netFileEntity);
    }

    /**
     * Reads the whole reply into memory, decodes it as UTF-8 and closes the stream once end of
     * stream is reached.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    /**
     * 只设置停止标志，线程在写下一块数据前结束
     */
    public void killTread() {
        // Does not interrupt the thread. A blocked read or write, or the wait for the response,
        // continues, and a flag set after the last chunk lets the upload finish normally.
        killflag = true;
    }

    public int getID() {
        return id;
    }
}
