// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

import android.app.Activity;

import java.util.List;

/**
 * 选人界面交给 MethodPoint 的结果：发起界面和选中的用户 id。
 */
public class MemberCheckParamer {
    public Activity activity;
    public List<String> ids;
}
