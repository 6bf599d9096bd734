package net.telvonix.mdzhaj.ui.view.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 带 JS 桥的 WebView
 * <p>
 * The page calls native code through the object "_dsbridge" with
 * {@code _dsbridge.call(methodName, argsJson)}. argsJson is a JSON object whose "data" member is
 * the argument handed to the method and whose "_dscbstub" member names a global JS function. The
 * method is looked up on the object given to setJavascriptInterface: a public method marked
 * {@link JavascriptInterface} taking (JSONObject, CompletionHandler). It runs on the main thread,
 * since such methods open dialogs and screens. When it calls
 * {@link CompletionHandler#complete(String)}, the named JS function is called with the value as a
 * string and then deleted. call returns "" to the page, or an error text when no such method
 * exists.
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    private Object jsInterface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * 设置页面可以调用的原生对象
     */
    public void setJavascriptInterface(Object object) {
        this.jsInterface = object;
    }

    /**
     * Public, since the WebView calls its method by reflection.
     */
    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            final Object target = jsInterface;
            if (target == null) {
                return "no javascript interface set";
            }
            final Method method;
            try {
                method = target.getClass().getMethod(methodName, JSONObject.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "no method " + methodName);
                return "no method " + methodName;
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                return "method " + methodName + " is not a javascript interface";
            }
            JSONObject data = new JSONObject();
            String callback = null;
            try {
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                JSONObject d = args.optJSONObject("data");
                if (d != null) data = d;
                callback = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                Log.e(TAG, "bad arguments for " + methodName + ": " + argStr);
            }
            final JSONObject arg = data;
            final CompletionHandler handler = new JsCallback(callback);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, arg, handler);
                    } catch (Exception e) {
                        Log.e(TAG, "call " + method.getName() + " failed", e);
                    }
                }
            });
            return "";
        }
    }

    /**
     * Sends a result to the page's one-shot callback. Without a callback name the result is
     * dropped.
     */
    private class JsCallback implements CompletionHandler {
        private final String callback;

        JsCallback(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(String retValue) {
            if (callback == null || callback.isEmpty()) return;
            String name = JSONObject.quote(callback);
            final String script = "try{window[" + name + "](" + JSONObject.quote(retValue == null ? "" : retValue)
                    + ");delete window[" + name + "];}catch(e){}";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
