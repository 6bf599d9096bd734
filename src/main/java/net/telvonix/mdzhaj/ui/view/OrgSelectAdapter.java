/*
 * List adapter for choosing organisations: each row shows a checkbox bound to the company's check
 * flag, its name, and an arrow when the company has children. Tapping the arrow calls the
 * ChildListener given at construction with the row index, leaving navigation to the caller. A null
 * list is treated as empty.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.entity.Company;

public class OrgSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<Company> companyList;
    private OrgSelectAdapter.ChildListener childListener = null;

    public OrgSelectAdapter(Context ctx, List<Company> lstDetail, ChildListener child) {
        mContext = ctx;
        companyList = lstDetail;
        childListener = child;
    }

    /**
     * Replaces the list reference and redraws; the adapter keeps no copy of the list.
     */
    public void setList(List<Company> datas) {
        companyList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list yields zero rows, so getView is not asked for any.
        return companyList == null ? 0 : companyList.size();
    }

    @Override
    public Object getItem(int i) {
        return companyList == null ? null : companyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        OrgSelectAdapter.ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.org_list_item, null);
            holder = new OrgSelectAdapter.ViewHolder();
            holder.org_checkbox = (CheckBox) convertView.findViewById(R.id.org_checkbox);
            holder.tvDept = (TextView) convertView.findViewById(R.id.tv_org_list_dept);
            holder.arrow = (ImageView) convertView.findViewById(R.id.org_arrow);
            convertView.setTag(holder);
        } else {
            holder = (OrgSelectAdapter.ViewHolder) convertView.getTag();
        }
        // The checkbox only reflects isCheck; nothing in this adapter writes a change back to the
        // company.
        holder.org_checkbox.setChecked(companyList.get(i).isCheck());
        holder.tvDept.setText(companyList.get(i).getCompanyName());
        if (!companyList.get(i).getLeafage().equals("0")) {// 0才能有子数据
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind so the captured index i matches the row the recycled
        // view now shows.
        holder.arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                childListener.jumpToChild(i);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public ImageView arrow;
        public TextView tvDept;
        CheckBox org_checkbox;
    }

    /**
     * Package-private callback the owning screen implements to open the sub-level of the company
     * at index.
     */
    interface ChildListener {
        void jumpToChild(int index);
    }

}
