/*
 * Fills dropdown pickers with option lists and wires each one to a TextView.
 * initSpinnerDateFromService posts requestParams to app.getUrl(service), and the parser copies,
 * for each index i, the code and name fields of the JSON array named by responeInfos.get(i) into
 * spinnerSelectList.get(i). It then wires the pickers: initSpinnerdata if pop windows were passed
 * in, otherwise initSpinnerView, which builds one window per entry. A pick writes the name to the
 * TextView, the code to its tag and selectNo, then reports through the callbacks. All lists are
 * matched by index, so their lengths must agree.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SimpleResponeInfo;
import net.telvonix.mdzhaj.entity.SpinnerSelectedInfo;
import net.telvonix.mdzhaj.entity.TwoInfo1;
import net.telvonix.mdzhaj.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.mdzhaj.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过请求为spinnerdate赋值
 */

public class SpinnerValue {

    /**
     * Used only to build new SpinerPopWindow instances in initSpinnerView and
     * initSpinnerViewWithWidthControl.
     */
    private Context context;
    /**
     * Resolves the service name to a full URL before the request is sent.
     */
    private App app;
    private String service;   //请求url
    private ArrayList<TwoInfo1> requestParams;   //请求参数
    /**
     * Per-spinner JSON key names (rows, no, name), read at the same index as spinnerSelectList;
     * set only by the full constructor.
     */
    private ArrayList<SimpleResponeInfo> responeInfos;
    /**
     * When null, the parser takes the initSpinnerView path and creates windows itself instead of
     * filling these.
     */
    private ArrayList<SpinerPopWindow> spinerPopWindows = null;
    /**
     * Each entry collects its codes and names in no_results and name_results, and owns the
     * TextView that shows and opens the picker.
     */
    private ArrayList<SpinnerSelectedInfo> spinnerSelectList;
    /**
     * Set by initSpinnerDateFromService or setCallBack; every call site checks for null, so no
     * callback is needed.
     */
    private ValueCallBack callBack = null;
    /**
     * Only initSpinnerView calls this; the other two wiring methods ignore it.
     */
    private ValueChangeCallBack valueChangeCallBack = null;

    public interface ValueCallBack {
        void handlerDate();

        void onSelect(int position, int i);
    }

    public interface ValueChangeCallBack {
        void onChanged(String no, String name);
    }

    /**
     * The only constructor that sets service, requestParams and responeInfos, all of which
     * initSpinnerDateFromService and the parser read.
     */
    public SpinnerValue(Context context, String service, ArrayList<TwoInfo1> requestParams, ArrayList<SimpleResponeInfo> responeInfos,
                        ArrayList<SpinerPopWindow> spinerPopWindows, ArrayList<SpinnerSelectedInfo> spinnerSelectList) {
        this.context = context;
        app = (App) context.getApplicationContext();
        this.service = service;
        this.requestParams = requestParams;
        this.responeInfos = responeInfos;
        this.spinerPopWindows = spinerPopWindows;
        this.spinnerSelectList = spinnerSelectList;
    }

    /**
     * For option lists the caller has already filled; call initSpinnerView or
     * initSpinnerViewWithWidthControl directly afterwards.
     */
    public SpinnerValue(Context context, ArrayList<SpinnerSelectedInfo> spinnerSelectList) {
        this.context = context;
        app = (App) context.getApplicationContext();
        this.spinnerSelectList = spinnerSelectList;
    }

    /**
     * Supplies ready-made windows for initSpinnerdata; index i of spinerPopWindows pairs with
     * index i of spinnerSelectList.
     */
    public SpinnerValue(Context context, ArrayList<SpinerPopWindow> spinerPopWindows, ArrayList<SpinnerSelectedInfo> spinnerSelectList) {
        this.context = context;
        app = (App) context.getApplicationContext();
        this.spinerPopWindows = spinerPopWindows;
        this.spinnerSelectList = spinnerSelectList;
    }

    /**
     * Same as the two-argument form, but each pick made through initSpinnerView is also reported
     * as a code and name pair.
     */
    public SpinnerValue(Context context, ArrayList<SpinnerSelectedInfo> spinnerSelectList, ValueChangeCallBack valueChangeCallBack) {
        this.context = context;
        app = (App) context.getApplicationContext();
        this.spinnerSelectList = spinnerSelectList;
        this.valueChangeCallBack = valueChangeCallBack;
    }

