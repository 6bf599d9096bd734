// Stand-in for Baidu's location SDK (com.baidu.location), not served by any registry; there is no positioning service behind it.
package com.baidu.location;

/**
 * 定位结果回调。
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
