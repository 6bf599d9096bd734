/*
 * Base for presenters that send POST requests to a configured server for a BaseView. doPost builds
 * the URL from the ip and port saved in the "address" SharedPreferences plus a fixed web-service
 * path, sends the request and keeps its handler. detach and detachAll cancel these handlers and
 * drop the view reference, after which getIpPort can no longer reach a context.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public abstract class BasePresenter<T extends BaseView> {

    protected T mView;
    /**
     * Created on first attach; holds in-flight requests so detachAll can cancel them.
     */
    private List<HttpHandler> mHttpHandlers;

    public BasePresenter(T view) {
        this.mView = view;
    }

    protected void doPost(String url, RequestParams params, AbsRequestCalBack callBack) {
        // The timeout value 25000 is passed to the project's HttpUtils for every call.
        HttpUtils httpUtils = new HttpUtils( 25000 );
        HttpHandler httpHandler = httpUtils.sendSafe( HttpRequest.HttpMethod.POST, getUrl( url ), params, callBack );
        attach( httpHandler );
    }

    /**
     * A null handler is ignored, so a request that failed to start is not tracked.
     */
    protected void attach(HttpHandler httpHandler) {
        if (httpHandler == null) {
            return;
        }
        if (mHttpHandlers == null) {
            mHttpHandlers = new ArrayList<>();
        }
        mHttpHandlers.add( httpHandler );
    }

    /**
     * Cancels one tracked request and also clears mView, so the presenter cannot be used further.
     */
    public void detach(HttpHandler httpHandler) {
        if (mHttpHandlers != null && !mHttpHandlers.isEmpty() && httpHandler != null) {
            if (mHttpHandlers.contains( httpHandler )) {
                mHttpHandlers.remove( httpHandler );
            }
            if (!httpHandler.isCancelled()) {
                httpHandler.cancel();
            }
            mView = null;
        }
    }

    /**
     * 销毁所有传递的Handler
     */
    public void detachAll() {
        // Nothing happens, and mView stays set, when no request was ever attached.
        if (mHttpHandlers != null && !mHttpHandlers.isEmpty()) {
            for (HttpHandler httpHandler : mHttpHandlers) {
                if (!httpHandler.isCancelled()) {
                    httpHandler.cancel();
                }
            }
            mHttpHandlers.clear();
            mView = null;
        }
    }


    private String getUrl(String path) {
        String finalPath = path.startsWith( "/" ) ? path.substring( 1, path.length() ) : path;
        return getIpPort() + "/Liems/webservice/" + finalPath;
    }
    private String getIpPort() {
        // Reads through the view's context, so it needs mView to be set.
        SharedPreferences sharedPreferences = mView.getVContext().getSharedPreferences( "address", Activity.MODE_PRIVATE );
        String tempIp = sharedPreferences.getString( "ip", null );
        String tempPort = sharedPreferences.getString( "port", null );
        return  "http://" + tempIp + ":" + tempPort;
    }

    /**
     * Every request built from these params carries the current user id and org number.
     */
    protected RequestParams getCommonRequestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter( "userid", App.ctx.getUserId_2() );
        params.addBodyParameter( "orgno", App.ctx.getOrgNo() );
        return params;
    }
}
