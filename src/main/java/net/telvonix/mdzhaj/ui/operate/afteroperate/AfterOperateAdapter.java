/*
 * Renders each AfterOperateBean as one row with a numbered label, its content text, and either a
 * tappable pick field or a free-text field, depending on Flg. The note and free-text fields write
 * typed text straight back into the bean, which lives in the list shared with the activity. Rows
 * whose execStatus is "1" are made read-only. On other rows, tapping the pick field hands the
 * view, the item's Flg and its position to ItemBottomClickListener, so the activity can offer the
 * options.
 */
package net.telvonix.mdzhaj.ui.operate.afteroperate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class AfterOperateAdapter extends BaseAdapter{

	private Context context;
	private List<AfterOperateBean> list;
	private ItemBottomClickListener itemBottomClickListener=null ;//监听扫描的点击
	public AfterOperateAdapter(Context context, List<AfterOperateBean> list, ItemBottomClickListener listener) {
		this.context = context;
		this.list = list;
		this.itemBottomClickListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view  = LayoutInflater.from(context).inflate(R.layout.layout_after_operate_item,null);
		final ViewHolder viewHolder  = new ViewHolder();
		viewHolder.enFlgLyt = (LinearLayout) view.findViewById(R.id.flg_EnLyt);
		viewHolder.FlgLyt = (LinearLayout) view.findViewById(R.id.flg_canLyt);

		viewHolder.label_sht = (TextView) view.findViewById(R.id.label_sht);
		viewHolder.lim_sht = (TextView) view.findViewById(R.id.lim_sht);

		viewHolder.text_flg = (TextView) view.findViewById(R.id.text_flg);
		viewHolder.note = (EditText) view.findViewById(R.id.note);
		viewHolder.edit_flg = (EditText) view.findViewById(R.id.edit_flg);
		view.setTag(viewHolder);
		final AfterOperateBean itembean = list.get(position);

		if(viewHolder.noteWatcher != null) {
			viewHolder.note.removeTextChangedListener(viewHolder.noteWatcher);
		}

		// The watchers capture itembean, so typing writes directly into the shared list, and the
		// activity later serializes that same list when saving.
		viewHolder.noteWatcher = new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				itembean.note = s.toString();
			}
		};
		viewHolder.note.addTextChangedListener(viewHolder.noteWatcher);


		if(viewHolder.editFlgWatcher != null) {
			viewHolder.edit_flg.removeTextChangedListener(viewHolder.editFlgWatcher);
		}
		viewHolder.editFlgWatcher = new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				itembean.finishName = s.toString();
			}

		};
		viewHolder.edit_flg.addTextChangedListener(viewHolder.editFlgWatcher);


		// The label number is position plus one, so the first row shows 1.
		viewHolder.label_sht.setText("完成项目( "+(position+1)+" )");


		viewHolder.lim_sht.setText(itembean.content);
		viewHolder.text_flg.setText(itembean.finishName);
		// The watchers are already attached at this point, so these setText calls write the same
		// values back into the bean.
		viewHolder.edit_flg.setText(itembean.finishName);
		viewHolder.note.setText(itembean.note);
		// FLG1_9 rows get the free-text field; every other flag shows the tappable pick field,
		// whose options come from the activity.
		if("FLG1_9".equals(itembean.Flg)){
			viewHolder.enFlgLyt.setVisibility(View.GONE);
			viewHolder.FlgLyt.setVisibility(View.VISIBLE);
		}else {
			viewHolder.enFlgLyt.setVisibility(View.VISIBLE);
			viewHolder.FlgLyt.setVisibility(View.GONE);

		}
		// Any execStatus other than "1", including null, leaves the row editable; "1" disables the
		// fields, clears their hints and removes the pick field's drawables.
		if (!"1".equals(itembean.execStatus)) {
			viewHolder.text_flg.setEnabled(true);
			viewHolder.note.setEnabled(true);
			final ViewHolder holder = viewHolder;
			viewHolder.text_flg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the adapter's data index, so the activity can use it directly
					// against its list even though the ListView has a header row.
					if (itemBottomClickListener != null) {
						itemBottomClickListener.ScanClick(holder.text_flg,itembean.Flg, position);
					}
				}
			});
		} else {
			viewHolder.text_flg.setEnabled(false);
			viewHolder.note.setEnabled(false);
			viewHolder.edit_flg.setEnabled(false);
			viewHolder.text_flg.setHint("");
			viewHolder.note.setHint("");
			viewHolder.edit_flg.setHint("");
			viewHolder.text_flg.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}

		return view;
	}


	private class ViewHolder{
		LinearLayout enFlgLyt,FlgLyt;
		TextView label_sht, lim_sht,text_flg ;
		EditText note,edit_flg;
		TextWatcher noteWatcher,editFlgWatcher;
	}

	/**
	 * Implemented by the activity to open the option popup for a tapped pick field.
	 */
	public interface ItemBottomClickListener{
		void ScanClick(TextView view,String Flg,int position);
	}
}
