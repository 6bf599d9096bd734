package net.telvonix.mdzhaj.ui.view.dsbridge;

/**
 * 异步 JS 接口的结果回调：原生处理完后调用 complete，把结果交回页面的回调函数
 */
public interface CompletionHandler {
    void complete(String retValue);
}
