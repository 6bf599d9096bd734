package net.telvonix.mdzhaj.ui.power.constant;

import android.os.Handler;
import android.os.Looper;

/**
 * Description:指标页面的自动刷新线程
 * <p>
 * Calls the listener once at start and then every INTERVAL milliseconds until end() is called.
 * Each call is posted to the main thread, so the listener may touch views. A thread can be started
 * once; pages make a new one on every resume.
 */
public class FreshThread extends Thread {

    /**
     * 刷新间隔：1分钟
     */
    public static final long INTERVAL = 60 * 1000;

    private final FreshListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;

    public FreshThread(FreshListener listener) {
        this.listener = listener;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // end() may have come between the post and this run
                    if (running && listener != null) {
                        listener.fresh();
                    }
                }
            });
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // end() interrupts the sleep; the loop condition then stops the thread
            }
        }
    }

    /**
     * Stops the refreshing. A refresh already posted but not yet run is dropped.
     */
    public void end() {
        running = false;
        interrupt();
    }
}
