// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http;

/**
 * What a successful request gives its callback: the response text for send(), the file
 * written for download().
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{result=" + result + "}";
    }
}
