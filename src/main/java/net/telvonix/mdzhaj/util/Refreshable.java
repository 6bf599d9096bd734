package net.telvonix.mdzhaj.util;

/**
 * 具有刷新方法的接口
 * Activity /Fragment 只要实现这个接口并对refresh()方法重写实现就好了
 */
public interface Refreshable {

    /**
     * 手势刷新或点击刷新
     */
    public void refresh();

}
