// Stand-in for Baidu's map SDK (com.baidu.mapapi), not served by any registry; there is no map service behind it.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图 SDK 初始化。没有地图服务，只记下应用 Context。
 */
public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
