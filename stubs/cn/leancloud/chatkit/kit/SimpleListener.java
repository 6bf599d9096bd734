// Stand-in for the LeanCloud chat kit (cn.leancloud.chatkit), not served by any registry; there is no chat service behind it.
package cn.leancloud.chatkit.kit;

/**
 * 通用回调。调用方按需覆写其中一个 done：
 * done(data, e) 默认转给 done(e)，done(e) 默认什么也不做。
 */
public class SimpleListener<T> {

    public void done(Exception e) {
    }

    public void done(T data, Exception e) {
        done(e);
    }
}
