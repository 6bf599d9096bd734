/*
 * Shows the server-defined options of one table field in a bottom popup and reports the option
 * picked. popFiledOption wraps the caller's listener in a callback; getFieldData fetches the
 * options through ActionRequestUtil and passes the first field's list to that callback, which
 * turns the names into popup labels.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.ActionUtil.ActionRequestUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class FieldOptionUtil {
    public static void popFiledOption(final Context context, final TextView textView, String tblNam, String field, final SimpleCallBack<NameValueBean> listener) {
        final SimpleCallBack<List<NameValueBean>> dataCb = new SimpleCallBack<List<NameValueBean>>() {
            @Override
            public void done(final List<NameValueBean> o, Exception e) {
                if (e == null) {
                    // Labels are built in the same order as o, so the popup's selectIndex picks
                    // the matching NameValueBean.
                    List<String> labels = new ArrayList<String>();
                    for (NameValueBean nameValueBean : o) {
                        labels.add(nameValueBean.name);
                    }

                    BottomPopupWindow popupWindow = new BottomPopupWindow();
                    // context is cast to Activity, so a context of any other kind throws
                    // ClassCastException here.
                    popupWindow.showPopupWindow((Activity) context, textView, labels, new BottomPopupItemClickListener() {
                        @Override
                        public void onItemClick(int selectIndex) {
                            listener.done(o.get(selectIndex), null);
                        }
                    });
                } else {
                    // On failure only a toast is shown; the caller's listener is not called.
                    ToastUtil.shortToast(App.ctx, e.getMessage());
                }
            }
        };
        getFieldData(tblNam, field, dataCb);
    }

    private static void getFieldData(String tblNam, String field, final SimpleCallBack<List<NameValueBean>> listener) {
        ActionRequestUtil.getFieldOption(new String[]{tblNam}, new String[]{field}, new ParseCallback<FieldOptionBean>() {
            @Override
            public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                if (e != null) {
                    listener.done(null, e);
                } else {
                    // Only one table/field pair was requested, so fields[0] holds its option list.
                    listener.done(fieldOptionBean.fields[0], null);
                }
            }
        });
    }
}
