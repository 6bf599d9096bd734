// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.event;

/**
 * EventBus 事件：收到新的聊天消息。
 */
public class LCIMIMTypeMessageEvent {
}
