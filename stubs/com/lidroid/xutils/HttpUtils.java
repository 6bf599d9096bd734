// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Sends HTTP requests on a background thread and reports to a RequestCallBack on the main
 * thread.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private int timeout = DEFAULT_TIMEOUT;
    private String responseTextCharset = "UTF-8";

    public HttpUtils() {
    }

    /** connTimeout: connect and read timeout in milliseconds. */
    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** The charset of response text when the response names none. */
    public HttpUtils configResponseTextCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            this.responseTextCharset = charset;
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return HttpHandler.forText(method, url, params, callBack, timeout, responseTextCharset).start();
    }

    /**
     * Downloads url into target. autoResume: continue a partial file with a Range request;
     * autoRename: give the file the name the server sends in Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return HttpHandler.forDownload(url, new File(target), autoResume, autoRename, callBack, timeout)
                .start();
    }
}
