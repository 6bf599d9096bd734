/*
 * Shows a paged, pull-to-refresh list of tool records of one type, filtered by an InnerParam, and
 * opens a detail screen when a row is tapped. The type and filter arrive through fragment
 * arguments in initParam, initView wires the XListView to an adapter that shares mDataList, and
 * initData starts the first request. Every request goes through the presenter with the current
 * page, a fixed limit of 20 and the filter. The answer returns in onGetToolListCallBack, which
 * either replaces the list for page 1 or appends to it, so the page counter is state shared by
 * refresh, loadMore and the callback.
 */
package net.telvonix.mdzhaj.ui.tools.fragment;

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
import net.telvonix.mdzhaj.ui.tools.ToolContract;
import net.telvonix.mdzhaj.ui.tools.ToolPresenter;
import net.telvonix.mdzhaj.ui.tools.act.ToolInfoActivity;
import net.telvonix.mdzhaj.ui.tools.entity.ToolListEntity;
import net.telvonix.mdzhaj.ui.view.DefaultEmptyView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ToastUtil;

public class ToolItemFragment extends AbstractBaseFragment<ToolPresenter> implements ToolContract.ToolListView {
    private int type;

    private InnerParam mParam;
    private List<ToolListEntity.RowsBean> mDataList = new ArrayList<>();
    private int page = 1;
    private final int limit = 20;
    private ThisAdapter mAdapter;
    XListView lvContent;
    DefaultEmptyView emptyView;

    /**
     * Packs type and filter into the argument bundle so they survive recreation of the fragment; a
     * null param is allowed and is replaced by an empty filter in initParam.
     */
    public static ToolItemFragment newInstance(int type, InnerParam param) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("mParam",param);
        ToolItemFragment fragment = new ToolItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Type defaults to 1 when the argument is absent, and the filter is never left null, so
        // later requests always get an InnerParam object.
        type = getArguments().getInt("type", 1);
        mParam= getArguments().getParcelable("mParam");
        if (mParam==null){
            mParam = new InnerParam();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    protected void initView(View view) {
        lvContent = (XListView) view.findViewById(R.id.lv_content);
        emptyView = (DefaultEmptyView) view.findViewById(R.id.emptyView);

        lvContent.setPullRefreshEnable(true);
        lvContent.setPullLoadEnable(true);
        // The adapter holds the same mDataList instance, so the callback only needs to change that
        // list and call notifyDataSetChanged; assigning a new list object would leave the adapter
        // showing the old one.
        mAdapter = new ThisAdapter(ctx, R.layout.item_tool_list, mDataList);
        lvContent.setAdapter(mAdapter);
        lvContent.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        refresh(mParam);
    }

    /**
     * Stores the new filter and resets to page 1, so the callback clears old rows before adding
     * the first page of results.
     */
    public void refresh(InnerParam param){
        mParam = param;
        page =1;
        mPresenter.getCheckToolList(type,page,limit,mParam);
    }
    /**
     * Advances the page before asking; the callback rolls it back if the request fails.
     */
    private void loadMore(){
        page++;
        mPresenter.getCheckToolList(type,page,limit,mParam);
    }

    @Override
    protected void initAction() {
        super.initAction();
        lvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads page 1 with the filter already stored, by way of refresh.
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
                // position counts the list header
                ToolListEntity.RowsBean item = mDataList.get(position-1);
                ToolInfoActivity.start(ctx,item.getPkValue(),"",type);
            }
        });
    }

    @Override
    public void onGetToolListCallBack(boolean success, ToolListEntity entity) {
        // Both indicators are stopped on every reply, success or failure, so neither spinner is
        // left running.
        lvContent.stopLoadMore();
        lvContent.stopRefresh();
        if (success) {
            // Only the first page replaces the list; later pages are appended, e.g. page 2 with 20
            // rows turns 20 shown rows into 40.
            if (page==1){
                mDataList.clear();
            }
            mDataList.addAll(entity.getRows());
            mAdapter.notifyDataSetChanged();
        } else {
            // Undoes the increment from loadMore so the same page is asked for again: page 3
            // fails, page drops to 2, and the next load-more requests 3 again. Page 1 is never
            // lowered.
            if (page > 1) page--;
            ToastUtil.shortToast(ctx,entity.getMsg());
        }
    }

    static class ThisViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
        TextView status;
        TextView title;
        TextView unit;
        TextView fuzeer;
        TextView CRW_NAM;

        public ThisViewHolder(View view) {
            super(view);
            status = (TextView) view.findViewById(R.id.status);
            title = (TextView) view.findViewById(R.id.SS_ID_NAM);
            unit = (TextView) view.findViewById(R.id.CST_NAM);
            fuzeer = (TextView) view.findViewById(R.id.FZUSR_NAM);
            CRW_NAM = (TextView) view.findViewById(R.id.CRW_NAM);
        }
    }


    /**
     * Binds each row's tool id and name, responsible person, unit and crew into the item layout
     * through labelled format strings.
     */
    static class ThisAdapter extends AbstractBaseListAdapter<ToolListEntity.RowsBean, ThisViewHolder> {

        public ThisAdapter(Context ctx, int itemLayoutId, List<ToolListEntity.RowsBean> datas) {
            super(ctx, itemLayoutId, datas);
        }

        @Override
        protected ThisViewHolder onCreateViewHolder(View convertView) {
            return new ThisViewHolder(convertView);
        }

        @Override
        protected void onBindView(ThisViewHolder viewHolder, ToolListEntity.RowsBean item, int position) {
            viewHolder.title.setText(String.format(Locale.CHINA, "内部编码:%s\n工器具名称:%s", item.getToolId(), item.getToolNam()));
            viewHolder.fuzeer.setText(String.format(Locale.getDefault(),"责任人:%s",item.getDutyerNam()));
            viewHolder.unit.setText(String.format(Locale.getDefault(),"单位:%s",item.getCstNam()));
            viewHolder.CRW_NAM.setText(String.format(Locale.getDefault(),"责任班组:%s",item.getCrwNam()));
        }
    }
    /**
     * Filter values sent with each list request. The Parcel constructor reads the five strings in
     * the same order writeToParcel writes them; adding or reordering a field must change both, or
     * values land in the wrong fields.
     */
    public static class InnerParam implements Parcelable {
        public String toolId;
        public String toolNam;
        public String cstNo;
        public String dutyerNo;
        public String crwNo;

        public InnerParam() {
        }

        protected InnerParam(Parcel in) {
            toolId = in.readString();
            toolNam = in.readString();
            cstNo = in.readString();
            dutyerNo = in.readString();
            crwNo = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toolId);
            dest.writeString(toolNam);
            dest.writeString(cstNo);
            dest.writeString(dutyerNo);
            dest.writeString(crwNo);
        }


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
}
