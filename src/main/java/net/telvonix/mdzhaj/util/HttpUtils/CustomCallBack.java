/*
 * Adapter over the xUtils string callback that hands subclasses only the response body on success
 * and only the error message on failure.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class CustomCallBack extends RequestCallBack<String> {

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// The HttpException is dropped; only its message string is passed on.
		onFailure(arg1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		onSuccess(responseInfo.result);
	}

	public abstract void onSuccess(String responseInfo);

	public abstract void onFailure(String error);

}
