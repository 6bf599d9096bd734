// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.api;

/**
 * 客户端要用的一项服务（帐号登录、推送），O 为该服务的选项类型。
 */
public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
