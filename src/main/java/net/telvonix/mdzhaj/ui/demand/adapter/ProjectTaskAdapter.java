/*
 * Displays ProjectTaskBean rows in two layouts, chosen per row by isleaf. Rows with isleaf "1" use
 * simple_select_type, and other non-null rows use the checkable simple_select_item.
 * getItemViewType picks the type, getItemView dispatches to the matching builder, and each builder
 * reports clicks through onBudgetTypSelect or onProjectSelect.
 */
package net.telvonix.mdzhaj.ui.demand.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.ProjectTaskBean;

/**
 * 预算选择适配器
 */

public class ProjectTaskAdapter extends IBaseAdapter<ProjectTaskBean> {

    private OnBudgetProSelectListener selectListener;
    /**
     * View type ids returned by getItemViewType; a null bean falls back to the base adapter's own
     * type.
     */
    private static final int BUDGET_TYPE = 1;
    private static final int BUDGET_PRO = 2;

    public void setSelectListener(OnBudgetProSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        getItem(position);
        ProjectTaskBean proBean = getItem(position);
        // A null bean defers to the base class. Otherwise isleaf "1" gives BUDGET_TYPE, and any
        // other value, null included, gives BUDGET_PRO.
        return proBean == null ? super.getItemViewType(position) : ("1".equals(proBean.isleaf) ? BUDGET_TYPE : BUDGET_PRO);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Each typed branch casts to ProjectTaskBean. The default case returns the inherited
        // emptyView and ignores convertView.
        Object object = getItem(position);
        View budgetView;
        switch (getItemViewType(position)) {
            case BUDGET_TYPE:
                budgetView = getBudgetTypView((ProjectTaskBean) object, convertView, parent);
                break;
            case BUDGET_PRO:
                budgetView = getProjectItemView((ProjectTaskBean) object, convertView, parent);
                break;
            default:
                budgetView = emptyView;
                break;
        }
        return budgetView;
    }

    //获取项目视图
    private View getProjectItemView(final ProjectTaskBean bean, View convertView, ViewGroup parent) {
        final ProjectItemVH vh;
        if (convertView == null) {
            vh = new ProjectItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_item, parent, false);
            vh.projectNamTxt = (CheckedTextView) convertView.findViewById(R.id.select_name_text);
            convertView.setTag(vh);
        } else {
            vh = (ProjectItemVH) convertView.getTag();
        }
        vh.projectNamTxt.setText(bean.projectnam);
        // A tap anywhere on the row flips the CheckedTextView and then passes the bean to
        // onProjectSelect. The listener is reattached on every bind so its bean matches the
        // current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.projectNamTxt.toggle();
                if (selectListener != null)
                    selectListener.onProjectSelect(bean);
            }
        });
        return convertView;
    }

    //获取项目类型视图
    private View getBudgetTypView(final ProjectTaskBean bean, View convertView, ViewGroup parent) {
        BudgetTypeVH vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_type, parent, false);
            vh = new BudgetTypeVH();
            vh.budgetTypTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            convertView.setTag(vh);
        } else {
            vh = (BudgetTypeVH) convertView.getTag();
        }
        vh.budgetTypTxt.setText(bean.projectnam);
        // Only the type text reacts to taps; the isleaf test repeats the condition that routed the
        // row here.
        vh.budgetTypTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(bean.isleaf) && selectListener != null)
                    selectListener.onBudgetTypSelect(bean);
            }
        });
        return convertView;
    }

    private class ProjectItemVH {
        CheckedTextView projectNamTxt;
    }

    private class BudgetTypeVH {
        TextView budgetTypTxt;
    }

    /**
     * Callbacks for the two row kinds; either may be unset, since each click checks for null
     * first.
     */
    public interface OnBudgetProSelectListener {
        void onProjectSelect(ProjectTaskBean bean);

        void onBudgetTypSelect(ProjectTaskBean bean);
    }
}
