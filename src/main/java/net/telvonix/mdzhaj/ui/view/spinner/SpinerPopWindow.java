/*
 * Popup menu that lists items below an anchor view and reports which one was picked. init inflates
 * the menu layout, fixes the width at 120dp and attaches a BaseSpinerAdapter to the ListView.
 * showAsDropDown records the anchor. A row click closes the popup, then passes that anchor and the
 * row position to the select listener.
 */
package net.telvonix.mdzhaj.ui.view.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.telvonix.mdzhaj.R;

/**
 * 选择器
 */
public class SpinerPopWindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private BaseSpinerAdapter<T> mAdapter;
    private BaseSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(BaseSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.menu_layout, null);
        setContentView(view);
        // 120dp 转换为像素
        int width = 120;
        // Adding 0.5 rounds to the nearest pixel: at density 2.0, 120 × 2 + 0.5 = 240.5, which
        // becomes 240; at density 1.5 the result is 180.
        width = (int) (width * mContext.getResources().getDisplayMetrics().density + 0.5f);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent popup background, so only the list's own background, set by
        // setBackGround, shows.
        ColorDrawable dw = new ColorDrawable(0x0);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.menu_list);
        mAdapter = new BaseSpinerAdapter<>(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 可以设置自己的适配器
     */
    public void setAdapter(BaseSpinerAdapter<T> mAdapter) {
        this.mAdapter = mAdapter;
        mListView.setAdapter(this.mAdapter);
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<T> data, int position) {
        // A null list or position -1 is ignored, and the current contents stay.
        if (data == null || position == -1) {
            return;
        }
        mAdapter.refreshData(data, position);
    }

    /**
     * 设置选择器的背景
     */
    public void setBackGround(int res) {
        mListView.setBackgroundResource(res);
    }

    private View anchor;

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The anchor is recorded for onItemClick; other PopupWindow show methods don't set it.
        this.anchor = anchor;
    }

    /**
     * 列表点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                            long id) {
        // The popup closes before the listener runs, and also when no listener is set.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(anchor, pos);
        }
    }

}
