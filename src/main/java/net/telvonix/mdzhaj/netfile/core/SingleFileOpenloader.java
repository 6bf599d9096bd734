/*
 * Downloads one URL into one local file on a background thread and reports to a Handler: what=0
 * carries the total length and starting offset, and what=1 comes after each chunk with the bytes
 * done and the average speed. The resume offset is read from private shared preferences keyed by
 * the file's absolute path, and the missing range is requested with a Range header and written at
 * that offset. pause sets a flag that the read loop checks before each read, which ends that
 * thread's loop.
 */
package net.telvonix.mdzhaj.netfile.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

//下载文件
public class SingleFileOpenloader {
    private final int thCount = 1;    //线程数量
    private Context context;
    private Handler handler;
    private int fileLen = 0;    //文件长度
    /**
     * Bytes present in the file, counting the resumed offset; the download thread updates it and
     * copies it into each message.
     */
    private int done;
    private String control = "";
    /**
     * Checked by the read loop before every read; true ends the loop.
     */
    private boolean isPause;
    private DownloadThread downloadThread;

    public SingleFileOpenloader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Each call starts a new thread and replaces the stored reference.
     */
    public void download(String urlpath, File tofile) {
        downloadThread = new DownloadThread(urlpath, tofile);
        downloadThread.start();
    }

    public void pause() {
        if (downloadThread != null) {
            isPause = true;
            // The running thread is not interrupted; it continues until its loop next checks
            // isPause.
            downloadThread = null;
        }
    }

    public void resume() {
        if (downloadThread != null) {
            isPause = false;
        }
    }

    //下载线程
    private final class DownloadThread extends Thread {
        private File file;
        private String urlpath;

        public DownloadThread(String urlpath, File file) {
            this.urlpath = urlpath;
            this.file = file;
        }

        @Override
        public void run() {
            try {

                URL url = new URL(urlpath);
                HttpURLConnection connstate = (HttpURLConnection) url.openConnection();
                // Identity encoding keeps the body uncompressed, so the reported length is the raw
                // byte count.
                connstate.setRequestProperty("Accept-Encoding", "identity");
                connstate.connect();
                //获得文件长度
                fileLen = connstate.getContentLength();
                connstate.disconnect();
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SingleFileOpen", Context.MODE_PRIVATE);
                // With no saved entry the default 0 makes the download start from the first byte.
                int downlength = sharedPreferences.getInt(file.getAbsolutePath(), 0);
                // done is assigned rather than added to, so each run starts from its own saved offset.
                done = downlength;
                Message msg = new Message();
                // Sent before the ranged request so the screen can set up its progress from
                // filelen and done.
                msg.what = 0;
                msg.getData().putInt("filelen", fileLen);
                msg.getData().putInt("done", done);
                handler.sendMessage(msg);
                // With 20480 bytes saved and a length of 102400, the request asks for
                // bytes=20480-102399.
                int start = done, end = fileLen - 1;

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A connect or read that waits longer than 60 seconds throws an IOException, which
                // ends in the what=2 message below.
                conn.setConnectTimeout(60000);
                conn.setReadTimeout(60000);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);// 设置获取实体数据的范围
                RandomAccessFile raf = new RandomAccessFile(file, "rws");

                raf.seek(start);
                InputStream inputStream = conn.getInputStream();
                byte[] buf = new byte[1024 * 10];
                int len = 0;
                int speedlen = 0;
                long starttime = System.currentTimeMillis();
                // Cleared just before the loop starts, so only a pause after this line stops this
                // run.
                isPause = false;
                // isPause is tested first, so once it is set no further read is made.
                while ((!isPause) && (len = inputStream.read(buf)) != -1) {
                    raf.write(buf, 0, len);
                    done += len;
                    speedlen += len;
                    // The speed is an average since the start: 30720 bytes after 2 seconds gives
                    // 15360 bytes per second, and the first second counts as 1 so there is no
                    // division by zero.
                    int usedtime = (int) ((System.currentTimeMillis() - starttime) / 1000);
                    if (usedtime == 0)
                        usedtime = 1;
                    int speed = speedlen / usedtime;
                    Message message = new Message();
                    message.what = 1;
                    message.getData().putInt("done", done);
                    message.getData().putInt("speed", speed);
                    handler.sendMessage(message);
                }
                inputStream.close();
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
                // what=2 tells the screen that the download failed.
                handler.sendEmptyMessage(2);
            }
        }
    }

}
