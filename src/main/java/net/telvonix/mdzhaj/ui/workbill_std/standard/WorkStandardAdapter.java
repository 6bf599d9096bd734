/*
 * Renders the standard work bills shown by WorkStandardListActivity as selectable rows, one
 * checkbox, work id and content per RowsBean item. getItemViewType picks the row type, getItemView
 * dispatches on it, and getGoodItemView inflates or reuses the row and binds the bean. A click on
 * a row hands its bean to the listener set through setSelectListener.
 */
package net.telvonix.mdzhaj.ui.workbill_std.standard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.workbill_std.standard.WorkStandardListBean.RowsBean;

public class WorkStandardAdapter extends IBaseAdapter {

	private static final int GOOD_TYPE = 1;
	/**
	 * View type for RowsBean rows; it must stay below the count returned by getViewTypeCount,
	 * which Android requires for every type.
	 */
	private static final int GOOD_ITEM = 2;

	private OnGoodSelectListener selectListener;
	public void setSelectListener(OnGoodSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public int getViewTypeCount() {
		return 3;//返回视图类型的数目
	}

	@Override
	public int getItemViewType(int position) {
		// A RowsBean item maps to GOOD_ITEM; a null item or any other type falls back to the base
		// adapter's type.
		Object object = getItem(position);
		return object == null ? super.getItemViewType(position)
				: object instanceof RowsBean ? GOOD_ITEM//如果object是物品
				: super.getItemViewType(position);
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView;
		Object object = getItem(position);
		//GetItemViewType()方法获取每个项指定的视图类型
		switch (getItemViewType(position)) {
			case GOOD_ITEM:
				itemView = getGoodItemView((RowsBean) object, convertView, parent);//那么调用获取item物品的方法
				break;
			default:
				// Rows that are not RowsBean get the inherited emptyView instead of a bound row.
				itemView = emptyView;
				break;
		}
		return itemView;
	}



	private View getGoodItemView(final RowsBean group, View convertView, ViewGroup parent) {
		GoodItemVH itemVH;
		// Inflates and looks up the child views only when there is no recycled row; the holder
		// kept in the tag saves the findViewById calls on reuse.
		if (convertView == null) {
			itemVH = new GoodItemVH();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_operate_name, parent, false);
			itemVH.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			itemVH.idTxt  = (TextView) convertView.findViewById(R.id.select_id_text);
			itemVH.elcnameTxt  = (TextView) convertView.findViewById(R.id.select_name_text);
			convertView.setTag(itemVH);
		}else {
			itemVH = (GoodItemVH) convertView.getTag();//GoodItemVH是一个类，convertView.getTag是获取恢复的视图，里面的布局元素信息
		}

		//只设置了checkbox、id、name三个方面的内容
		itemVH.checkBox.setChecked(group.getIsChecked());
		itemVH.idTxt.setText(group.getWorkid());
		itemVH.elcnameTxt.setText(group.getWorkcontent());

		// The listener is replaced on each bind, so a recycled row reports its current bean and
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {// 点击后回调选择监听
			@Override
			public void onClick(View v) {
				if (selectListener != null) {
					selectListener.onGoodSelect(group);
				}
			}
		});
		return convertView;
	}

	private class GoodItemVH {
		TextView idTxt,elcnameTxt;
		CheckBox checkBox;
	}

	public interface OnGoodSelectListener {
		void onGoodSelect(RowsBean goods);
	}
}
