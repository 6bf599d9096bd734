/*
 * Renders a budget picker list whose rows come in two layouts, chosen by each BudgetProBean's
 * isleaf flag: beans with isleaf "1" get a type row from simple_select_type, and all other beans
 * get a checkable project row from simple_select_item. getItemView asks getItemViewType for the
 * layout, and the matching builder then inflates or reuses the row through a view holder kept in
 * the view tag and binds budgetpronam. Clicks are forwarded to the one OnBudgetProSelectListener
 * set through setSelectListener. With no listener set, type rows do nothing and project rows only
 * toggle their check mark.
 */
package net.telvonix.mdzhaj.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.pick.bean.BudgetProBean;

public class BudgetProjectAdapter extends IBaseAdapter<BudgetProBean> {

    private static final int BUDGET_TYPE = 1;
    private static final int BUDGET_PRO = 2;

    /**
     * The two callbacks are split by row kind: onProjectSelect fires from project rows and
     * onBudgetTypSelect from type rows.
     */
    public interface OnBudgetProSelectListener{
        void onProjectSelect(BudgetProBean bean);

        void onBudgetTypSelect(BudgetProBean bean);
    }

    private OnBudgetProSelectListener selectListener;

    public void setSelectListener(OnBudgetProSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * ListView needs every value returned by getItemViewType to lie between 0 and this count minus
     * one, so the row types 1 and 2 both fit under a count of 3.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = super.getItem(position);
        BudgetProBean proBean = super.getItem(position);
        if (proBean == null){
            return super.getItemViewType(position);
        }else {
            // "1".equals also copes with a null isleaf: it yields false and so a project row. For
            // example, isleaf "0" and isleaf null both give BUDGET_PRO.
            return "1".equals(proBean.isleaf) ? BUDGET_TYPE : BUDGET_PRO;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = super.getItem(position);
        switch (getItemViewType(position)){
            case BUDGET_TYPE:
                convertView = getBudgetTypView((BudgetProBean)object, convertView, parent);
                break;
            case BUDGET_PRO:
                convertView = getProjectItemView((BudgetProBean) object, convertView, parent);
                break;
            // Any type other than 1 or 2, such as one the inherited getItemViewType returns for a
            // null item, shows the inherited emptyView instead of a bound row.
            default:
                convertView = emptyView;
        }
        return convertView;
    }

    private View getProjectItemView(final BudgetProBean bean, View convertView, ViewGroup parent) {
        final ProjectItemVH itemVH;
        if (convertView == null){
            itemVH = new ProjectItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_item, parent, false);
            itemVH.projectNamTxt = convertView.findViewById(R.id.select_name_text);
            convertView.setTag(itemVH);
        }else {
            itemVH = (ProjectItemVH) convertView.getTag();
        }
        itemVH.projectNamTxt.setText(bean.budgetpronam);

        final ProjectItemVH vh = itemVH;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the check mark on the reused view before the listener is told,
                // so the row already shows its new state when onProjectSelect runs.
                vh.projectNamTxt.toggle();
                if (selectListener != null){
                    selectListener.onProjectSelect(bean);
                }
            }
        });
        return convertView;
    }

    private class ProjectItemVH{
        CheckedTextView projectNamTxt;
    }

    private View getBudgetTypView(final BudgetProBean bean, View convertView, ViewGroup parent) {
        BudgetTypeVH typeVH;
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_type, parent, false);
            typeVH = new BudgetTypeVH();
            typeVH.budgetTypTxt = convertView.findViewById(R.id.select_type_text);
            convertView.setTag(typeVH);
        }else {
            typeVH = (BudgetTypeVH) convertView.getTag();
        }
        typeVH.budgetTypTxt.setText(bean.budgetpronam);
        // The listener sits on the text view rather than on the whole row. The isleaf test repeats
        // the one that routed this bean here, so it passes for every row built by this method.
        typeVH.budgetTypTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(bean.isleaf)) {
                    if (selectListener != null){
                        selectListener.onBudgetTypSelect(bean);
                    }
                }
            }
        });
        return convertView;
    }

    private class BudgetTypeVH{
        TextView budgetTypTxt;
    }
}
