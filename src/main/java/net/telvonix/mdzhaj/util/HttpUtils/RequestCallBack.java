/*
 * Abstract callback with one method for a successful xUtils ResponseInfo and one for an
 * HttpException failure with its message.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
