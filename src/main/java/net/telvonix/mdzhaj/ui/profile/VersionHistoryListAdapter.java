/*
 * Feeds a ListView with version history rows, each showing a version code, a time and a
 * description from one VersionInfoBean. The list is given at construction or swapped later through
 * setListData. getView reuses recycled row views through a ViewHolder kept in each view's tag, so
 * a row's three TextViews are looked up only when the row is first inflated.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.VersionInfoBean;

public class VersionHistoryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<VersionInfoBean> infoBeanList;

    public VersionHistoryListAdapter(Context context, List<VersionInfoBean> infoBeanList) {
        this.context = context;
        this.infoBeanList = infoBeanList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list reference and asks the attached list to redraw; passing null makes
     * getCount report zero rows.
     */
    public void setListData(List<VersionInfoBean> infoBeanList) {
        this.infoBeanList = infoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoBeanList == null ? 0 : infoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoBeanList == null ? null : infoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is tagged onto it; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.versionhistory_item, null);
            holder.version_code = (TextView) convertView.findViewById(R.id.version_code);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.version_time);
            holder.version_description = (TextView) convertView.findViewById(R.id.version_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this reads the list without a null check; the list only asks for
        // positions below getCount.
        VersionInfoBean infoBean = infoBeanList.get(position);
        holder.version_code.setText(infoBean.versionCode);
        holder.timeTextView.setText(infoBean.time);
        holder.version_description.setText(infoBean.description);
        return convertView;
    }

    class ViewHolder {
        public TextView timeTextView, version_code, version_description;
    }
}
