/*
 * Process-wide crash handler. getInstance returns the single instance and init installs it as the
 * default handler. On an uncaught exception it builds a report with the time, thread, app version,
 * device and stack trace, logs it and writes it to a file. It then passes the exception to the
 * handler that was the default before init, or kills the process if there was none. init must run
 * before any crash, because uncaughtException reads context.
 */
package net.telvonix.mdzhaj.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把崩溃信息（时间、版本、设备、异常堆栈）写入 Constant.ROOT_DIR/crash 目录下的日志文件，
 * 然后交还系统默认的处理器（结束进程）。
 */
public class UnCaught implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UnCaught";

    /**
     * Created on the first getInstance call, which is synchronized so concurrent callers get the
     * same object.
     */
    private static UnCaught instance;

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private UnCaught() {
    }

    public static synchronized UnCaught getInstance() {
        if (instance == null) {
            instance = new UnCaught();
        }
        return instance;
    }

    /**
     * 记下系统默认处理器，并把自己设为默认处理器。重复调用不会把自己当成默认处理器保存。
     */
    public void init(Context context) {
        // Keeps the application context when one exists so the handler does not hold on to an
        // activity; otherwise it uses the given context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this handler as its own fallback, and
        // uncaughtException would call itself without end.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while saving is logged and swallowed, so the exception still reaches the
        // fallback handler.
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            Log.e(TAG, "保存崩溃日志失败", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, the process is ended directly.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 崩溃日志文件名形如 crash-2019-07-22-10-30-05.log
     */
    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        // One Date serves both the report's time line and the file name, so the two always match.
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now)).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "读取版本信息失败", e);
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        pw.close();
        sb.append(sw.toString());
        Log.e(TAG, sb.toString());

        File dir = new File(Constant.ROOT_DIR, "crash");
        // When the directory cannot be created, the report exists only in the log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String fileName = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(now) + ".log";
        FileWriter writer = new FileWriter(new File(dir, fileName));
        try {
            writer.write(sb.toString());
        } finally {
            // The finally block closes the writer even when the write fails; the exception then
            // goes to the catch in uncaughtException.
            writer.close();
        }
    }
}
