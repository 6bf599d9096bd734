/*
 * Caches choice lists for table and field pairs and shows them in a bottom popup. init requests
 * the options for all pairs in one call and, if the reply arrives without error, stores each list
 * under a combined key. pop looks that key up and shows the names, then writes the chosen name and
 * value into the given TextView and passes the chosen item to an optional listener. Until that
 * reply has arrived, or if the request failed, pop shows nothing.
 */
package net.telvonix.mdzhaj.ui.survey;

import android.app.Activity;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class FieldOptionHelp {
    private HashMap<String, ArrayList<NameValueBean>> cacheData = new HashMap<>();

    public void init(final String[] tables, final String[] fields) {
        ActionRequestUtil.getFieldOption(tables, fields, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean resp) {
                if (e == null) {
                    // tables and fields are paired by index, so fields and resp.fields must hold
                    // at least as many entries as tables.
                    for (int i = 0; i < tables.length; i++) {
                        cacheData.put(getKey(tables[i], fields[i]), resp.fields[i]);
                    }
                }
            }
        });
    }

    public void pop(String tblNam, String field, Activity activity, TextView textView) {
        pop(tblNam, field, activity, textView, null);
    }

    public void pop(String tblNam, String field, Activity activity, final TextView textView, final SimpleListener listener) {
        final ArrayList<NameValueBean> nameValueBeans = cacheData.get(getKey(tblNam, field));
        if (nameValueBeans != null) {
            List<String> labels = new ArrayList<>();
            for (NameValueBean nameValueBean : nameValueBeans) {
                labels.add(nameValueBean.name);
            }
            BottomPopupWindow bottomPopupWindow = new BottomPopupWindow();
            bottomPopupWindow.showPopupWindow(activity, textView, labels, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The popup position indexes both labels and nameValueBeans, which were built
                    // in the same order; the name is shown and the value is kept in the view's
                    // tag.
                    textView.setText(nameValueBeans.get(position).name);
                    textView.setTag(nameValueBeans.get(position).value);
                    if (listener != null) {
                        listener.done(nameValueBeans.get(position), null);
                    }
                }
            });
        }
    }

    private String getKey(String tblNam, String field) {
        // For example SFZMYLGCJLLIN and SFFH_TYP give the key SFZMYLGCJLLIN@@SFFH_TYP.
        return tblNam + "@@" + field;
    }
}
