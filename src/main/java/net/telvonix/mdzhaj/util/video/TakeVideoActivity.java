/*
 * Records a video through the system camera app and returns the file path. onCreate picks the
 * app's external movies directory, falling back to files/movies, and names the file VID_ plus the
 * current milliseconds plus .mp4. It then launches ACTION_VIDEO_CAPTURE with that file as the
 * output. The path is kept in saved state, so a screen rebuilt while the camera runs can still
 * check the file. onActivityResult returns RESULT_OK with the path only for an existing, non-empty
 * file; otherwise it deletes the file and cancels.
 */
package net.telvonix.mdzhaj.util.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * 录像：用系统相机录一段视频保存到应用的视频目录，结果以 "path" 返回文件路径
 */
public class TakeVideoActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "path";

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 系统相机录像期间本界面被回收后重建，不再重复打开相机
            path = savedInstanceState.getString(KEY_PATH);
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, which is why
        // internal storage is the fallback.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), "movies");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // EXTRA_VIDEO_QUALITY 1 requests high quality; 0 would request low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // No app can handle the capture intent, so the screen cancels instead of starting an
        // activity that would fail.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // path is null only when restored state held none; then there is nothing to check or
            // delete.
            File file = path == null ? null : new File(path);
            // A missing or zero-length file counts as a failure even when the camera reports
            // RESULT_OK.
            if (resultCode == RESULT_OK && file != null && file.exists() && file.length() > 0) {
                Intent result = new Intent();
                result.putExtra("path", path);
                setResult(RESULT_OK, result);
            } else {
                if (file != null) {
                    file.delete();
                }
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
