/*
 * Wraps the singleton GarsadexAuth client and tracks connection state in vpnState. initSslVpn
 * resolves VPN_IP and starts the client with that address and VPN_PORT. When the client asks for
 * credentials, pwdAuth supplies USER and PASSWD as login parameters. Each init, auth, logout or
 * failure callback sets vpnState, notifies every registered listener and then clears the list, so
 * listeners must be added again before each attempt.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.util.Log;

import com.garsadex.ssl.IVpnDelegate;
import com.garsadex.ssl.SFException;
import com.garsadex.ssl.GarsadexAuth;
import com.garsadex.ssl.common.VpnCommon;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives GarsadexAuth login: initVpnMode first, then initSslVpn; results come back through
 * vpnCallback.
 */
public class EasyVpnUtil implements IVpnDelegate {

    /**
     * Public and non-final, like the port and credentials below, so callers can reassign them
     * before initSslVpn and pwdAuth read them.
     */
    public static String VPN_IP = "vpn.host.example";// vpn服务器地址
    public static int VPN_PORT = 443;
    public static String USER = "VPN_USER_PLACEHOLDER";// 账户
    public static String PASSWD = "VPN_PASSWORD_PLACEHOLDER";// 密码

    public static final int VPN_STATE_IN = 0;//vpn已经在线
    public static final int VPN_STATE_OUT = 1;//vpn已经下线
    public static final int VPN_STATE_LOGING = 2;//vpn正在登录

    private Context context;
    private InetAddress inetAddress;
    /**
     * Emptied after every outcome callback in vpnCallback.
     */
    private List<VpnUtilListener> listeners = new ArrayList<>();
    private IVpnDelegate iVpnDelegate;
    /**
     * Written by initSslVpn and vpnCallback and starts as VPN_STATE_OUT.
     */
    public int vpnState = VPN_STATE_OUT;//vpn初始下线

    public EasyVpnUtil(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        iVpnDelegate = this;
    }

    public void addVpnUtilListener(VpnUtilListener listener) {
        listeners.add(listener);
    }

    /**
     * 初始化vpn认证，固定为模式一，所有的操作都通过回调实现
     */
    public void initVpnMode() {
        GarsadexAuth auth = GarsadexAuth.getInstance();
        try {
            // Registers this object as the delegate so vpnCallback receives the results. An
            // SFException is printed and otherwise ignored.
            auth.init(context, iVpnDelegate, 1);
            auth.setLoginParam("Auth.Connect.timeout", String.valueOf(5));
        } catch (SFException e1) {
            e1.printStackTrace();
        }
    }

    public boolean initSslVpn() {
        // State becomes logging before any result. If resolution fails, false is returned and no
        // callback follows, so nothing here resets the state.
        vpnState = VPN_STATE_LOGING;
        GarsadexAuth auth = GarsadexAuth.getInstance();
        //在子线程中解析域名获得ip
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    inetAddress = InetAddress.getByName(VPN_IP);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        });
        // The DNS lookup runs on a worker thread because Android rejects network calls on the main
        // thread. join still blocks the caller until the lookup ends.
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean result = false;
        // A null address means resolution failed; result stays false and vpnInit is not called.
        if (inetAddress != null && inetAddress.getHostAddress() != null) {
            // Turns the host address string into the long that vpnInit takes.
            long ip = VpnCommon.ipToLong(inetAddress.getHostAddress());
            int port = VPN_PORT;
            result = auth.vpnInit(ip, port);
        }

        return result;
    }

    public void vpnOut() {
        GarsadexAuth sfAuth = GarsadexAuth.getInstance();
        sfAuth.vpnLogout();
    }

    /**
     * 用户名密码认证过程
     */
    private boolean pwdAuth() {
        GarsadexAuth sfAuth = GarsadexAuth.getInstance();
        sfAuth.setLoginParam("NamePasswordAuth.name", USER);
        sfAuth.setLoginParam("NamePasswordAuth.password", PASSWD);

        // vpnCallback ignores this return value; the outcome arrives as a later callback with
        // result 2.
        return sfAuth.vpnLogin(1);
    }

    /**
     * 回调函数-认证过程的响应
     */
    @Override
    public void vpnCallback(int result, int authType) {
        GarsadexAuth sfAuth = GarsadexAuth.getInstance();
        // Cases -2 and 2 judge success by vpnQueryStatus, not by the callback arguments, and
        // authType is not read.
        switch (result) {
            case -2://初始化结果
                Log.e("abc", "vpn init code " + sfAuth.vpnQueryStatus());
                if (sfAuth.vpnQueryStatus() == 5) {//在线
                    vpnState = VPN_STATE_IN;
                    for (VpnUtilListener listener : listeners) {
                        // Each listener hears one outcome, because the list is cleared right after
                        // notification.
                        listener.success();
                    }
                    listeners.clear();
                } else {
                    Log.d("abc", "vpn init failed");
                    vpnState = VPN_STATE_OUT;
                    for (VpnUtilListener listener : listeners) {
                        listener.fail();
                    }
                    listeners.clear();
                }
                break;
            case 1://开始用户名密码认证
                pwdAuth();
                break;
            case 2://认证结果
                if (sfAuth.vpnQueryStatus() == 5) {//返回的是登录 在线状态的
                    vpnState = VPN_STATE_IN;
                    for (VpnUtilListener listener : listeners) {
                        listener.success();
                    }
                    listeners.clear();
                } else {
                    vpnState = VPN_STATE_OUT;
                    for (VpnUtilListener listener : listeners) {
                        listener.fail();
                    }
                    listeners.clear();
                    Log.d("abc", "vpn auth failed2");
                }
                break;
            case 3://注销
                Log.d("abc", "vpn auth out");
                vpnState = VPN_STATE_OUT;
                for (VpnUtilListener listener : listeners) {
                    listener.loginout();
                }
                listeners.clear();
                break;
            case -1://认证失败
                Log.d("abc", "vpn auth failed1");
                vpnState = VPN_STATE_OUT;
                for (VpnUtilListener listener : listeners) {
                    listener.fail();
                }
                listeners.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void reloginCallback(int i, int i1) {

    }

    @Override
    public void vpnRndCodeCallback(byte[] bytes) {

    }

}
