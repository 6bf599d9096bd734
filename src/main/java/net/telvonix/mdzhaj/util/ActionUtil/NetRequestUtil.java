/*
 * Abstract base for POST requests: a subclass supplies rendView, and each of the three post
 * methods sends a request and then calls rendView with the response body, or with null on failure.
 * The methods differ in how they build the URL, where they read the user and organisation identity
 * from, and whether a toast is shown on failure.
 */
package net.telvonix.mdzhaj.util.ActionUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public abstract class NetRequestUtil {

	/**
	 * Read once, when the subclass instance is created, so a logged-in user must already be
	 * available at that point; post and postByUrl dereference it.
	 */
	private LoginUser info = App.ctx.getLoginUser();

	/**
	 * Receives the response body on success and null on any failure, so implementations must
	 * handle null.
	 */
	public abstract void rendView(String result);


	public void post(String action, RequestParams params) {
		HttpUtils utils = new HttpUtils();

		// A null params is replaced, so the identity fields below are always sent.
		if (null == params) {
			params = new RequestParams();
		}
		// The identity is sent under both camel-case and lower-case keys.
		params.addBodyParameter("userId", info.getUserId());
		params.addBodyParameter("orgNo", info.getOrgNo());
		params.addBodyParameter("userid", info.getUserId());
		params.addBodyParameter("orgno", info.getOrgNo());

		utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(action), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(App.ctx, "当前网络不可用，请检查你的网络设置",
								Toast.LENGTH_SHORT).show();
						rendView(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.e("NetRequestUtil", "result == " + result.result);
						rendView(result.result);
					}

				});
	}

	public void postByUrl(String urlPath, RequestParams params){
		HttpUtils utils = new HttpUtils();

		// Unlike post, a null params stays null, and the request then goes out with no identity
		// fields.
		if (params != null) {
			params.addBodyParameter("userId", info.getUserId());
			params.addBodyParameter("orgNo", info.getOrgNo());
		}

		utils.send(HttpRequest.HttpMethod.POST, urlPath, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// No toast is shown here; the caller only learns of the failure through
						// the null result.
						rendView(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("result == " + result.result);
						rendView(result.result);
					}

				});
	}
	
	public void postServlet(String method_code, RequestParams params,
			final boolean slience) {
		// Identity comes from the LoginUser SharedPreferences rather than the cached user; a
		// missing key is sent as an empty string.
		if (null == params) {
			params = new RequestParams();
		}
		SharedPreferences preferences = App.ctx.getSharedPreferences(
				"LoginUser", Context.MODE_PRIVATE);

		params.addBodyParameter("orgno", preferences.getString("orgNo", ""));
		params.addBodyParameter("userid", preferences.getString("userId", ""));
		// Timeout of 60000 ms (60 s), passed to the xUtils HttpUtils constructor rather than the
		// project's own HttpUtils.
		int timeout = 60000;
		com.lidroid.xutils.HttpUtils utils = new com.lidroid.xutils.HttpUtils(
				timeout);
		utils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrlPath() + method_code, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// When slience is true, the failure is reported only through
						// rendView(null).
						if (!slience) {
							Toast.makeText(App.ctx, "网络连接错误",
									Toast.LENGTH_SHORT).show();
						}
						rendView(null);
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						System.out.println("result == " + result.result);
						rendView(result.result);
					}

				});
	}

}
