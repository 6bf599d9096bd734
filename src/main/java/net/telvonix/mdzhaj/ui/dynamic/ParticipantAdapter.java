/*
 * Shows a list of participants as rows with an avatar and a name. The backing list comes from
 * setList, which refreshes the attached list view. getView builds each row fresh from the
 * participant at that position and hides the row's refuse label.
 */
package net.telvonix.mdzhaj.ui.dynamic;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.kit.KitUtil;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.plan_management.Participant;
import net.telvonix.mdzhaj.ui.view.CircleImageView;

public class ParticipantAdapter extends BaseAdapter {

	Context context;
	int screenWidth;
	/**
	 * Starts as an empty list, so getCount returns 0 until setList supplies data.
	 */
	ArrayList<Participant> parts = new ArrayList<Participant>();
	
	public ParticipantAdapter(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();  
		screenWidth = dm.widthPixels;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, and redraws at once. The list must not
	 * be null, because getCount calls size on it.
	 */
	public void setList(ArrayList<Participant> parts){
		this.parts = parts;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return parts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and leaves convertView unused, so no child view lookups
		// carry over between rows.
		View view = LayoutInflater.from(context).inflate(R.layout.eventcreate_participant_item_layout, null);
		CircleImageView iconImageView = (CircleImageView) view.findViewById(R.id.participant_icon);
		TextView tagTextView = (TextView) view.findViewById(R.id.participant_tag);
		TextView participant_refuse = (TextView) view.findViewById(R.id.participant_refuse);

		Participant bean = parts.get(position);
		// The avatar is fetched by user id through the chat kit helper, and the label shows the
		// participant's user name.
		KitUtil.getInstance().setAvatar(context, bean.getUserid(), iconImageView);
		tagTextView.setText(bean.getUsername());
		// The refuse marker is hidden on every row this adapter produces.
		participant_refuse.setVisibility(View.GONE);
		return view;
	}
	
	class ViewHolder{
		public CircleImageView headerImageView;
		public TextView ownerTextView;
		public RelativeLayout relativeLayout1;
	}

}
