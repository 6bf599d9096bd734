/*
 * Plays a local video file full screen. goActivity passes the file path as the "path" extra.
 * onCreate rejects an empty or missing path, then builds a black FrameLayout holding a centred
 * VideoView with a MediaController and starts playback at the stored position. onPause records the
 * current position and pauses. onSaveInstanceState writes that position so a recreated activity
 * resumes there. A playback error shows a toast and closes the screen.
 */
package net.telvonix.mdzhaj.util.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

/**
 * 播放本地视频：路径以 "path" 传入
 */
public class PlayVideoActivity extends Activity {

    private static final String KEY_PATH = "path";

    private VideoView videoView;
    private int position;

    public static void goActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra(KEY_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_PATH);
        // This exit happens before any view exists, so videoView stays null; the null check in
        // onPause relies on this.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // On a fresh start position keeps its default of 0, so playback begins at the start.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, lp);
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(PlayVideoActivity.this, "无法播放该视频", Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                return true;
            }
        });
        videoView.setVideoPath(path);
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // The position is read before pausing, so the saved value is where playback actually
            // was.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }
}
