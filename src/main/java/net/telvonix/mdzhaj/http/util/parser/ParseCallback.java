package net.telvonix.mdzhaj.http.util.parser;

/**
 * http 包中请求工具类的回调，与 util.ActionUtil.ParseCallback 相同：
 * complete(null, 结果) 表示成功，complete(异常, null) 表示失败，异常的 message 可直接提示给用户。
 */
public abstract class ParseCallback<T> extends net.telvonix.mdzhaj.util.ActionUtil.ParseCallback<T> {
}
