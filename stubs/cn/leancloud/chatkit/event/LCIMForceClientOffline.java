// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.event;

/**
 * EventBus 事件：当前账号在别的设备登录，本机聊天客户端被迫下线。
 */
public class LCIMForceClientOffline {
}
