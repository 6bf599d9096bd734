// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 把网络文件下载到本地路径（语音、视频附件）。本地已有该文件时不再下载；
 * 先写临时文件，下载完整后再改名，避免留下半个文件。
 */
public class LCIMLocalCacheUtils {
    private static final String TAG = "LCIMLocalCacheUtils";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Set<String> DOWNLOADING = new HashSet<>();

    public static void downloadFileAsync(final String url, final String localPath) {
        if (url == null || localPath == null) {
            return;
        }
        final File target = new File(localPath);
        if (target.exists() && target.length() > 0) {
            return;
        }
        synchronized (DOWNLOADING) {
            if (!DOWNLOADING.add(localPath)) {
                return;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                } catch (IOException e) {
                    Log.w(TAG, "download " + url + " failed: " + e.getMessage());
                } finally {
                    synchronized (DOWNLOADING) {
                        DOWNLOADING.remove(localPath);
                    }
                }
            }
        });
    }

    private static void download(String url, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot rename " + tmp);
            }
        } finally {
            conn.disconnect();
            tmp.delete();
        }
    }
}
