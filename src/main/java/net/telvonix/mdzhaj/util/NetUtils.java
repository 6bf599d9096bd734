/*
 * Reports whether the device's active network is a connected mobile-data connection, returning
 * false when the connectivity service or active network is missing.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 当前是否使用移动网络（2G/3G/4G）上网
     */
    public static boolean is3GAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A connected Wi-Fi or other non-mobile network returns false, and so does a mobile
        // network that is still connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
