package net.telvonix.mdzhaj.ui.approval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.ApprovalItem;
import net.telvonix.mdzhaj.ui.coporationmanager.WorkWithDetailActivity;
import net.telvonix.mdzhaj.util.DateUtil;

public class ApprovalListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener{


	/**
	 * setList stores the caller's list itself, so check toggles change the caller's ApprovalItem
	 * objects directly.
	 */
	private ArrayList<ApprovalItem> list=new ArrayList<ApprovalItem>();
	private Context context;

	private EditModeListener editModeListener;

	private boolean editMode = false;
	private boolean todo=false;

	/**
	 * Stays empty until a long press sets it, and while empty, setAllItemCheck changes nothing.
	 */
	private String currType = "";

	/**
	 * Screen width in pixels, read once at construction and used as the normal row width.
	 */
	int widthPixels;

	public ApprovalListAdapter(Context context, EditModeListener editModeListener,boolean todo) {
		this.context = context;
		this.editModeListener = editModeListener;
		this.todo=todo;

		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		widthPixels = outMetrics.widthPixels;

	}

	/**
	 * isCheckAll only checks items of currType, so before any long press it has no effect.
	 */
	public void setList(ArrayList<ApprovalItem> list,boolean isCheckAll) {
		this.list = list;
		if (isCheckAll) {
			setAllItemCheck(true);
		}
		notifyDataSetChanged();
	}

	public void setTodo(boolean todo) {
		this.todo=todo;
	}

