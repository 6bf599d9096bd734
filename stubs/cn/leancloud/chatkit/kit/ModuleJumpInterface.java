// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

import android.content.Context;

/**
 * 点击通知消息时按模块打开详情界面。
 */
public interface ModuleJumpInterface {
    void startActivityWithModuleid(Context context, NoticeMsgItem item);
}
