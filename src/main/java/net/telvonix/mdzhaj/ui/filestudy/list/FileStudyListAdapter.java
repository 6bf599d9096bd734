/*
 * Binds each file study row to a list item view, filling four text fields: the name, a status
 * label that SplitUtil derives from the status value, the issuer after a fixed label prefix, and
 * the time.
 */
package net.telvonix.mdzhaj.ui.filestudy.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class FileStudyListAdapter extends IBaseAdapter<FileStudyListBean.RowsBean> {

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is offered for reuse; its four TextViews are looked up
		// once and kept in the tag, so reused views skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_study_list_item, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.file_study_content);
			holder.status = (TextView) convertView.findViewById(R.id.file_study_state);
			holder.builder = (TextView) convertView.findViewById(R.id.file_study_user);
			holder.buildtime = (TextView) convertView.findViewById(R.id.file_study_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FileStudyListBean.RowsBean object = getItem(position);
		holder.content.setText(object.getFileStudyNam());
		holder.status.setText(SplitUtil.getNameBy1(object.getFileStudyStatus()));
		holder.builder.setText("下发人："+object.getFileStudyGiver());
		holder.buildtime.setText(object.getFileStudyTime());
		return convertView;
	}

	class ViewHolder {
		TextView content;
		TextView status;
		TextView builder;
		TextView buildtime;
	}
}
