// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl;

/**
 * VPN 事件回调。vpnCallback 的 result：-2 初始化结果，-1 认证失败，1 需要用户名密码，2 认证结果，3 已注销。
 */
public interface IVpnDelegate {
    void vpnCallback(int result, int authType);

    void reloginCallback(int status, int result);

    void vpnRndCodeCallback(byte[] data);
}
