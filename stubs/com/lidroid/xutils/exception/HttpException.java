// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status code when the server answered with one outside 2xx,
 * 0 when the request did not get that far (no connection, timeout, bad URL).
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException() {
        this.exceptionCode = 0;
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
