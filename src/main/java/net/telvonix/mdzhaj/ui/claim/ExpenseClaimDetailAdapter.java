/*
 * Backs a list view with travel-fee detail rows, inflating one item view per row that shows the
 * date, description, fee type, approved fee and amount. The owner passes the rows in through
 * setList, which also refreshes the view, and until then the adapter reports no items.
 */
package net.telvonix.mdzhaj.ui.claim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.TravelfeeDetail;

public class ExpenseClaimDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds a reference to the caller's list. It stays null until setList is called, and getCount
	 * and getItem treat null as empty.
	 */
	private List<TravelfeeDetail> rows;

	public ExpenseClaimDetailAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<TravelfeeDetail> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows == null ? null : rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// convertView is overwritten with a freshly inflated layout, so a recycled view passed in
		// by the list is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.expenseclaimdetail_adapter1, null);
		TextView titleTextView = (TextView) convertView.findViewById(R.id.expenseclaimdetail_item_title_text);
		TextView starttime = (TextView) convertView.findViewById(R.id.expenseclaimdetail_item_starttime);
		EditText description = (EditText) convertView.findViewById(R.id.expenseclaimdetail_item_description);
		TextView feetype = (TextView) convertView.findViewById(R.id.expenseclaimdetail_item_feetype);
		TextView approvalfee = (TextView) convertView.findViewById(R.id.expenseclaimdetail_item_approvalfee);
		EditText trd_amt1 = (EditText) convertView.findViewById(R.id.expenseclaimdetail_item_trd_amt1);
		// Both edit fields are made non-focusable so they only display values and never take focus
		// inside the list row.
		description.setFocusable(false);
		trd_amt1.setFocusable(false);
		// No null check here: the list only asks for views when getCount is positive, which
		// requires rows to have been set.
		TravelfeeDetail entity = rows.get(position);
		// The title carries a 1-based index, so position 0 shows 1 in the brackets.
		titleTextView.setText("报销明细（" + (position + 1) + "）");
		starttime.setText(entity.starttime);
		description.setText(entity.description);
		feetype.setText(entity.feetype);
		approvalfee.setText(entity.approvalfee);
		trd_amt1.setText(entity.trd_amt1);
		return convertView;
	}
}
