package net.telvonix.mdzhaj.ui.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.Company;

/**
 * 组织机构中的部门行：部门名称，有下级（leafage 为 "0"）时显示箭头。
 * 持有调用方的列表本身，updateListView 换成新列表。
 */
public class OrgDeptAdapter extends BaseAdapter {
    private Context context;
    private List<Company> depts;

    public OrgDeptAdapter(Context context, List<Company> depts) {
        this.context = context;
        this.depts = depts;
    }

    public void updateListView(List<Company> list) {
        this.depts = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return depts == null ? 0 : depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.org_dept_item, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_org_dept_name);
            holder.arrow = (ImageView) convertView.findViewById(R.id.org_dept_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Company dept = depts.get(position);
        holder.tvName.setText(dept.getCompanyName());
        holder.arrow.setVisibility("0".equals(dept.getLeafage()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        ImageView arrow;
    }
}
