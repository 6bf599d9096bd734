package net.telvonix.mdzhaj.util;

/**
 * VPN连接结果回调，由EasyVpnUtil在连接状态变化时通知
 */
public abstract class VpnUtilListener {

    /**
     * VPN已连通，可以发送请求
     */
    public abstract void success();

    /**
     * VPN连接失败
     */
    public void fail() {
    }

    /**
     * VPN已注销
     */
    public void loginout() {
    }
}
