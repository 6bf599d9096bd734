/*
 * Collects shared helpers for the isolation-info screens: URL building, requesting field
 * enumerations from the server, list and view-state checks, today's date, and a bottom selection
 * popup. getFieldOption joins table and field names into one body parameter, posts it, and hands
 * either the parsed bean or an error to the caller's ParseCallback. The popup helpers are instance
 * methods that all end in the six-argument showPopupWindow; the NameValueBean version also writes
 * the chosen name and value back into a TextView.
 */
package net.telvonix.mdzhaj.ui.isolatiuon_info.othertools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.ActionUtil.JsonParseUtil;
import net.telvonix.mdzhaj.util.ActionUtil.ParseCallback;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.FieldOptionBean;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 将一些常用的操作写成静态常量和静态方法
 */

public class Tools {

    /**
     * Log tag shared with the list fragment's Log calls.
     */
    public static final String myTAG = "mytag";

    /**
     * Appends the action directly to AppConfig.testMockUrl with no separator, so any slash must
     * already be in one of the two strings.
     */
    public static String getTestMockUrl(String action){
        return AppConfig.testMockUrl+action;
    }

    /**
     * 根据字段的tblname和fieldname，重新组装字段filedname，向服务器请求枚举
     * @param tables 字段所属表
     * @param fields 字段名称
     * @param callback 请求回调
     */
    public static void getFieldOption(final String[] tables, final String[] fields, final ParseCallback callback) {
        // fields must be at least as long as tables, since both are read with the same index;
        // tables {"a","b"} with fields {"x","y"} give "a@@x,b@@y," here.
        String tblfields = "";
        for (int i = 0; i < tables.length; i++) {
            tblfields = tblfields + tables[i] + "@@" + fields[i] + ",";
        }

        // Drops the trailing comma, giving "a@@x,b@@y"; with an empty tables array the string
        // stays empty and the substring is skipped, so no negative end index is used.
        if (!TextUtils.isEmpty(tblfields)) {
            tblfields = tblfields.substring(0, tblfields.length() - 1);
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("tblfields", tblfields);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Utils.getMockUrl("getFieldOption"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The parser also receives the requested tables and fields; a null bean is
                        // reported exactly like a network failure, so the callback gets either an
                        // error with null or null with a bean, never both.
                        FieldOptionBean bean = JsonParseUtil.getFieldOption(responseInfo.result, tables, fields);
                        if (bean == null) {
                            callback.complete(new Exception("数据异常"), null);
                        } else {
                            callback.complete(null, bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception("数据异常"), null);
                    }
                });
    }


    /**
     * 判断列表是否为空
     */
    public static <T> boolean listIsEmpty(List<T> t) {
        // A null list counts as empty, so callers need no separate null check.
        return (t == null || t.size() == 0);
    }

