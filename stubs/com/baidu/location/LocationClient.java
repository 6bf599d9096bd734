// Stand-in for Baidu's location SDK (com.baidu.location), not served by any registry; there is no positioning service behind it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 定位客户端。设备上没有定位服务：不会自己得到位置。只有 setLocation 设了位置时，
 * 已启动的客户端在 start()/requestLocation() 时（以及设位置的当时）在主线程把它交给监听器。
 */
public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<LocationClient> STARTED = Collections.synchronizedSet(new LinkedHashSet<LocationClient>());
    private static volatile BDLocation location;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = location;
            if (!started || fix == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (!started) {
                    break;
                }
                listener.onReceiveLocation(fix);
            }
        }
    };

    /**
     * The context is ignored.
     */
    public LocationClient(Context context) {
    }

    /** 设置此后交给各客户端的位置（null 表示没有位置），并交给正在定位的客户端 */
    public static void setLocation(BDLocation fix) {
        location = fix;
        List<LocationClient> clients;
        synchronized (STARTED) {
            clients = new ArrayList<>(STARTED);
        }
        for (LocationClient client : clients) {
            client.requestLocation();
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The option is only stored: scan span, address and mode change nothing here. Baidu's client,
     * by contrast, repeats fixes at the scan span.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        STARTED.add(this);
        requestLocation();
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            MAIN.removeCallbacks(deliver);
            MAIN.post(deliver);
        }
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
        MAIN.removeCallbacks(deliver);
    }
}
