/*
 * Formats a request as the URL followed by "?" and its encoded parameter body, for logging at
 * error level.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.util.EntityUtils;

public class HttpRequestLog {

	public static void e(String tag, String url, RequestParams params) {
		Log.e(tag, "request:" + requestStr(url, params));
	}

	public static String requestStr(String url, RequestParams params) {
		String rStr = "";
		if (params != null) {
			try {
				// Reads the encoded entity of the parameters; if that throws, the stack trace is
				// printed and an empty string is returned.
				String param = EntityUtils.toString(params.getEntity());
				rStr = url + "?" + param;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no parameters, only the bare URL is logged.
			rStr = url;
		}

		return rStr;
	}
}
