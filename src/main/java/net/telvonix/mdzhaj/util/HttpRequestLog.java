/*
 * Builds a loggable form of an xUtils request by appending its encoded body to the URL, and writes
 * it to the log at error level.
 */
package net.telvonix.mdzhaj.util;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.util.EntityUtils;

public class HttpRequestLog {
    /**
     * 打印发送的请求
     */
    public static void e(String tag, String url, RequestParams params) {
        Log.e(tag, "request:" + requestStr(url, params));
    }

    /**
     * 请求参数解析
     *
     * @param url
     * @param params
     * @return
     */
    public static String requestStr(String url, RequestParams params) {
        if (params != null) {
            String paramString = "";
            String result = "";
            try {
                // A url U with body a=1&b=2 yields U?a=1&b=2. If reading the body throws, result
                // stays empty, so an empty string is returned rather than the bare url. Null
                // params return the url unchanged.
                paramString = EntityUtils.toString(params.getEntity());
                result = url + "?" + paramString;
            } catch (Exception e) {
                e.printStackTrace();
            }
            url = result;
        }
        return url;
    }
}
