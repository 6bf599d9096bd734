/*
 * Loads selectable options for one or more table fields and turns them into spinner-style
 * selectors bound to TextViews. The asynchronous overload posts the table/field pairs to the
 * "getFieldOption" action and hands the raw reply to the parsing overload, which can also be
 * called directly with a result already at hand. The arrays are parallel: entry i of tables,
 * fields and textViews together describe one selector. Parsing builds one SpinnerSelectedInfo per
 * entry and passes them all to a single SpinnerValue.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SpinnerSelectedInfo;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldOption {

    public static void init(final Context context, String[] tbl, String[] field, TextView[] textView) {
        init(context, tbl, field, textView, (SpinnerValue.ValueChangeCallBack) null);
    }

    /**
     * 从服务器获取字段选项并初始化下拉选择，callBack不为空时设置给选择控件
     */
    public static void init(final Context context, final String[] tables, final String[] fields, final TextView[] textViews, final SpinnerValue.ValueChangeCallBack callBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        // Builds comma-joined "table@@field" pairs; tables {"a","b"} with fields {"x","y"} give
        // "a@@x,b@@y,", and the trailing comma is cut off below. With empty arrays the string
        // stays empty and substring(0, -1) throws.
        String tblfields = "";
        for (int i = 0; i < tables.length; i++) {
            tblfields += tables[i] + "@@" + fields[i] + ",";
        }
        params.addBodyParameter("tblfields", tblfields.substring(0, tblfields.length() - 1));
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getFieldOption"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Runs in the request callback, so the selectors are built only after the server
                // has answered.
                init(context, tables, fields, textViews, responseInfo.result, callBack);
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    public static void init(Context context, String[] tables, String[] fields, TextView[] textViews, String result) {
        init(context, tables, fields, textViews, result, null);
    }

    public static void init(Context context, String[] tables, String[] fields, TextView[] textViews, String result, SpinnerValue.ValueChangeCallBack callBack) {
        try {
            ArrayList<SpinnerSelectedInfo> spinnerSelectList = new ArrayList<SpinnerSelectedInfo>();
            JSONObject resultObject = new JSONObject(result);
            //arraylist赋值
            for (int pos = 0; pos < tables.length; pos++) {
                ArrayList<String> noList = new ArrayList<String>();
                ArrayList<String> nameList = new ArrayList<String>();
                // Expects a reply shaped like {table: {field: [{value, label}, ...]}}; a missing
                // table or field throws a JSONException, which the catch below prints, and no
                // selector is built.
                JSONObject jsonObject = resultObject.getJSONObject(tables[pos]);
                JSONArray periodpromotionArray = jsonObject.getJSONArray(fields[pos]);
                for (int i = 0; i < periodpromotionArray.length(); i++) {
                    JSONObject temp = periodpromotionArray.getJSONObject(i);
                    // optString yields an empty string for a missing key, so noList and nameList
                    // stay the same length and aligned by index.
                    noList.add(temp.optString("value"));
                    nameList.add(temp.optString("label"));
                }
                spinnerSelectList.add(new SpinnerSelectedInfo(fields[pos], textViews[pos], noList, nameList));
            }
            SpinnerValue spinnerValue = new SpinnerValue(context, spinnerSelectList);
            if (callBack != null) {
                spinnerValue.setValueChangeCallBack(callBack);
            }
            spinnerValue.initSpinnerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
