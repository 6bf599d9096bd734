package net.telvonix.mdzhaj.ui.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.Company;

/**
 * 通讯录中的部门（下级单位）列表，每行显示一个部门名称。列表按引用持有，updateListView 换成新列表。
 */
public class OrgDeptAdapter extends BaseAdapter {
    private List<Company> depts;
    private Context context;

    static class ViewHolder {
        TextView tvDept;
    }

    public OrgDeptAdapter(Context context, List<Company> depts) {
        this.context = context;
        this.depts = depts;
    }

    /**
     * 替换列表引用后刷新
     */
    public void updateListView(List<Company> list) {
        this.depts = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return depts == null ? 0 : depts.size();
    }

    public Object getItem(int position) {
        return depts == null ? null : depts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_org_dept, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvDept = (TextView) convertView.findViewById(R.id.tv_org_dept_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvDept.setText(depts.get(position).getCompanyName());
        return convertView;
    }
}
