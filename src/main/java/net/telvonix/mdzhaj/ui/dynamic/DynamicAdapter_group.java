/*
 * Shows DynamicInfoBean rows grouped under title headers, and each row carries its own header
 * view. The constructor and setListData sort the list in place by the beans' natural ordering, so
 * DynamicInfoBean must be Comparable, and the list must be non-null. Grouping works only if that
 * ordering puts equal titles next to each other. getView compares each bean with its neighbours to
 * decide whether the header and the divider line show. The follow icon here only reflects state
 * and has no click handling.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.DynamicInfoBean;
import net.telvonix.mdzhaj.util.DateUtil;

public class DynamicAdapter_group extends BaseAdapter {
	private Context context;
	private List<DynamicInfoBean> mBeans;
	private LayoutInflater mInflater;

	public DynamicAdapter_group(Context context, List<DynamicInfoBean> mBeans) {
		this.context = context;
		this.mBeans = mBeans;
		// Collections.sort without a comparator relies on DynamicInfoBean's compareTo and reorders
		// the caller's list.
		Collections.sort(this.mBeans);
		mInflater = LayoutInflater.from(context);
	}

	public void setListData(List<DynamicInfoBean> mBeans) {
		this.mBeans = mBeans;
		// Sorting before notifyDataSetChanged keeps the header logic in getView working on
		// adjacent equal titles.
		Collections.sort(this.mBeans);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mBeans.size();
	}

	public Object getItem(int position) {
		return mBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is kept in the plain tag, so every recycled convertView is assumed to come
		// from dynamic_item_group.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dynamic_item_group, null);
			viewHolder.group_layout = (RelativeLayout) convertView
					.findViewById(R.id.dynamic_item_group_layout);
			viewHolder.important = (ImageView) convertView
					.findViewById(R.id.dynamic_item_important);
			viewHolder.group = (TextView) convertView
					.findViewById(R.id.dynamic_item_group);
			viewHolder.starttime = (TextView) convertView
					.findViewById(R.id.dynamic_item_starttime);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.dynamic_item_content);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.dynamic_item_name);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.dynamic_item_comment);
			viewHolder.line = (View) convertView
					.findViewById(R.id.dynamic_item_line);
			viewHolder.following = (ImageView) convertView
					.findViewById(R.id.dynamic_item_following);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DynamicInfoBean bean = mBeans.get(position);

		// the group header is shown only for the first item of each title
		if (position != 0
				&& mBeans.get(position - 1).title.equals(bean.title)) {
			viewHolder.group_layout.setVisibility(View.GONE);
		} else {
			viewHolder.group_layout.setVisibility(View.VISIBLE);
		}

		// The header text is the title, a space, then DateUtil.parseWeek applied to that same
		// title. It is set even when the header is hidden.
		viewHolder.group.setText(bean.title
				+ " " + DateUtil.parseWeek(bean.title) );
		if (bean.important.equals("3")) {
			viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_red));
		} else if (bean.important.equals("2")) {
			viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_orange));
		} else {
			viewHolder.important.setImageDrawable(context.getResources().getDrawable(R.drawable.dyanmic_blue));
		}

		// The line is visible on the last row and on rows whose next bean has the same title. It
		// is hidden just before a new group starts. For titles A, A, B, this gives visible, gone,
		// visible. The position check short-circuits, so position + 1 is never read past the end.
		viewHolder.line
				.setVisibility(position == mBeans.size() - 1
						|| mBeans.get(position + 1).title.equals(bean.title) ? View.VISIBLE
						: View.GONE);

		// following must be non-null here, unlike DynamicAdapter, which uses "1".equals.
		viewHolder.following.setImageDrawable(bean.following.equals("1")?context.getResources().getDrawable(R.drawable.following_icon1)
                :context.getResources().getDrawable(R.drawable.following_icon));

		// All-day rows show the label in starttime itself, in place of a minute value.
		if (bean.allDay.equals("1")) {
			viewHolder.starttime.setText("全天");
		} else {
			viewHolder.starttime
					.setText(DateUtil.getMinute(bean.dayStartTime));
		}
		// A status containing "2" strikes the whole content through and greys it. Each branch
		// resets the text colour for recycled rows.
		if (bean.status.contains("2")) {
			viewHolder.content.setText("");
			SpannableString spanStr=new SpannableString(bean.content);
			spanStr.setSpan(new StrikethroughSpan(), 0, bean.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.content.append(spanStr);
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.light_black));
		} else {
			viewHolder.content.setText(bean.content);
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.black));
		}
		viewHolder.name.setText(bean.name);
		// A comment of "0" is hidden by showing empty text.
		viewHolder.comment.setText(bean.comment.equals("0") ? "" : bean.comment);

		return convertView;
	}

	class ViewHolder {
		public RelativeLayout group_layout;
		public TextView group;
		public View line;
		public ImageView important, following;
		public TextView starttime;
		public TextView content, name, comment;
	}
}
