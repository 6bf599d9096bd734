/*
 * Each time this background service is started, it turns on whichever periodic jobs AppConfig
 * enables: a keep-alive ping every three minutes and a daily log-upload alarm. The ping uses a
 * Timer whose task hands KeepAliveRunnable to a single-thread executor, so a slow request does not
 * hold up the timer thread. The alarm is a repeating RTC_WAKEUP broadcast to AlarmReceiver. Each
 * job checks its own field so it is not scheduled twice, and onDestroy tears down what was set up.
 */
package net.telvonix.mdzhaj.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.receiver.AlarmReceiver;
import net.telvonix.mdzhaj.runnable.KeepAliveRunnable;

public class LongRunningService extends Service {

    private final static String TAG = "LongRunningService";
    /**
     * 3 × 60 × 1000 = 180000 ms between keep-alive runs.
     */
    private static final long INTERVAL = 3 * 60 * 1000l;
    private ExecutorService mExecutor;
    private KeepAliveRunnable mRunnable;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Calendar mCalendar;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused with null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand...");
        if (AppConfig.onlineStatistics) {
            doOnlineStatistics();
        }
        if (AppConfig.uploadLog) {
            doUploadLog();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void doOnlineStatistics() {
        // A non-null timer means the ping is already scheduled, so repeated onStartCommand calls
        // do not stack timers.
        if (mTimer != null) {
            Log.i(TAG, "task already run...");
            return;
        }
        mExecutor = Executors.newSingleThreadExecutor();
        mRunnable = new KeepAliveRunnable(LongRunningService.this);
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mExecutor.execute(mRunnable);
            }
        };

        // An initial delay of 0 sends the first ping at once, then one every INTERVAL.
        mTimer.schedule(mTimerTask, 0, INTERVAL);
    }

    private void doUploadLog() {
        if (mCalendar != null) {
            Log.i(TAG, "calendar already run...");
            return;
        }

        // Targets 00:05:00.000 today in the GMT+8 zone; if that moment has passed it moves a day
        // ahead, so a start at 09:00 first fires at 00:05 the next day, then every 86400000 ms.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 5);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long selectTime = mCalendar.getTimeInMillis();
        if (System.currentTimeMillis() > selectTime) {
            mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Intent intent = new Intent(this, AlarmReceiver.class);
        // stopAlarm builds an equal PendingIntent (same receiver, request code 0) to cancel this
        // alarm, so the two have to stay in step.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)
                getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pi);

    }

    private void stopAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager)
                getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy...");
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
        // mCalendar is only set once the alarm is scheduled, so it also serves as the flag for
        // cancelling it.
        if (mCalendar != null) {
            stopAlarm();
        }
        super.onDestroy();
    }


}
