// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.cache;

/**
 * 会话缓存。没有聊天服务，不会有会话，也就没有未读消息。
 */
public class LCIMConversationItemCache {
    private static LCIMConversationItemCache instance;

    public static synchronized LCIMConversationItemCache getInstance() {
        if (instance == null) {
            instance = new LCIMConversationItemCache();
        }
        return instance;
    }

    /** 所有会话的未读消息数之和 */
    public int getUnreadCount() {
        return 0;
    }
}
