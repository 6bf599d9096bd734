/*
 * A text button that toggles playback of the file at path. mediaPlayer is non-null only from a
 * successful prepare until the next stop, so it alone decides whether a click plays or stops. stop
 * also runs on completion, on a new path and on detach, and it always returns the label to the
 * play text.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import net.telvonix.mdzhaj.R;

/**
 * 语音播放按钮：点击播放 path 指向的录音文件，播放中再点击停止
 * <p>
 * needUpload tells a local recording or picked file (to be uploaded on save) from a file fetched
 * from the server for an existing record.
 */
public class VoicePlayButton extends TextView implements View.OnClickListener {

    private String path;
    private boolean needUpload;
    private MediaPlayer mediaPlayer;

    public VoicePlayButton(Context context) {
        super(context);
        init();
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicePlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(R.string.voice_play);
        setOnClickListener(this);
    }

    /**
     * 设置语音文件，换文件时停止正在播放的语音
     *
     * @param path       本地文件路径
     * @param needUpload 保存时是否需要上传该文件
     */
    public void setPath(String path, boolean needUpload) {
        // Stopping first releases a player still bound to the old file.
        stop();
        this.path = path;
        this.needUpload = needUpload;
    }

    public String getPath() {
        return path;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer != null) {
            stop();
        } else {
            play();
        }
    }

    private void play() {
        // With no path set, a click does nothing.
        if (TextUtils.isEmpty(path)) return;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so errors surface here and the player is kept only once it
            // is ready.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // For example a file whose download has not finished yet.
            player.release();
            Toast.makeText(getContext(), R.string.voice_play_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // Assigned only after prepare succeeded, so a failed attempt leaves the button in its
        // stopped state.
        mediaPlayer = player;
        player.start();
        setText(R.string.voice_stop);
    }

    private void stop() {
        if (mediaPlayer != null) {
            try {
                // stop can throw if the player is in a state that does not allow it; release below
                // runs either way.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setText(R.string.voice_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player when the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
