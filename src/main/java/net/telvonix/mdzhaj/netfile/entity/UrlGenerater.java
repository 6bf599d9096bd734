/*
 * Builds a GET address from the ip and port saved in the "address" preferences plus an action
 * name. Parameters are appended in call order; addParam returns this for chaining.
 */
package net.telvonix.mdzhaj.netfile.entity;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 拼接服务器Servlet的GET地址：http://ip:port/Liems/action?k1=v1&k2=v2，参数值按UTF-8编码
 */
public class UrlGenerater {

    private final StringBuilder url;
    private boolean hasParam = false;

    public UrlGenerater(Context context, String action) {
        SharedPreferences sp = context.getSharedPreferences("address", Context.MODE_PRIVATE);
        // A missing ip or port comes back as null, which StringBuilder appends as the text "null".
        url = new StringBuilder("http://").append(sp.getString("ip", null)).append(":")
                .append(sp.getString("port", null)).append("/Liems/").append(action);
    }

    public UrlGenerater addParam(String key, String value) {
        // The first parameter gets "?" and later ones "&". For example, addParam("a","x
        // y").addParam("b",null) appends ?a=x+y&b=
        url.append(hasParam ? "&" : "?").append(key).append("=").append(encode(value));
        hasParam = true;
        return this;
    }

    public String getUrl() {
        return url.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
