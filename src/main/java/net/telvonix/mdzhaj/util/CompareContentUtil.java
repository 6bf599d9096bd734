/*
 * Takes a snapshot at construction of the text of every TextView and the image paths of every
 * ImageLayout in the activity's window. isExit scans again and compares against that snapshot: if
 * anything differs it asks before calling the back callback, otherwise it calls it straight away.
 * confirm scans for empty non-button TextViews whose hint contains "必填" or "必选". It marks the
 * first one with an error and stops; only when none is found does it call the confirm callback.
 * The scan lists are shared and rebuilt on each pass, while the two compare lists hold the fixed
 * baseline.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.ImageLayout;

/**
 * 界面放弃、确认逻辑判断
 */
public class CompareContentUtil {
    //TextView控件中所有内容的string集合
    private List<String> textViewList = new ArrayList<>();
    //图片所有地址：path的string集合
    private List<String> imageLayoutPaths = new ArrayList<>();
    /**
     * An empty message makes mySetError show nothing.
     */
    private String errorInfo = "此项必填";
    private Drawable drawable;
    private List<String> compareTextViewList = new ArrayList<>();
    private List<String> compareImageLayoutList = new ArrayList<>();
    private List<TextView> compareTextList = new ArrayList<>();
    private List<ListView> expandListViewList = new ArrayList<>();
    private CompareOnclickListen compareOnclickListen;
    private ConfirmClickListen confirmClickListen;

    /**
     * Must be constructed once the layout and its initial values are in place, since the snapshot
     * taken here is the baseline for change detection.
     */
    public CompareContentUtil(Activity activity) {
        //为了在mySetError时使用的图片
        drawable = activity.getResources().getDrawable(
                R.drawable.eventhome_degree_icon_3);
        getViewAllActivity(activity);
        // Copies are kept because the scan lists are cleared and refilled on every later pass.
        compareTextViewList.addAll(textViewList);
        compareImageLayoutList.addAll(imageLayoutPaths);
    }

    //遍历所有的TextView & ImageLayout
    private void getViewAllActivity(Activity activity) {
        // Starting from the decor view covers every view in the window, not only the content
        // layout.
        getViewAllContent(activity.getWindow().getDecorView());
    }

    //将某个视图以下的TextView & ImageLayout
    private void getViewAllContent(View view) {
        compareTextList.clear();
        textViewList.clear();
        imageLayoutPaths.clear();
        expandListViewList.clear();
        List<View> viewList = new ArrayList<>();
        viewList.addAll(getAllChildViews(view));
        for (int i = 0; i < viewList.size(); i++) {
            View v = viewList.get(i);
            // Button and EditText are TextView subclasses, so their text lands in the snapshot
            // too.
            if (v instanceof TextView) {
                compareTextList.add((TextView) v);
                textViewList.add(((TextView) v).getText().toString());
            } else if (v instanceof ImageLayout) {
                imageLayoutPaths.addAll(((ImageLayout) v).getImagePaths());
            } else if (v instanceof ListView) {
                expandListViewList.add((ListView) v);
            }
        }
    }

    //深度遍历ViewGroup，获取所有子视图
    private List<View> getAllChildViews(View view) {
        // Pre-order traversal: each child comes before its descendants. That keeps the order
        // stable between scans, which matters because the comparison is order-sensitive.
        List<View> allChildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allChildren.add(viewchild);
                allChildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allChildren;
    }

    //返回时比较内容是否修改
    public void isExit(Activity activity, CompareOnclickListen listener) {
        // Stored in a field because the dialog callback uses it later.
        compareOnclickListen = listener;
        isExit(activity);
    }

    //提交前校验必填项
    public void confirm(Activity activity, ConfirmClickListen listener) {
        confirmClickListen = listener;
        confirm(activity);
    }

    //供Activity直接修改必填提示
    public void setConfirmError(String e, Drawable drawable) {
        this.errorInfo = e;
        this.drawable = drawable;
    }

    private void mySetError(TextView textView) {
        if (!TextUtils.isEmpty(errorInfo)) {
            // TextView.setError with a drawable needs the icon's bounds to be set first.
            drawable.setBounds(0, 100, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            textView.setError(errorInfo, drawable);
        }
    }

    private void isExit(Activity activity) {
        boolean isSame = true;
        //重新获取一遍
        textViewList.clear();
        imageLayoutPaths.clear();
        getViewAllActivity(activity);
        // List.equals compares element by element in order, so changed text, a changed image path
        // or a different number of either counts as modified.
        if (!compareTextViewList.equals(textViewList)
                || !compareImageLayoutList.equals(imageLayoutPaths)) {
            isSame = false;
        }
        // "是" runs the back callback; "否" does nothing, which leaves the user on the screen.
        if (!isSame) {
            new AlertDialog.Builder(activity).setMessage("是否放弃本次修改")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            compareOnclickListen.backOnclickListen();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
                    .create().show();
        } else {

            compareOnclickListen.backOnclickListen();
        }
    }

    //send前校验项
    private void confirm(Activity activity) {
        getViewAllActivity(activity);
        for (int i = 0; i < compareTextList.size(); i++) {
            // Buttons are skipped because Button extends TextView and would otherwise be checked
            // as fields.
            if (!(compareTextList.get(i) instanceof Button)) {
                TextView v = compareTextList.get(i);
                if (TextUtils.isEmpty(v.getText().toString())) {
                    // Only empty fields whose hint marks them as required count. The first one in
                    // traversal order gets the error, and the return keeps the confirm callback
                    // from running.
                    if ((!TextUtils.isEmpty(v.getHint()))
                            && (v.getHint().toString().contains("必填") || v
                            .getHint().toString().contains("必选"))) {
                        v.setFocusable(true);
                        mySetError(v);
                        return;
                    }
                }
            }
        }
        // Reached only when no required field is empty.
        confirmClickListen.confirmClickListen();
    }

    //提供给Activity的接口
    public static interface CompareOnclickListen {
        void backOnclickListen();
    }

    public static interface ConfirmClickListen {
        void confirmClickListen();
    }
}
