/*
 * Builds one editable card per detail row, choosing the layout and the bound field by the type
 * string the activity passes in. Each card shows a 1-based label and a delete control. The delete
 * control is visible only in edit mode and reports its position to the listener the activity sets.
 * Text fields carry watchers that write typed text straight back into the row object. Views are
 * recycled through a ViewHolder, so the previous row's watchers are detached before new text is
 * set.
 */
package net.telvonix.mdzhaj.ui.regularmeeting.info;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class RegularMeetingItemAdapter extends IBaseAdapter<ItemBean.RowsBean> {

	public RegularMeetingItemAdapter(Context context, String type, boolean isEdit) {
		this.context = context;
		this.type = type;
		this.isEdit = isEdit;
	}

	//content的类型
	private String type = "";
	// 判断明细, 调阅和编辑.
	private boolean isEdit = true;

	private Context context;

	/**
	 * The activity implements this to record the row's id and remove the row. The adapter does not
	 * change its own list on delete.
	 */
	interface OnItemDeleteListener {
		void onDelete(int pos);
	}

	private OnItemDeleteListener mOnItemDeleteListener;

	/**
	 * 设置删除按钮监听
	 */
	public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
		this.mOnItemDeleteListener = onItemDeleteListener;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_regularmeeting_item, parent, false);
			holder.item_label = (TextView) convertView.findViewById(R.id.item_label);
			holder.delete_lnr = (LinearLayout) convertView.findViewById(R.id.delete_lnr);
			holder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
			holder.name_label = (TextView) convertView.findViewById(R.id.name_label);
			holder.name = (EditText) convertView.findViewById(R.id.name);
			holder.divide_line = convertView.findViewById(R.id.divide_line);
			holder.content_label = (TextView) convertView.findViewById(R.id.content_label);
			holder.content = (EditText) convertView.findViewById(R.id.content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ItemBean.RowsBean bean = objects.get(position);

		// Labels number rows from position + 1, so the first row reads " 明细 (1)".
		holder.item_label.setText(" 明细 (" + (position + 1) + ")");
		//是否能删除
		holder.delete_lnr.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a recycled view reports its current position
		// rather than the one it was first drawn for.
		holder.delete_lnr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemDeleteListener != null)
					mOnItemDeleteListener.onDelete(position);
			}
		});

		// Detaching must come before setText. Otherwise setting the new row's text would fire the
		// old watcher and overwrite a field of the row the view showed before.
		holder.name.removeTextChangedListener(holder.nameWatcher);
		holder.content.removeTextChangedListener(holder.contentWatcher);
		// Types "0" and "1" show indexcontent, and "1" also shows the name field bound to
		// indexname. Types "2" to "4" show content under a work-content label. Any other type
		// leaves the text as it was.
		switch (type) {
			case "0":
				//第一种类型
				holder.ll_name.setVisibility(View.GONE);
				holder.divide_line.setVisibility(View.GONE);

				holder.content.setText(bean.indexcontent);

				break;
			case "1":
				//第二种类型
				holder.ll_name.setVisibility(View.VISIBLE);
				holder.divide_line.setVisibility(View.VISIBLE);

				holder.name.setText(bean.indexname);
				holder.content.setText(bean.indexcontent);

				//名字类label的监听
				holder.name.removeTextChangedListener(holder.nameWatcher);
				// Only type "1" attaches a name watcher, since the name row is hidden for every
				// other type.
				holder.nameWatcher = new SimpleTextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						bean.indexname = s.toString();
					}
				};
				holder.name.addTextChangedListener(holder.nameWatcher);

				break;
			case "2":
				//第三种类型
				holder.ll_name.setVisibility(View.GONE);
				holder.divide_line.setVisibility(View.GONE);

				holder.content_label.setText("工作内容:");
				holder.content.setText(bean.content);

				break;
			case "3":
				//第四种类型
				holder.ll_name.setVisibility(View.GONE);
				holder.divide_line.setVisibility(View.GONE);

				holder.content_label.setText("工作内容:");
				holder.content.setText(bean.content);

				break;
			case "4":
				//第五种类型
				holder.ll_name.setVisibility(View.GONE);
				holder.divide_line.setVisibility(View.GONE);

				holder.content_label.setText("工作内容:");
				holder.content.setText(bean.content);

				break;
			default:
				//其余的类型.
				break;
		}
		//工作内容的监听
		holder.content.removeTextChangedListener(holder.contentWatcher);
		// The content watcher is attached for every type. It writes indexcontent for "0" and "1",
		// matching what those cases display, and content for all other types.
		holder.contentWatcher = new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (type.equals("0") || type.equals("1"))
					bean.indexcontent = s.toString();
				else
					bean.content = s.toString();
			}
		};
		holder.content.addTextChangedListener(holder.contentWatcher);

		return convertView;
	}

	/**
	 * Holds one card's views and the watchers currently attached to them, so the next bind can
	 * remove exactly those watchers.
	 */
	class ViewHolder {
		TextView item_label;
		LinearLayout delete_lnr;
		//姓名类
		LinearLayout ll_name;
		TextView name_label;
		EditText name;
		View divide_line;

		TextView content_label;
		EditText content;

		//名字的监听
		public TextWatcher nameWatcher;
		//工作内容edittext的监听
		public TextWatcher contentWatcher;
	}
}