    /**
     * Returns at once; the request runs asynchronously and the lists and listeners are set up only
     * when a response arrives.
     */
    public void initSpinnerDateFromService(final ValueCallBack callBack){
        // Stored before sending so that the wiring step, which runs after parsing, can call
        // handlerDate and onSelect.
        this.callBack = callBack;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Each TwoInfo1 becomes one form body field of the POST.
        for (TwoInfo1 info : requestParams) {
            params.addBodyParameter(info.key, info.value);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, app.getUrl(service), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("initSpinnerDate", "response = " + responseInfo.result);
                // A success with a body hands it to the parser; on failure nothing is filled and
                // handlerDate is never called.
                parseFieldOptionResponse(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //spinnerdate解析
    private void parseFieldOptionResponse(String result) {
        // A null or empty body is ignored, so no wiring happens.
        if (!TextUtils.isEmpty(result)) {
            try {
                // Example: with rows "list", no "id", name "text" and a body
                // {"list":[{"id":"3","text":"A"}]}, no_results gains "3" and name_results gains
                // "A".
                JSONObject jsonObject = new JSONObject(result);
                // The loop runs over spinnerSelectList, so responeInfos needs at least as many
                // entries.
                for (int i = 0; i < spinnerSelectList.size(); i++) {
                    SimpleResponeInfo responeInfo = responeInfos.get(i);
                    SpinnerSelectedInfo selectedInfo = spinnerSelectList.get(i);
                    // Throws if the key is missing. The catch below then stops, so earlier
                    // spinners are filled, later ones are not, and no wiring runs.
                    JSONArray jsonArray = jsonObject.getJSONArray(responeInfo.rows);
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject temp = jsonArray.getJSONObject(k);
                        // optString yields an empty string for a missing field, so both lists
                        // always grow together and stay aligned by position.
                        selectedInfo.no_results.add(temp.optString(responeInfo.no));
                        selectedInfo.name_results.add(temp.optString(responeInfo.name));
                    }
                }
                // Results are appended, not replaced, so a second response adds its options after
                // the first.
                if (spinerPopWindows != null) {
                    initSpinnerdata();
                } else {
                    initSpinnerView();
                }
            } catch (Exception e) {
                // JSON and index errors are printed and swallowed; callers get no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets callers that skip initSpinnerDateFromService still receive onSelect and handlerDate.
     */
    public void setCallBack(ValueCallBack callBack) {
        this.callBack = callBack;
    }

    //请求的数据处理
    public void initSpinnerdata() {
        // Walks the supplied windows; spinnerSelectList must have at least as many entries.
        for (int i = 0; i < spinerPopWindows.size(); i++) {
            final SpinerPopWindow spinerPopWindow = spinerPopWindows.get(i);
            final SpinnerSelectedInfo currentSpinner = spinnerSelectList.get(i);
            // Final copy of the loop index so the listener can report which spinner was picked.
            final int position=i;
            // Loads this spinner's names into its window as the visible options.
            spinerPopWindow.refreshData(currentSpinner.name_results, 0);

            spinerPopWindows.get(i).setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                public void onItemClick(View view, int pos) {
                    // Rejects negative positions; pos indexes both lists because they were filled
                    // in step.
                    if (pos >= 0 && pos <= currentSpinner.no_results.size()) {
                        currentSpinner.textView.setText(currentSpinner.name_results.get(pos));

                        // The code goes to both the tag and selectNo, so it can be read from
                        // either the view or the info object.
                        currentSpinner.textView.setTag(currentSpinner.no_results.get(pos));
                        currentSpinner.selectNo = currentSpinner.no_results.get(pos);
                        if (null != callBack) {
                            callBack.onSelect(position,pos);
                        }
                    }
                }
            });
            // Each tap opens the window just below the TextView, resized to the TextView's current
            // width.
            currentSpinner.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (spinerPopWindow != null) {
                        spinerPopWindow.setWidth(currentSpinner.textView.getWidth());
                        spinerPopWindow.showAsDropDown(currentSpinner.textView);
                    }

                }
            });

            // Preselects the first option when there is one; unlike a pick, this sets text and
            // selectNo but leaves the tag unset.
            if (currentSpinner.no_results.size() > 0) {
                currentSpinner.textView.setText(currentSpinner.name_results.get(0));
                currentSpinner.selectNo = currentSpinner.no_results.get(0);
            }
        }
        // Fires once after every spinner is wired, not once per spinner.
        if(null!=callBack)
            callBack.handlerDate();

    }

