/*
 * Records microphone audio as AMR narrowband into a file named by start time under
 * FileUtils.recAudioPath(dir), then reports the path and length in seconds to a VoiceCallBack.
 * When given an Activity, the constructor finds the optional time view and wires the finish and
 * cancel buttons. The state field gates every step: starting works only when not recording, while
 * stopping and cancelling work only while recording. timeTask reposts itself on the main thread
 * every MSG_TIME_INTERVAL while recording. Every exit path of start, stop and cancel releases the
 * recorder.
 */
package net.telvonix.mdzhaj.util.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.video.utils.CommonDefine;
import net.telvonix.mdzhaj.util.video.utils.FileUtils;

/**
 * 录音：录到外部存储的指定目录下，以开始时间命名（.amr）。
 * 界面中id为 voice_record_time 的文字显示已录时长，点击 voice_record_finish 结束并回调录音文件，
 * 点击 voice_record_cancel 放弃本次录音（这些控件不存在时忽略）。
 */
public class VoiceManager {

    private static final String TAG = "VoiceManager";

    private final Context context;
    private final String dir;
    private VoiceCallBack listener;
    private MediaRecorder recorder;
    private File recFile;
    private long startTime;
    /**
     * Both this starting value and RECORD_STOP let startRecord begin a new recording.
     */
    private int state = CommonDefine.MEDIA_STATE_UNDEFINE;
    private TextView timeView;
    /**
     * Bound to the main looper, so timeTask updates the TextView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // Stop and cancel change state before removeCallbacks, so a run already in progress
            // does not post itself again.
            if (state == CommonDefine.MEDIA_STATE_RECORD_DOING) {
                if (timeView != null) {
                    // Example: 125000 ms elapsed gives sec 125, shown as "02:05". Minutes are not
                    // capped at 59, so 3700 s shows as "61:40".
                    long sec = (System.currentTimeMillis() - startTime) / 1000;
                    timeView.setText(String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60));
                }
                handler.postDelayed(this, CommonDefine.MSG_TIME_INTERVAL);
            }
        }
    };

    /**
     * @param dir 录音目录，外部存储根目录下的相对路径，如 "/xxx/audio"
     */
    public VoiceManager(Context context, String dir) {
        this.context = context;
        this.dir = dir;
        // findViewById returns null for ids missing from the layout. A null timeView only means
        // the timer reschedules without drawing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            timeView = (TextView) activity.findViewById(R.id.voice_record_time);
            View finish = activity.findViewById(R.id.voice_record_finish);
            if (finish != null) {
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going through sessionRecord(false) means the finish button triggers the
                        // listener callbacks, just as a caller would.
                        sessionRecord(false);
                    }
                });
            }
            View cancel = activity.findViewById(R.id.voice_record_cancel);
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelRecord();
                    }
                });
            }
        }
    }

    public void setVoiceListener(VoiceCallBack listener) {
        this.listener = listener;
    }

    /**
     * true 开始录音（正在录时忽略），false 结束录音并回调 voicePath(路径, 秒数) 和 recFinish()
     */
    public void sessionRecord(boolean start) {
        if (start) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        if (state == CommonDefine.MEDIA_STATE_RECORD_DOING) {
            return;
        }
        // The name has one-second resolution, for example 20240101_093005.amr.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".amr";
        recFile = new File(FileUtils.recAudioPath(dir), name);
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare, then start.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            releaseRecorder();
            recFile.delete();
            state = CommonDefine.MEDIA_STATE_UNDEFINE;
            Toast.makeText(context, "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // startTime is set only after start succeeds, so the elapsed time counts real recording.
        startTime = System.currentTimeMillis();
        state = CommonDefine.MEDIA_STATE_RECORD_DOING;
        handler.post(timeTask);
    }

    private void stopRecord() {
        if (state != CommonDefine.MEDIA_STATE_RECORD_DOING) {
            return;
        }
        // Integer division truncates and the minimum is 1. Example: stopping after 400 ms gives 0,
        // reported as 1; after 2900 ms it reports 2.
        long sec = Math.max(1, (System.currentTimeMillis() - startTime) / 1000);
        // State changes before stop(), so even a failing stop leaves the manager not recording,
        // and repeated finish clicks return early.
        state = CommonDefine.MEDIA_STATE_RECORD_STOP;
        handler.removeCallbacks(timeTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时stop会失败，此时文件无效
            Log.e(TAG, "stop record failed", e);
            releaseRecorder();
            recFile.delete();
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        releaseRecorder();
        if (listener != null) {
            // voicePath always comes before recFinish. Without a listener, the file is kept but
            // nobody is told about it.
            listener.voicePath(recFile.getAbsolutePath(), sec);
            listener.recFinish();
        }
    }

    /**
     * Cancelling never calls the listener. A failing stop is only logged because the file is
     * deleted anyway.
     */
    private void cancelRecord() {
        if (state == CommonDefine.MEDIA_STATE_RECORD_DOING) {
            state = CommonDefine.MEDIA_STATE_RECORD_STOP;
            handler.removeCallbacks(timeTask);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop record failed", e);
            }
            releaseRecorder();
            recFile.delete();
        }
    }

    /**
     * Setting recorder to null makes a second release a no-op.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
