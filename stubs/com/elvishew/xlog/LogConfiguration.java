// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog;

import com.elvishew.xlog.formatter.border.DefaultBorderFormatter;
import com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter;
import com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter;
import com.elvishew.xlog.formatter.message.xml.DefaultXmlFormatter;
import com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter;
import com.elvishew.xlog.formatter.thread.DefaultThreadFormatter;
import com.elvishew.xlog.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志配置，由 Builder 生成。
 */
public class LogConfiguration {
    public final int logLevel;
    public final String tag;
    public final boolean withThread;
    public final boolean withStackTrace;
    public final int stackTraceDepth;
    public final DefaultJsonFormatter jsonFormatter;
    public final DefaultXmlFormatter xmlFormatter;
    public final DefaultThrowableFormatter throwableFormatter;
    public final DefaultThreadFormatter threadFormatter;
    public final DefaultStackTraceFormatter stackTraceFormatter;
    public final DefaultBorderFormatter borderFormatter;
    public final List<Interceptor> interceptors;

    private LogConfiguration(Builder b) {
        logLevel = b.logLevel;
        tag = b.tag;
        withThread = b.withThread;
        // A depth of 0 turns stack traces off here, whereas xlog's st(0) turns them on with no
        // depth limit.
        withStackTrace = b.stackTraceDepth > 0;
        stackTraceDepth = b.stackTraceDepth;
        jsonFormatter = b.jsonFormatter != null ? b.jsonFormatter : new DefaultJsonFormatter();
        xmlFormatter = b.xmlFormatter != null ? b.xmlFormatter : new DefaultXmlFormatter();
        throwableFormatter = b.throwableFormatter != null ? b.throwableFormatter : new DefaultThrowableFormatter();
        threadFormatter = b.threadFormatter != null ? b.threadFormatter : new DefaultThreadFormatter();
        stackTraceFormatter = b.stackTraceFormatter != null ? b.stackTraceFormatter : new DefaultStackTraceFormatter();
        borderFormatter = b.borderFormatter != null ? b.borderFormatter : new DefaultBorderFormatter();
        interceptors = new ArrayList<>(b.interceptors);
    }

    public static class Builder {
        private int logLevel = LogLevel.ALL;
        private String tag = "X-LOG";
        private boolean withThread;
        private int stackTraceDepth;
        private DefaultJsonFormatter jsonFormatter;
        private DefaultXmlFormatter xmlFormatter;
        private DefaultThrowableFormatter throwableFormatter;
        private DefaultThreadFormatter threadFormatter;
        private DefaultStackTraceFormatter stackTraceFormatter;
        private DefaultBorderFormatter borderFormatter;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** 打印线程信息 */
        public Builder t() {
            this.withThread = true;
            return this;
        }

        /** 打印深度为 depth 的调用栈 */
        public Builder st(int depth) {
            this.stackTraceDepth = depth;
            return this;
        }

        public Builder jsonFormatter(DefaultJsonFormatter formatter) {
            this.jsonFormatter = formatter;
            return this;
        }

        public Builder xmlFormatter(DefaultXmlFormatter formatter) {
            this.xmlFormatter = formatter;
            return this;
        }

        public Builder throwableFormatter(DefaultThrowableFormatter formatter) {
            this.throwableFormatter = formatter;
            return this;
        }

        public Builder threadFormatter(DefaultThreadFormatter formatter) {
            this.threadFormatter = formatter;
            return this;
        }

        public Builder stackTraceFormatter(DefaultStackTraceFormatter formatter) {
            this.stackTraceFormatter = formatter;
            return this;
        }

        public Builder borderFormatter(DefaultBorderFormatter formatter) {
            this.borderFormatter = formatter;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