    /**
     * Creates a fresh window per entry, so calling it again replaces each TextView's click
     * listener with one tied to a new window. There is no preselection, so the text stays as it
     * was until a pick.
     */
    public void initSpinnerView() {
        for (int i = 0; i < spinnerSelectList.size(); i++) {
            SpinerPopWindow spinerPopWindow = new SpinerPopWindow(context);
            final SpinnerSelectedInfo currentSpinner = spinnerSelectList.get(i);
            final int position=i;
            spinerPopWindow.refreshData(currentSpinner.name_results, 0);

            spinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                public void onItemClick(View view, int pos) {
                    if (pos >= 0 && pos <= currentSpinner.no_results.size()) {
                        currentSpinner.textView.setText(currentSpinner.name_results.get(pos));
                        currentSpinner.textView.setTag(currentSpinner.no_results.get(pos));
                        currentSpinner.selectNo = currentSpinner.no_results.get(pos);
                        if (null != callBack) {
                            callBack.onSelect(position,pos);
                        }
                        // Runs after onSelect and passes the same code and name that were just
                        // written to the view.
                        if (valueChangeCallBack != null) {
                            valueChangeCallBack.onChanged(currentSpinner.no_results.get(pos), currentSpinner.name_results.get(pos));
                        }
                    }
                }
            });

            // Copy that the click listener can capture.
            final SpinerPopWindow finalSpinerPopWindow = spinerPopWindow;
            currentSpinner.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (finalSpinerPopWindow != null) {
                        finalSpinerPopWindow.setWidth(currentSpinner.textView.getWidth());
                        finalSpinerPopWindow.showAsDropDown(currentSpinner.textView);
                    }
                }
            });

        }
        // As in initSpinnerdata, signals that all spinners are wired.
        if(null!=callBack)
            callBack.handlerDate();

    }


    /**
     * Like initSpinnerView, but views[i] is used as the anchor and width source for spinner i,
     * while its TextView still opens it. views must have at least as many entries as
     * spinnerSelectList, and valueChangeCallBack is not called here.
     */
    public void initSpinnerViewWithWidthControl(final View[] views) {
        for (int i = 0; i < spinnerSelectList.size(); i++) {
            SpinerPopWindow spinerPopWindow = new SpinerPopWindow(context);
            final SpinnerSelectedInfo currentSpinner = spinnerSelectList.get(i);
            final int position=i;
            spinerPopWindow.refreshData(currentSpinner.name_results, 0);

            spinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                public void onItemClick(View view, int pos) {
                    if (pos >= 0 && pos <= currentSpinner.no_results.size()) {
                        currentSpinner.textView.setText(currentSpinner.name_results.get(pos));
                        currentSpinner.textView.setTag(currentSpinner.no_results.get(pos));
                        currentSpinner.selectNo = currentSpinner.no_results.get(pos);
                        if (null != callBack) {
                            callBack.onSelect(position,pos);
                        }
                    }
                }
            });

            final SpinerPopWindow finalSpinerPopWindow = spinerPopWindow;
            currentSpinner.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (finalSpinerPopWindow != null) {
                        // The width comes from the anchor view, which may be wider than the
                        // TextView, such as a whole row.
                        finalSpinerPopWindow.setWidth(views[position].getWidth());
                        finalSpinerPopWindow.showAsDropDown(views[position]);
                    }
                }
            });

        }
        if(null!=callBack)
            callBack.handlerDate();

    }

    /**
     * Only read by initSpinnerView, so it must be set before a pick is made there.
     */
    public void setValueChangeCallBack(ValueChangeCallBack valueChangeCallBack) {
        this.valueChangeCallBack = valueChangeCallBack;
    }
}
