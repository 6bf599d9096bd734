// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

/**
 * 跨界面的结果回调（扫码结果、选人结果等），挂在 KitUtil.methodPoint 上。
 */
public interface MethodPoint {
    void done(Object object);
}
