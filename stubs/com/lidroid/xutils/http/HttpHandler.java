// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request running on a background thread over HttpURLConnection. Its callbacks are posted
 * to the main thread; after cancel() none is delivered any more.
 */
public class HttpHandler<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final String responseTextCharset;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastProgressTime;
    private long lastProgressCurrent = -1;

    HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                int timeout, String responseTextCharset, File target, boolean autoResume, boolean autoRename) {
        this.method = method == null ? HttpRequest.HttpMethod.GET : method;
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.responseTextCharset = responseTextCharset;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    /** A request whose response text is the result. */
    public static <T> HttpHandler<T> forText(HttpRequest.HttpMethod method, String url, RequestParams params,
                                             RequestCallBack<T> callBack, int timeout, String charset) {
        return new HttpHandler<T>(method, url, params, callBack, timeout, charset, null, false, false);
    }

    /** A GET whose response body is written to target, the file being the result. */
    public static <T> HttpHandler<T> forDownload(String url, File target, boolean autoResume, boolean autoRename,
                                                 RequestCallBack<T> callBack, int timeout) {
        return new HttpHandler<T>(HttpRequest.HttpMethod.GET, url, null, callBack, timeout, null, target,
                autoResume, autoRename);
    }

    /** Starts the request on a background thread. */
    public HttpHandler<T> start() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
        return this;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void execute() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(buildUrl()).openConnection();
            connection = c;
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setInstanceFollowRedirects(true);
            c.setRequestMethod(method.name());
            for (NameValuePair header : params.getHeaders()) {
                c.addRequestProperty(header.getName(), header.getValue());
            }
            long existing = 0;
            if (target != null && autoResume && target.isFile() && target.length() > 0) {
                existing = target.length();
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(c);
            }
            int code = c.getResponseCode();
            if (cancelled) {
                return;
            }
            if (code < 200 || code >= 300) {
                if (code == 416 && existing > 0) {
                    // resuming a file that is already complete
                    deliverSuccess((T) target);
                    return;
                }
                String text = readText(c.getErrorStream(), c);
                String message = text.length() > 0 ? text : c.getResponseMessage();
                deliverFailure(new HttpException(code, c.getResponseMessage()), message);
                return;
            }
            if (target != null) {
                File file = download(c, code == 206 ? existing : 0);
                if (file != null) {
                    deliverSuccess((T) file);
                }
            } else {
                String text = readText(c.getInputStream(), c);
                if (!cancelled) {
                    deliverSuccess((T) text);
                }
            }
        } catch (Exception e) {
            if (!cancelled) {
                deliverFailure(new HttpException(e), e.getMessage() == null ? e.toString() : e.getMessage());
            }
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private String buildUrl() throws UnsupportedEncodingException {
        List<NameValuePair> query = new ArrayList<NameValuePair>(params.getQueryStringParams());
        if (method == HttpRequest.HttpMethod.GET) {
            // a GET has no body: its body fields go into the query string too
            query.addAll(params.getBodyParams());
        }
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char last = url.charAt(url.length() - 1);
        boolean first = last == '?' || last == '&';
        if (!first) {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?');
            first = true;
        }
        for (NameValuePair pair : query) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        HttpEntity entity = params.getEntity();
        c.setDoOutput(true);
        if (entity == null) {
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            c.setFixedLengthStreamingMode(0);
            c.getOutputStream().close();
            return;
        }
        Header type = entity.getContentType();
        if (type != null) {
            c.setRequestProperty("Content-Type", type.getValue());
        }
        final long total = entity.getContentLength();
        if (total >= 0) {
            c.setFixedLengthStreamingMode(total);
        } else {
            c.setChunkedStreamingMode(8192);
        }
        final long[] written = {0};
        OutputStream out = new FilterOutputStream(c.getOutputStream()) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(b, off, len);
                written[0] += len;
                progress(total, written[0], true, false);
            }

            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }
        };
        entity.writeTo(out);
        out.close();
        progress(total, written[0], true, true);
    }

    private String readText(InputStream in, HttpURLConnection c) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copy(in, buffer, c.getContentLength(), 0);
        String charset = charsetOf(c.getContentType());
        if (charset == null) {
            charset = responseTextCharset == null ? "UTF-8" : responseTextCharset;
        }
        return new String(buffer.toByteArray(), charset);
    }

    /** Writes the response to target (appending from offset on a resumed one); null when cancelled. */
    private File download(HttpURLConnection c, long offset) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long length = c.getContentLength();
        OutputStream out = new FileOutputStream(target, offset > 0);
        try {
            copy(c.getInputStream(), out, length < 0 ? 0 : offset + length, offset);
        } finally {
            out.close();
        }
        if (cancelled) {
            return null;
        }
        File result = target;
        if (autoRename) {
            String name = fileNameOf(c.getHeaderField("Content-Disposition"));
            if (name != null && name.length() > 0 && !name.equals(target.getName())) {
                File renamed = new File(target.getAbsoluteFile().getParentFile(), new File(name).getName());
                if (target.renameTo(renamed)) {
                    result = renamed;
                }
            }
        }
        return result;
    }

    private void copy(InputStream in, OutputStream out, long total, long done) throws IOException {
        lastProgressCurrent = -1;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                progress(total, done, false, false);
            }
            if (!cancelled) {
                progress(total, done, false, true);
            }
        } finally {
            in.close();
        }
    }

    private void progress(final long total, final long current, final boolean uploading, boolean force) {
        long now = System.currentTimeMillis();
        if (force ? current == lastProgressCurrent : now - lastProgressTime < PROGRESS_INTERVAL_MS) {
            return;
        }
        lastProgressTime = now;
        lastProgressCurrent = current;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        Matcher m = Pattern.compile("charset\\s*=\\s*\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
        return m.find() ? m.group(1) : null;
    }

    private static String fileNameOf(String disposition) throws UnsupportedEncodingException {
        if (disposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename\\*?\\s*=\\s*\"?(?:UTF-8'')?([^\";]+)", Pattern.CASE_INSENSITIVE)
                .matcher(disposition);
        return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
    }

    private void deliverSuccess(final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(final Runnable callback) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }
}