	public ArrayList<ApprovalItem> getDataList(){
		return this.list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Row views are recycled: child lookups and listener setup happen only on inflation, and
		// later binds reuse the holder stored in the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.approvallist_item_layout, null);
			viewHolder.approvallist_item_name = (TextView) convertView
					.findViewById(R.id.approvallist_item_name);
			viewHolder.approvallist_item_date = (TextView) convertView
					.findViewById(R.id.approvallist_item_date);
			viewHolder.approvallist_item_nodeSht = (TextView) convertView
					.findViewById(R.id.approvallist_item_nodeSht);
			viewHolder.approvallist_item_descript = (TextView) convertView
					.findViewById(R.id.approvallist_item_descript);

			viewHolder.approval_item_check = (TextView) convertView.findViewById(R.id.approval_item_check);
			viewHolder.approval_item_icon= (ImageView) convertView.findViewById(R.id.approval_item_icon);
			viewHolder.rl = convertView.findViewById(R.id.rl);

			// One shared listener serves every row and reads the holder from the view's tag, so
			// the setTag below is required.
			convertView.setOnClickListener(this);
			if(todo){
				convertView.setOnLongClickListener(this);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A fresh LayoutParams object is built on every bind, so its width can be set per mode
		// without touching other rows.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);

		ApprovalItem item = list.get(position);

		viewHolder.approvallist_item_name.setText(item.startUsrId);
		viewHolder.approvallist_item_date.setText(DateUtil.getDateForMinute(item
				.arrivedDtm));
		viewHolder.approvallist_item_descript.setText(item.content);
		viewHolder.approvallist_item_nodeSht.setText(item.nodeSht);
		// The urgent icon is shown only when isHurry is exactly "1".
		viewHolder.approval_item_icon.setVisibility(item.isHurry.equals("1")?View.VISIBLE:View.GONE);
		// The position is stored on the holder so the shared listeners act on the row's current
		// item after recycling.
		viewHolder.position = position;

		if (editMode) {
			viewHolder.approval_item_check.setVisibility(View.VISIBLE);
			// Rows of another type are disabled, and a disabled view does not run its click
			// listener, so those rows cannot be toggled.
			if (currType.equals(item.itemType)) {
				convertView.setAlpha(1f);
				convertView.setEnabled(true);
			} else {
				convertView.setAlpha(0.5f);
				convertView.setEnabled(false);
			}

			if (item.isChecked) {
				viewHolder.approval_item_check.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ena,0);
			} else {
				viewHolder.approval_item_check.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.enb,0);
			}

			// widen the row so the check mark fits beside the content
			params.width = widthPixels+16+58;
		} else {
			// Alpha and enabled state must be reset because a recycled view may still be dimmed
			// from edit mode.
			convertView.setAlpha(1f);
			convertView.setEnabled(true);

			viewHolder.approval_item_check.setVisibility(View.GONE);
			params.width = widthPixels;
		}
		viewHolder.rl.setLayoutParams(params);

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The listener hears the edit state on every refresh, but the check-all status is computed
		// only in edit mode and only when a listener exists.
		if (editModeListener != null ) {
			editModeListener.isShowEditMode(null,editMode);
			if (editMode) {
				countAllDataCheck();
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		if (editMode) {
			// The tap flips the item's flag, and the refresh then re-reports check-all. For
			// example, unchecking one of two checked items of currType reports false.
			list.get(viewHolder.position).isChecked = !list.get(viewHolder.position).isChecked;
			notifyDataSetChanged();
		} else {
			jumpToItemDetail(viewHolder.position);
		}
	}

	private void jumpToItemDetail(int position) {
		Intent intent = new Intent();

		// Items with this particular pgmId open WorkWithDetailActivity, and all other items open
		// ApprovalDetailActivity_new.
		if("B1OAG10000".equals(list.get(position).pgmId)){
			intent.setClass(context,WorkWithDetailActivity.class);
		}else{
			intent.setClass(context, ApprovalDetailActivity_new.class);
		}
		intent.putExtra("righttext", "");
		intent.putExtra("module", "");
		intent.putExtra("pgmId", list.get(position).pgmId);
		intent.putExtra("tblNam", list.get(position).tblName);
		intent.putExtra("pkValue", list.get(position).pkValue);
		intent.putExtra("currentnode", list.get(position).nodeSht);
		intent.putExtra("pgmNam", list.get(position).pgmNam);
		intent.putExtra("toDoListNo", list.get(position).toDoListNo);
		intent.putExtra("todo", todo);
		context.startActivity(intent);
	}

	@Override
	public boolean onLongClick(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		ApprovalItem item = list.get(viewHolder.position);
		if(todo){
			if (!editMode) {
				if(!"B1OAG10000".equals(item.pgmId)){
					editMode = true;
					currType = item.itemType;
					// Checking all is posted to the handler's queue and runs after the current
					// touch handling. For example, with item types [A, B, A], a long press on the
					// first row checks both A rows, dims B, and reports check-all true.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							checkAll(true);
						}
					});
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * editMode is cleared before unchecking. currType is kept, so a later setList with isCheckAll
	 * still uses the old type.
	 */
	public void exitEditMode() {
		editMode = false;
		checkAll(false);
	}

	public void checkAll(boolean isChecked) {
		setAllItemCheck(isChecked);
		notifyDataSetChanged();
	}

	private void setAllItemCheck(boolean isChecked) {
		if (TextUtils.isEmpty(currType)) {
			return;
		}

		for (ApprovalItem item : list) {
			if (currType.equals(item.itemType)) {
				item.isChecked = isChecked;
			}
		}
	}

	/**
	 * Check-all is false if any item of currType is unchecked; with no items of that type it stays
	 * true.
	 */
	private void countAllDataCheck() {
		boolean isCheckAll = true;

		for (ApprovalItem item : list) {
			if (!item.isChecked && currType.equals(item.itemType)) {
				isCheckAll = false;
			}
		}

		editModeListener.onItemCheckChange(null,isCheckAll);
	}

	class ViewHolder {
		private TextView approvallist_item_name;
		private TextView approvallist_item_date;
		private TextView approvallist_item_descript;
		private TextView approvallist_item_nodeSht;
		/** 是否选中 **/
		private TextView approval_item_check;
		private ImageView approval_item_icon;
		private View rl;
		/**
		 * The adapter position last bound to this row view.
		 */
		private int position;
	}
}
