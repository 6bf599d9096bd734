package net.telvonix.mdzhaj.ui.view;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

/**
 * 底部弹出pop，单选
 * <p>
 * The single-choice popup is the one BottomPopupWindow_MultiChoose already shows through its
 * showPopupWindow overloads (labels as a List or an array, optional title, optional
 * SpaceClickListener), so this class takes them over unchanged rather than copying them.
 */
public class BottomPopupWindow extends BottomPopupWindow_MultiChoose {

    /**
     * 单选参照项：选中项的名称显示在控件上，值放在 tag 中，随后调用 picked（可为 null）；没有可选项时只提示
     */
    public void showOptions(Activity context, final TextView textView, final List<NameValueBean> options,
                            final BottomPopupItemClickListener picked) {
        if (options.size() == 0) {
            Toast.makeText(context, "没有可选项", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> names = new ArrayList<String>();
        for (NameValueBean option : options) {
            names.add(option.name);
        }
        showPopupWindow(context, textView, names, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                textView.setText(options.get(position).name);
                textView.setTag(options.get(position).value);
                if (picked != null) {
                    picked.onItemClick(position);
                }
            }
        });
    }
}
