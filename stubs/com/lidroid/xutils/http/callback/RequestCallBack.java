// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Callbacks of one request; all of them run on the main thread.
 */
public abstract class RequestCallBack<T> {

    /** Before the request is sent. */
    public void onStart() {
    }

    /**
     * Progress: while uploading a body (isUploading true) or reading a download (false).
     * total is 0 when the length is not known.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
