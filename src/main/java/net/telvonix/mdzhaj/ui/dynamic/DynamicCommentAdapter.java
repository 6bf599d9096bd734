/*
 * Fills rows of dynamic_comment_item from DynamicCommentInfoBean entries, showing the commenter,
 * the time via DateUtil.getDateForMinute, the content, and an avatar that KitUtil loads by
 * commenterId. A null list reports zero rows. Comments whose commentType is not "0" are redrawn as
 * a reply line, built from "回复", a blue, non-underlined clickable "@" plus be_commenter, ": ", and
 * the content.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.DynamicCommentInfoBean;
import net.telvonix.mdzhaj.util.DateUtil;

public class DynamicCommentAdapter extends BaseAdapter {
	private Context context;
	private List<DynamicCommentInfoBean> infoBeanList;
	private LayoutInflater mInflater;

	public DynamicCommentAdapter(Context context, List<DynamicCommentInfoBean> infoBean) {
		this.context = context;
		this.infoBeanList = infoBean;
		mInflater = LayoutInflater.from(context);
	}

	public void setListData(List<DynamicCommentInfoBean> infoBean) {
		this.infoBeanList = infoBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row.
		return (infoBeanList==null)?0:infoBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return (infoBeanList==null) ? null : infoBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is stored under the layout-id key. A recycled view without it gets a newly
		// inflated row.
		if (((convertView != null) && (convertView.getTag(R.layout.dynamic_comment_item) != null))) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.dynamic_comment_item);
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dynamic_comment_item, null);
			viewHolder.ownerTextView = (TextView) convertView.findViewById(R.id.dynamic_comment_owner);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.dynamic_comment_time);
			viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.dynamic_comment_content);
			viewHolder.headerImageView = (ImageView) convertView.findViewById(R.id.dynamic_comment_icon);
			convertView.setTag(R.layout.dynamic_comment_item, viewHolder);
		}
		final DynamicCommentInfoBean bean = infoBeanList.get(position);
		viewHolder.ownerTextView.setText(bean.commenter);
		viewHolder.timeTextView.setText(DateUtil.getDateForMinute(bean.time));
		// The plain content is set first. The reply branch below clears it and rebuilds the line
		// around the same content.
		viewHolder.contentTextView.setText(bean.content);

		// Avatar loading is handed to KitUtil with the commenter's id and the target ImageView.
		KitUtil.getInstance().setAvatar(context, bean.commenterId, viewHolder.headerImageView);

		// replies are prefixed with a highlighted "@name" of the replied-to commenter
		if (!bean.commentType.equals("0")) {
			String spanstr = "@"+bean.be_commenter;
			SpannableString spn=new SpannableString(spanstr);
			// The ClickableSpan covers the whole "@name" from 0 to its length. updateDrawState
			// turns off the underline and colours it blue, and onClick does nothing.
			spn.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(false);
					ds.setColor(Color.BLUE);
				}
				@Override
				public void onClick(View widget) {

				}
			}, 0, spanstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Pieces are appended in order so that only the "@name" part carries the span.
			viewHolder.contentTextView.setText("");
			viewHolder.contentTextView.append("回复");
			viewHolder.contentTextView.append(spn);
			viewHolder.contentTextView.append(": ");
			viewHolder.contentTextView.append(bean.content);
			// A ClickableSpan only receives touches once LinkMovementMethod is set on the
			// TextView.
			viewHolder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		return convertView;
	}


	/**
	 * Holds the four child views looked up once when a row is inflated.
	 */
	class ViewHolder {
		public TextView ownerTextView,timeTextView, contentTextView;
		public ImageView headerImageView;
	}

	
}
