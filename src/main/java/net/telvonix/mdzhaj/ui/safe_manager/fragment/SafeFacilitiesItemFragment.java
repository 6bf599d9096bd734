/*
 * Shows a paged, pull-to-refresh list for one type and filter set, fetched through the presenter;
 * tapping a row opens SafeFacilitiesInfoActivity. refresh and loadMore set page and request that
 * page, and onGetSafeFacilitiesListCallBack then replaces the rows on page 1, appends them on
 * later pages, or rolls page back on failure. The adapter shares mDataList, so each successful
 * change is followed by notifyDataSetChanged.
 */
package net.telvonix.mdzhaj.ui.safe_manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseFragment;
import net.telvonix.mdzhaj.ui.base_vp.AbstractBaseListAdapter;
import net.telvonix.mdzhaj.ui.safe_manager.IContract;
import net.telvonix.mdzhaj.ui.safe_manager.PresenterImpl;
import net.telvonix.mdzhaj.ui.safe_manager.act.SafeFacilitiesInfoActivity;
import net.telvonix.mdzhaj.ui.safe_manager.entity.SafeFacilitiesListEntity;
import net.telvonix.mdzhaj.ui.view.DefaultEmptyView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ToastUtil;

public class SafeFacilitiesItemFragment extends AbstractBaseFragment<PresenterImpl> implements IContract.SafeFacilitiesListView {

    XListView lvContent;
    DefaultEmptyView emptyView;
    private InnerParam mParam;
    private int type;

    private ThisAdapter mAdapter;
    private List<SafeFacilitiesListEntity.RowsBean> mDataList = new ArrayList<>();

    /**
     * Page number of the last request, starting at 1; it is moved before each request and
     * corrected in the callback.
     */
    private int page = 1;
    private final int limit = 20;

    /**
     * Arguments go into a Bundle under "type" and "mParam"; initParam reads the same keys, so
     * renaming one side breaks the other.
     */
    public static SafeFacilitiesItemFragment newInstance(int type, InnerParam param) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("mParam", param);
        SafeFacilitiesItemFragment fragment = new SafeFacilitiesItemFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initParam() {
        super.initParam();
        // Falls back to type 1 when the argument is absent; a null mParam becomes an empty
        // InnerParam, so initData never passes null.
        type = getArguments().getInt("type", 1);
        mParam = getArguments().getParcelable("mParam");
        if (mParam == null) {
            mParam = new InnerParam();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView(View view) {
        lvContent = view.findViewById(R.id.lv_content);
        emptyView = view.findViewById(R.id.emptyView);
        lvContent.setPullRefreshEnable(true);
        lvContent.setPullLoadEnable(true);

        // The adapter holds mDataList itself, so the callback edits this list in place rather than
        // replacing it.
        mAdapter = new ThisAdapter(ctx, R.layout.item_safe_facilities_list, mDataList);
        lvContent.setAdapter(mAdapter);
        lvContent.setEmptyView(emptyView);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        refresh(mParam);
    }

    public void refresh(InnerParam param) {
        // Stores the filter for later loadMore calls and restarts at page 1, so the next
        // successful callback clears the old rows.
        mParam = param;
        page = 1;
        mPresenter.getSafeFacilitiesList(page, limit, param, type);
    }

    private void loadMore() {
        // Incremented before the request; if page 2 fails, the callback puts page back to 1, so
        // the next pull asks for page 2 again.
        page++;
        mPresenter.getSafeFacilitiesList(page, limit, mParam, type);
    }

    @Override
    protected void initAction() {
        super.initAction();
        lvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 with the last stored filter.
                initData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list header row
                SafeFacilitiesListEntity.RowsBean rowsBean = mDataList.get(position - 1);
                // Opens the detail screen with the row's pk value, an empty second argument and
                // this list's type.
                if (rowsBean != null) {
                    SafeFacilitiesInfoActivity.start(ctx, rowsBean.getPkValue(), "", type);
                }
            }
        });

    }

    @Override
    public void onGetSafeFacilitiesListCallBack(boolean isSuc, SafeFacilitiesListEntity entity) {

        // Both indicators are stopped on every outcome, since either a refresh or a load-more may
        // be pending.
        lvContent.stopLoadMore();
        lvContent.stopRefresh();
        if (isSuc) {
            // A page-1 success replaces the rows; later pages append, e.g. 20 rows plus 20 more
            // gives 40.
            if (page == 1) {
                mDataList.clear();
            }
            mDataList.addAll(entity.getRows());
            mAdapter.notifyDataSetChanged();
        } else {
            // Only pages above 1 are rolled back, so page never drops below 1.
            if (page > 1) {
                page--;
            }
            ToastUtil.shortToast(ctx, entity.getMsg());
        }
    }

    /**
     * Filter values sent with each list request, handed to the fragment as a Parcelable argument.
     */
    public static class InnerParam implements Parcelable {
        public String SS_ID;
        public String SS_NAM;
        public String CST_NO;
        public String FZUSR_ID;

        public InnerParam() {
        }

        /**
         * Fields are read in the order writeToParcel writes them; a new field must go in the same
         * position in both.
         */
        protected InnerParam(Parcel in) {
            SS_ID = in.readString();
            SS_NAM = in.readString();
            CST_NO = in.readString();
            FZUSR_ID = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(SS_ID);
            dest.writeString(SS_NAM);
            dest.writeString(CST_NO);
            dest.writeString(FZUSR_ID);
        }

        /**
         * Lets the Bundle rebuild InnerParam from a Parcel when the arguments are restored.
         */
        public static final Creator<InnerParam> CREATOR = new Creator<InnerParam>() {
            @Override
            public InnerParam createFromParcel(Parcel in) {
                return new InnerParam(in);
            }

            @Override
            public InnerParam[] newArray(int size) {
                return new InnerParam[size];
            }
        };
    }

    /**
     * Fills each row of item_safe_facilities_list with SS_ID, SS_NAM, CST_NAM and FZUSR_NAM as
     * labelled text.
     */
    static class ThisAdapter extends AbstractBaseListAdapter<SafeFacilitiesListEntity.RowsBean, ThisViewHolder> {

        public ThisAdapter(Context ctx, int itemLayoutId, List<SafeFacilitiesListEntity.RowsBean> datas) {
            super(ctx, itemLayoutId, datas);
        }


        @Override
        protected ThisViewHolder onCreateViewHolder(View convertView) {
            return new ThisViewHolder(convertView);
        }

        @Override
        protected void onBindView(ThisViewHolder viewHolder, SafeFacilitiesListEntity.RowsBean item, int position) {
            // A null value here would print as "null", since String.format renders null that way.
            viewHolder.title.setText(String.format(Locale.getDefault(), "设施编码:%s\n设施名称:%s", item.getSS_ID(), item.getSS_NAM()));
            viewHolder.unit.setText(String.format(Locale.getDefault(), "责任部门:%s", item.getCST_NAM()));
            viewHolder.fuzeer.setText(String.format(Locale.getDefault(), "责任人:%s", item.getFZUSR_NAM()));
        }
    }

    static class ThisViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
        TextView title;
        TextView unit;
        TextView fuzeer;
        TextView status;

        ThisViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.status);
            title = view.findViewById(R.id.SS_ID_NAM);
            unit = view.findViewById(R.id.CST_NAM);
            fuzeer = view.findViewById(R.id.FZUSR_NAM);
        }
    }
}
