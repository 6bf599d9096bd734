/*
 * Shows a paged, pull-to-refresh list of rows for one type, filtered by an InnerParam, and opens a
 * detail screen when a row is tapped. newInstance packs the type and the filter into the
 * arguments, initParam reads them back, and initView binds the XListView to ThisAdapter over the
 * shared mDataList. Every request goes through mPresenter.getSpecDeviceList, and
 * onGetDeviceListCallBack either replaces the rows or appends to them. page and mParam are the
 * state shared by refresh, loadMore and the callback.
 */
package net.telvonix.mdzhaj.ui.tz_device.fragment;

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
import net.telvonix.mdzhaj.ui.tz_device.DeviceContract;
import net.telvonix.mdzhaj.ui.tz_device.DevicePresenter;
import net.telvonix.mdzhaj.ui.tz_device.act.TzDeviceInfoActivity;
import net.telvonix.mdzhaj.ui.tz_device.entity.DeviceListEntity;
import net.telvonix.mdzhaj.ui.view.DefaultEmptyView;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;
import net.telvonix.mdzhaj.util.ToastUtil;

public class TzDeviceItemFragment extends
		AbstractBaseFragment<DevicePresenter> implements
		DeviceContract.ListView {

	/**
	 * Falls back to 1 when the arguments lack it. It is sent with every list request and passed on
	 * to the detail screen.
	 */
	private int type;

	XListView lvContent;
	DefaultEmptyView emptyView;

	private InnerParam mParam;
	/**
	 * This is the same list object the adapter holds, so it is cleared and filled in place rather
	 * than replaced, which lets notifyDataSetChanged show the new rows.
	 */
	private List<DeviceListEntity.RowsBean> mDataList = new ArrayList<>();
	private ThisAdapter mAdapter;

	/**
	 * A 1-based page index: refresh resets it to 1, loadMore raises it before requesting, and a
	 * failed request lowers it again.
	 */
	private int page = 1;
	private final int limit = 20;

	public static TzDeviceItemFragment newInstance(int type, InnerParam param) {

		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putParcelable("mParam", param);
		TzDeviceItemFragment fragment = new TzDeviceItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initParam() {
		super.initParam();
		type = getArguments().getInt("type", 1);
		mParam = getArguments().getParcelable("mParam");
		// A missing filter becomes an empty InnerParam, so initData never passes null to the first
		// request.
		if (mParam == null) {
			mParam = new InnerParam();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_common_list;
	}

	@Override
	protected void initView(View mRootView) {
		lvContent = (XListView) mRootView.findViewById(R.id.lv_content);
		emptyView = (DefaultEmptyView) mRootView.findViewById(R.id.emptyView);
		lvContent.setPullRefreshEnable(true);
		lvContent.setPullLoadEnable(true);

		mAdapter = new ThisAdapter(ctx, R.layout.item_safe_facilities_list,
				mDataList);
		lvContent.setAdapter(mAdapter);
		lvContent.setEmptyView(emptyView);
	}

	@Override
	protected void initData() {
		refresh(mParam);
	}

	/**
	 * Stores the filter so later loadMore calls page through the same query. The page restarts at
	 * 1 so the callback clears the old rows.
	 */
	public void refresh(InnerParam param) {
		mParam = param;
		page = 1;

		mPresenter.getSpecDeviceList(page, limit, type, param);
	}

	/**
	 * The page is raised before the request, so with limit 20 the second page asks for the rows
	 * after the first 20.
	 */
	private void loadMore() {
		page++;
		mPresenter.getSpecDeviceList(page, limit, type, mParam);
	}

	@Override
	protected void initAction() {
		super.initAction();
		lvContent.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reruns initData, which refreshes with the filter currently
				// stored in mParam.
				initData();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The click position is one greater than the index in mDataList, so position 1 opens
			// the first row. The row's pkValue and this list's type go to the detail screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 去看详情
				DeviceListEntity.RowsBean rowsBean = mDataList.get(position - 1);
				if (rowsBean != null) {
					TzDeviceInfoActivity.start(ctx, rowsBean.getPkValue(), "",
							type);
				}
			}
		});
	}

	@Override
	public void onGetDeviceListCallBack(boolean success,
			DeviceListEntity entity) {
		// Both indicators are stopped whatever the outcome, because this callback cannot tell
		// whether a pull-down or a pull-up started the request.
		lvContent.stopLoadMore();
		lvContent.stopRefresh();
		if (success) {
			// Page 1 means a refresh, so the old rows are dropped first, while later pages are
			// appended.
			if (page == 1) {
				mDataList.clear();
			}
			mDataList.addAll(entity.getRows());
			mAdapter.notifyDataSetChanged();
		} else {
			// Undoes loadMore's increment: if page 3 fails, page goes back to 2 and the next
			// pull-up asks for 3 again. The page is never lowered below 1.
			if (page > 1) page--;
			ToastUtil.shortToast(ctx, entity.getMsg());
		}
	}

	static class ThisViewHolder extends AbstractBaseListAdapter.BaseViewHolder {
		TextView status, title, unit, fuzeer;

		ThisViewHolder(View rootView) {
			super(rootView);

			status = (TextView) rootView.findViewById(R.id.status);
			title = (TextView) rootView.findViewById(R.id.SS_ID_NAM);
			unit = (TextView) rootView.findViewById(R.id.CST_NAM);
			fuzeer = (TextView) rootView.findViewById(R.id.FZUSR_NAM);
		}
	}

	static class ThisAdapter extends
			AbstractBaseListAdapter<DeviceListEntity.RowsBean, ThisViewHolder> {
		public ThisAdapter(Context ctx, int itemLayoutId,
				List<DeviceListEntity.RowsBean> datas) {
			super(ctx, itemLayoutId, datas);
		}

		@Override
		protected ThisViewHolder onCreateViewHolder(View itemView) {
			return new ThisViewHolder(itemView);
		}

		@Override
		protected void onBindView(ThisViewHolder viewHolder,
				DeviceListEntity.RowsBean item, int position) {
			// The title puts TZ_ID and TZ_NAM on two lines using a fixed Chinese locale, while the
			// other two labels use the device default.
			viewHolder.title.setText(String.format(Locale.CHINA,
					"编码：%s\n名称：%s", item.getTZ_ID(), item.getTZ_NAM()));
			viewHolder.unit.setText(String.format(Locale.getDefault(),
					"责任部门:%s", item.getPLA_NO()));
			viewHolder.fuzeer.setText(String.format(Locale.getDefault(),
					"责任人:%s", item.getFZUSR_NAM()));
		}
	}

	public static class InnerParam implements Parcelable {

		public String TZ_ID;
		public String TZ_NAM;
		public String PLA_NO;
		public String FZUSR_ID;

		public InnerParam() {
		}

		/**
		 * Reads the four strings in the same order writeToParcel writes them. Changing only one of
		 * the two orders would put values into the wrong fields.
		 */
		protected InnerParam(Parcel in) {
			TZ_ID = in.readString();
			TZ_NAM = in.readString();
			PLA_NO = in.readString();
			FZUSR_ID = in.readString();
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

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(TZ_ID);
			dest.writeString(TZ_NAM);
			dest.writeString(PLA_NO);
			dest.writeString(FZUSR_ID);
		}
	}
}
