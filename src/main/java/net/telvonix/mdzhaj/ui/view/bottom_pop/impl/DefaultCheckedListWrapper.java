/*
 * Shows a titled, scrolling list of AbsData items in a bottom popup and reports the user's choice
 * through OnCheckedCallBack. The constructor copies the items, and initView inflates the title,
 * list and bottom buttons, builds a DefaultRvAdapter on the shared mDataList and wires the clicks.
 * In single mode a tap replaces the one selected item and reports it at once; in multi mode taps
 * toggle items and rebuild mCheckDataList, which the confirm button reports. setOnCheckedCallBack
 * must be called before a single-mode tap, since that tap calls the listener without a null test.
 */
package net.telvonix.mdzhaj.ui.view.bottom_pop.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.DefaultRvAdapter;
import net.telvonix.mdzhaj.ui.view.recycler.OnItemClickListener;

public class DefaultCheckedListWrapper extends AbsWrapper {
    protected String title;
    /**
     * mCheckDataList holds the current selection and is handed to the callback itself, so the
     * receiver sees later changes to it.
     */
    protected List<AbsData> mDataList, mCheckDataList = new ArrayList<>();
    protected boolean isSingleCheck, isSearch;
    protected OnCheckedCallBack mListener;
    protected DefaultRvAdapter mAdapter;  // adapter

    private RecyclerView mRvContent;  // rv
    private TextView tvTitle, actionConfirm, actionCancel;  // views

    public DefaultCheckedListWrapper(List<? extends AbsData> dataList, boolean isSingleCheck, boolean isSearch, String title) {
        // Copying into a new ArrayList leaves the caller's list untouched and gives a list typed
        // as AbsData; a null list becomes an empty one.
        mDataList = dataList == null ? new ArrayList<AbsData>() : new ArrayList<AbsData>(dataList);
        this.isSingleCheck = isSingleCheck;
        this.isSearch = isSearch;
        this.title = title;
    }


    public DefaultCheckedListWrapper(List<? extends AbsData> dataList, boolean isSingleCheck, boolean isSearch) {
        this(dataList, isSingleCheck, isSearch, "请选择");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_popup_list_default;
    }

    @Override
    public void initView(View view) {
        // views
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        mRvContent = (RecyclerView) view.findViewById(R.id.rv_content);

        // vs
        ViewStub vsBottom = (ViewStub) view.findViewById(R.id.vs_bottom);
        // The stub's views, including the confirm and cancel buttons, exist only after inflation,
        // so the lookups below must come after it.
        vsBottom.inflate();
        actionConfirm = (TextView) view.findViewById(R.id.action_confirm);
        actionCancel = (TextView) view.findViewById(R.id.action_cancel);

        // behavior
        actionConfirm.setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.divider).setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);

        // recycler
        configRv(view.getContext());

        // 其他控件点击事件
        initAction();
    }

    private void configRv(Context context) {
        mRvContent.setNestedScrollingEnabled(false);
        mRvContent.setLayoutManager(new LinearLayoutManager(context));
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mAdapter = new DefaultRvAdapter(context, mDataList);
        mAdapter.setSingleCheck(isSingleCheck);
        mRvContent.setAdapter(mAdapter);
    }

    private void initAction() {
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 选中回调
                if (isSingleCheck) {
                    // Clearing first keeps at most one item, so the reported list always has size
                    // one here.
                    if (!mCheckDataList.isEmpty()) {
                        mCheckDataList.clear();
                    }
                    mCheckDataList.add(mDataList.get(position));
                    mListener.onChecked(mCheckDataList);
                } else {
                    // Each item is checked against its own flag, so mCheckDataList is rebuilt to
                    // match the adapter. With items 0 and 1 checked, tapping 1 unchecks and
                    // removes it, leaving only 0; contains keeps an item from being added twice.
                    for (int i = 0; i < mDataList.size(); i++) {
                        AbsData iData = mDataList.get(i);
                        if (i == position) {  // 选中
                            // 反转
                            iData.setChecked(!iData.isChecked());
                        }
                        if (iData.isChecked()) {
                            if (!mCheckDataList.contains(iData)) {
                                mCheckDataList.add(iData);
                            }
                        } else {  // 自动移除
                            mCheckDataList.remove(iData);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        if (actionConfirm != null)
            actionConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onChecked(mCheckDataList);
                }
            });
        if (actionCancel != null) {
            actionCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onCancel();
                }
            });
        }
    }

    @Override
    public List<AbsData> getDataList() {
        return mDataList;
    }

    public DefaultCheckedListWrapper setOnCheckedCallBack(OnCheckedCallBack listener) {
        mListener = listener;
        return this;
    }

    /**
     * tvTitle is set in initView, so calling this earlier fails.
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(this.title);
    }

    public interface OnCheckedCallBack {
        void onChecked(List<AbsData> checkedList);

        void onCancel();
    }
}
