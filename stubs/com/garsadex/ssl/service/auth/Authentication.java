// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

/**
 * 一种认证方式的基类：子类用 doRequestAuth 向网关发认证请求，返回应答文本（失败为 null）。
 */
public abstract class Authentication {
    private final int authType;

    protected Authentication(int authType) {
        this.authType = authType;
    }

    public int getAuthType() {
        return authType;
    }

    protected abstract String doRequestAuth(String url, Bundle args);

    /** 附加在认证地址后的查询串；此处不附加任何参数 */
    protected String getUrlSuffix() {
        return "";
    }
}
