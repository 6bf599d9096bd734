/*
 * A begin/end date bar with a search button: tapping either date text opens the date picker, and
 * after a pick the pair is checked so the begin date never sorts after the end date. The search
 * button calls the SimpleListener with two nulls, and the dates themselves are read through
 * getBeginTextStr and getEndTextStr.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.SimpleListener;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.ToastUtil;

/**
 * 选择时间的布局。包含【查询】按钮。当 【查询】按钮被点击时
 * 调用 SimpleListener
 */

public class SelectTimeLayout extends LinearLayout {

    private TextView beginText;
    private TextView endText;
    private SimpleListener listener;


    public SelectTimeLayout(Context context) {
        super(context);
        init();
    }

    public SelectTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init(){
        // The layout is inflated without a parent and attached with addView below.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_select_time,null,false);
        beginText = (TextView) view.findViewById(R.id.beginText);
        endText = (TextView) view.findViewById(R.id.endText);
        setOnListener(beginText);
        setOnListener(endText);
        view.findViewById(R.id.search_button)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a registered listener the search button does nothing.
                        if (listener != null) {
                            listener.done(null,null);
                        }
                    }
                });
        addView(view);
    }

    private void setOnListener(final TextView textView){
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener given to pickDate re-checks the pair using the field that was just
                // set.
                DateChooseView.pickDate(getContext(),textView,new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDate(textView);
            }
        });
            }
        });
    }

    private void checkDate(TextView modifyView){
        if(!TextUtils.isEmpty(beginText.getText())&&!TextUtils.isEmpty(endText.getText())
                &&(beginText.getText().toString().compareTo(endText.getText().toString()))>0) {
            ToastUtil.shortToast(getContext(), "开始日期应小于结束日期");
            // Only the field just picked is cleared, so the other keeps its value.
            modifyView.setText(null);
        }
    }

    public String getBeginTextStr() {
        return beginText.getText().toString();
    }

    public void setBeginTextStr(String beginStr) {
        beginText.setText(beginStr);
    }

    public String getEndTextStr() {
        return endText.getText().toString();
    }

    public void setEndTextStr(String endStr) {
        this.endText.setText(endStr);
    }

    public void setSearchListener(SimpleListener listener) {
        this.listener = listener;
    }
}
