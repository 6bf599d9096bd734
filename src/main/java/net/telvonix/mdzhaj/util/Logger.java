package net.telvonix.mdzhaj.util;

/**
 * 日志级别，App启动时按是否调试设置：0 输出全部，5 只输出错误
 */
public class Logger {
    public static int level = 0;
}
