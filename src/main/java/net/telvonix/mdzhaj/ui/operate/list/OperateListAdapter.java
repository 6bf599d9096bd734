/*
 * Binds OperateListBean rows to list items showing status, type name, description, logic device
 * and time. Recycled views are reused through a ViewHolder stored in the view's tag.
 */
package net.telvonix.mdzhaj.ui.operate.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;

public class OperateListAdapter extends BaseAdapter {

    private Context context;
    private List<OperateListBean> list;

    public OperateListAdapter(Context context, List<OperateListBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled convertView already carries its holder in the tag, so only new views are
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_operate_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.textContent);
            viewHolder.textLogic = (TextView) convertView.findViewById(R.id.textLogic);
            viewHolder.textTime = (TextView) convertView.findViewById(R.id.textTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OperateListBean bean = list.get(position);

        // An empty or null logic device is written back into the bean as "无", so the change
        // persists in the shared list.
        if (TextUtils.isEmpty(bean.logicMachine)) {
            bean.logicMachine = "无";
        }
        // Time is cut to its first 16 characters and stored back; e.g. a 19-character value keeps
        // characters 0 to 15, and a 16-character one is left unchanged. Later calls see the
        // trimmed value, so trimming happens only once.
        if (!TextUtils.isEmpty(bean.time) && bean.time.length() > 16) {
            bean.time = bean.time.substring(0, 16);
        }

        viewHolder.textStatus.setText(bean.status);
        viewHolder.textTitle.setText(bean.ttkTypeName);
        viewHolder.textContent.setText(bean.operateDesc);
        // The logic device is shown after a fixed label prefix.
        viewHolder.textLogic.setText("逻辑设备：" + bean.logicMachine);
        viewHolder.textTime.setText(bean.time);

        return convertView;
    }

    private class ViewHolder {
        TextView textStatus, textTitle, textContent, textLogic, textTime;
    }
}
