// Stand-in for JPush (cn.jpush.android.api), not served by any registry; there is no push service behind it.
package cn.jpush.android.api;

import java.util.Set;

/**
 * 设置别名与标签的结果：code 为 0 表示成功。
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
