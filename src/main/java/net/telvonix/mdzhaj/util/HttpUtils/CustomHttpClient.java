/*
 * Builds a GET or POST request to a fixed URL, optionally signing it with a user name, a
 * millisecond timestamp, an app key and an MD5 sign. Parameters collect in one RequestParams, and
 * signing is applied only when excuteGet or excutePost runs, so setUserId and setUserPwd must be
 * called before either.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;


public class CustomHttpClient {

	private String url;

	private RequestParams params;

	/**
	 * Signing is on unless setSafe(false) is called.
	 */
	private boolean isSafe;

	private HttpUtils httpUtils;

	private String userId;

	private String userPwd;

	private static final String TAG = "CustomHttpClient";

	private static final String SECRETKEY = "YOUR_SECRET_KEY";
	private static final String APPKEY = "appkey";
	private static final String APPKEYID = "YOUR_APP_KEY_ID";
	private static final String SIGN = "sign";
	private static final String SUSRNAM = "susrnam";
	private static final String TIMESTAMP = "timestamp";

	public CustomHttpClient(String url) {
		this.params = new RequestParams();
		this.isSafe = true;
		this.httpUtils = new HttpUtils();
		this.url = url;
		initParam();
	}

	private void initParam() {
	}

	public void setSafe(boolean isSafe) {
		this.isSafe = isSafe;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * Adds the four signing fields as body parameters; each call adds another set to the same
	 * params object.
	 */
	private void setPostSafe() {
		String ms = String.valueOf(System.currentTimeMillis());
		params.addBodyParameter(SUSRNAM, userId);
		params.addBodyParameter(TIMESTAMP, ms);
		params.addBodyParameter(APPKEY, APPKEYID);
		params.addBodyParameter(SIGN, getSign(ms));
	}

	/**
	 * Appends the signing fields to the URL itself, starting with "?" or with "&" if a query
	 * already exists: "a?x=1" becomes "a?x=1&susrnam=...". The URL field is changed in place, so a
	 * second call appends the fields again.
	 */
	private void setGetSafe() {
		StringBuilder sb = new StringBuilder();
		String ms = String.valueOf(System.currentTimeMillis());
		sb.append(url.contains("?") ? "&" : "?").append(SUSRNAM).append("=").append(userId);
		sb.append("&").append(TIMESTAMP).append("=").append(ms);
		sb.append("&").append(APPKEY).append("=").append(APPKEYID);
		sb.append("&").append(SIGN).append("=").append(getSign(ms));
		url += sb.toString();
	}

	public void addParams(String key, String value) {
		params.addBodyParameter(key, value);
	}

	public void addParams(String key, File file) {
		params.addBodyParameter(key, file);
	}

	/**
	 * Only the URL is sent for GET, so parameters added with addParams are not part of this
	 * request.
	 */
	public void excuteGet(CustomCallBack callback) {
		if (isSafe) {
			setGetSafe();
		}
		Log.i(TAG, "request url is " + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
	}

	public void excutePost(CustomCallBack callback) {
		if (isSafe) {
			setPostSafe();
		}
		HttpRequestLog.e("Http POST", url, params);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}

	/**
	 * Two MD5 rounds: first of userId followed by userPwd, then of the secret key, userId, that
	 * first digest and the timestamp, joined in that order.
	 */
	private String getSign(String ms) {

		String dbPwd = md5(userId + userPwd);

		String sign = md5(SECRETKEY + userId + dbPwd + ms);

		return sign;
	}

	/**
	 * Hashes the UTF-8 bytes of the text and returns the digest as hex.
	 */
	private String md5(String string) {

		byte[] hash;
		try {
			hash = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh,UTF-8 should be supported?", e);
		}
		return computeMD5(hash);
	}

	private String computeMD5(byte[] input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input, 0, input.length);
			byte[] md5bytes = md.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5bytes.length; i++) {
				// Masking with 0xff turns a negative byte into 0..255: byte -1 becomes 255, or
				// "ff".
				int val = ((int) md5bytes[i]) & 0xff;
				// Pads values below 16 with a leading zero (10 becomes "0a"), so the 16-byte
				// digest is always 32 hex characters.
				if (val < 16) {
					hexValue.append('0');
				}
				hexValue.append(Integer.toHexString(val));
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

}
