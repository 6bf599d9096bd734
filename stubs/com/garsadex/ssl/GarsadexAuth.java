// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * VPN 认证入口。这里没有 VPN：状态始终是离线（STATUS_OFFLINE，绝不是在线的 5），
 * 初始化、登录都在主线程以失败回调 delegate，注销回调已注销。
 */
public class GarsadexAuth {
    /** VPN 离线 */
    public static final int STATUS_OFFLINE = 0;
    /** vpnCallback 的 result */
    public static final int RESULT_VPN_INIT = -2;
    public static final int RESULT_AUTH_FAIL = -1;
    public static final int RESULT_LOGOUT = 3;

    private static GarsadexAuth instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private IVpnDelegate delegate;
    private int authType;
    private final Map<String, String> loginParams = new HashMap<>();

    public static synchronized GarsadexAuth getInstance() {
        if (instance == null) {
            instance = new GarsadexAuth();
        }
        return instance;
    }

    public void init(Context context, IVpnDelegate delegate, int mode) throws SFException {
        if (delegate == null) {
            throw new SFException("delegate is null");
        }
        this.delegate = delegate;
        this.authType = mode;
    }

    public void setLoginParam(String key, String value) {
        loginParams.put(key, value);
    }

    /** 开始连接 VPN 网关；没有 VPN，结果以 RESULT_VPN_INIT 回调，状态仍为离线 */
    public boolean vpnInit(long ip, int port) {
        notifyDelegate(RESULT_VPN_INIT);
        return delegate != null;
    }

    /** 开始认证；没有 VPN，以 RESULT_AUTH_FAIL 回调 */
    public boolean vpnLogin(int authType) {
        this.authType = authType;
        notifyDelegate(RESULT_AUTH_FAIL);
        return false;
    }

    public void vpnLogout() {
        notifyDelegate(RESULT_LOGOUT);
    }

    public int vpnQueryStatus() {
        return STATUS_OFFLINE;
    }

    private void notifyDelegate(final int result) {
        final IVpnDelegate target = delegate;
        if (target == null) {
            return;
        }
        final int type = authType;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.vpnCallback(result, type);
            }
        });
    }
}