    /**
     * 让一个ViewGroup下所有child View 都不可用
     * @param parent 父控件
     */
    public static void blockAllChildView(ViewGroup parent){
        // Walks the tree depth first: nested ViewGroups are recursed into but not disabled
        // themselves, so only leaf views get setEnabled(false) and the margin and hint changes.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                blockAllChildView((ViewGroup) parent.getChildAt(i));
                int key = parent.getChildAt(i).getId();
            } else {

                changeViewState(parent.getChildAt(i),false);
            }
        }
    }


    /**
     * 将控件变为可用(或不可用)状态
     * @param view 要重设的控件
     * @param enabled 是否可用{true:可用；false:不可用}
     */
    private static void changeViewState(View view, boolean enabled){
        view.setEnabled(enabled);
        if (view instanceof TextView) {
            //按右侧图标宽度手动修改marginright
            Drawable[] drawables = ((TextView) view).getCompoundDrawables();
            // Index 2 of getCompoundDrawables is the right-hand drawable; the other three are
            // passed back unchanged below.
            Drawable drawable = drawables[2];
            if (drawable != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int oldRightMargin = lp.rightMargin;
                // A right margin of 20 with a 16-pixel icon becomes 4 when disabled and 20 again
                // when enabled. Nothing records the current state, so each call shifts the margin
                // again, and the layout params must be MarginLayoutParams for the cast to hold.
                if (enabled) {
                    lp.rightMargin = oldRightMargin + drawable.getIntrinsicWidth();
                } else {
                    lp.rightMargin = oldRightMargin - drawable.getIntrinsicWidth();
                }
                view.setLayoutParams(lp);
            }
            ((TextView) view).setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
            ((TextView) view).setHint("");
        }
    }


    /**
     * Does nothing when itemClickListener is null. The empty title means no header, so positions
     * map one to one onto list; a pick sets the name as text and the value as tag before passing
     * the position on.
     */
    public void showPopupWindow(final Activity context, final TextView parentView,
                                final List<NameValueBean> list,
                                final BottomPopupItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            String[] strArray=new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strArray[i]=list.get(i).getName();
            }
            showPopupWindow(context,parentView,"", strArray, new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    parentView.setText(list.get(position).getName());
                    parentView.setTag(list.get(position).getValue());
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Passes a null space listener, so a tap on the area around the list dismisses the popup.
     */
    public void showPopupWindow(final Activity context, final View parentView, String title, String[] label,
                                final BottomPopupItemClickListener itemClickListener) {
        showPopupWindow(context,parentView,title,label,itemClickListener,null);
    }

    /**
     * 点击弹出popwindow选择列表
     *
     * @param context           上下文
     * @param parentView        弹出框父布局
     * @param title             标题
     * @param label             内容
     * @param itemClickListener 点击选项操作事件
     */
    public void showPopupWindow(final Activity context, final View parentView, final String title, String[] label,
                                final BottomPopupItemClickListener itemClickListener,final BottomPopupWindow.SpaceClickListener spaceClickListener) {
        View contentView = context.getLayoutInflater().inflate(R.layout.bottompopwindow, null);
        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setClippingEnabled(false);
        pop.setBackgroundDrawable(new ColorDrawable()); // 要为popWindow设置一个背景才有效
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Replaces the constructor's sizes with the full screen width and height, so the popup
        // covers the screen and taps beside the list reach bottompop_layout.
        pop.setWidth(displayMetrics.widthPixels);
        pop.setHeight(displayMetrics.heightPixels);

        // Shown at 0,0 with no gravity; parentView only supplies the window to attach to.
        pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);

        RelativeLayout bottompop_layout = (RelativeLayout) contentView.findViewById(R.id.bottompop_layout);
        bottompop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a space listener the popup is not dismissed here; only the listener runs.
                if (spaceClickListener==null) {
                    pop.dismiss();
                }else{
                    spaceClickListener.onClick();
                }
            }
        });

        ListView bottompop_listview = (ListView) contentView.findViewById(R.id.bottompop_listview);
        bottompop_listview.setAdapter(new ArrayAdapter<>(context, R.layout.listview_item, label));
        bottompop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With a title, position 0 is the header and is ignored, and later positions shift
                // down by one: tapping position 3 reports item 2. The popup closes after any tap,
                // header included.
                if (!TextUtils.isEmpty(title)){
                    if (position>0) {
                        itemClickListener.onItemClick(position-1);
                    }
                } else {
                    itemClickListener.onItemClick(position);
                }

                pop.dismiss();
            }

        });
        // The header exists only for a non-empty title, matching the position shift in the click
        // handler above.
        if (!TextUtils.isEmpty(title)) {
            View headerview = context.getLayoutInflater().inflate(R.layout.bottompopwindow_header, null);
            TextView bottompop_title = (TextView) headerview.findViewById(R.id.bottompop_title);
            bottompop_title.setText(title);
            bottompop_listview.addHeaderView(headerview);
        }
    }


    public static String getDate(){
        // Formats the current time as yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
}
