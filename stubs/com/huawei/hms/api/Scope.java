// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.api;

/**
 * 授权范围。
 */
public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    public String getScopeUri() {
        return uri;
    }
}
