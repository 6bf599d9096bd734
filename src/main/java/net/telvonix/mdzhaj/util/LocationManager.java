/*
 * Drives the Baidu location client from a shared singleton. The one-argument initLocation takes a
 * single fix: its LocalListener stores the fix in the static lastLocation, where getLastLocation
 * reads it, and stops the client. The two-argument form passes repeated updates to the caller's
 * listener until stopLocation is called.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
    private  static LocationManager mInstance;
    /**
     * Static, so the last fix outlives any instance; null until the first callback arrives.
     */
    private static BDLocation lastLocation = null;
    public static synchronized LocationManager getmInstance(){
        if (mInstance==null){
            mInstance=new LocationManager();
        }
        return mInstance;
    }

    public static BDLocation getLastLocation() {
        return lastLocation;
    }

    private LocationClient client = null;
    private LocalListener listenter;

    /**
     * 开始定位
     *
     * @param context
     */
    public void initLocation(Context context) {
        client = new LocationClient(context);
        listenter = new LocalListener();
        client.registerLocationListener(listenter);
        LocationClientOption option = new LocationClientOption();
        option.setProdName("avosim");
        option.setCoorType("bd09ll");
        // Asks for an update every second, but LocalListener stops the client after the first
        // result, so each call yields one fix.
        option.setScanSpan(1 * 1000);
        option.setIsNeedAddress(false);
        option.setIgnoreKillProcess(true);
        client.setLocOption(option);
        client.start();
        if (client != null && client.isStarted()) {
            client.requestLocation();
        }
    }

    /**
     * Reports only whether initLocation has ever created a client, not whether that client is
     * still running.
     */
    public boolean isActive() {
        if (client == null) {
            return false;
        }
        return true;
    }

    private class LocalListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            lastLocation = location;
            client.stop();
        }
    }

    /**
     * 开始定位</br>
     * 多次定位
     *
     * @param context
     * @param listenter
     */
    public void initLocation(Context context, BDLocationListener listenter) {
        // Replaces the client field, so stopLocation afterwards reaches only this newest client.
        client = new LocationClient(context);
        client.registerLocationListener(listenter);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(1 * 1000);
        option.setIsNeedAddress(false);
        option.setCoorType("bd09ll");
        // The later call wins, so address data is requested despite the false setting above.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.start();
        if (client != null && client.isStarted()) {
            client.requestLocation();
        }
    }

    /**
     * Requires an earlier initLocation call, because client is null until then.
     */
    public void stopLocation() {
        client.stop();
    }
}
