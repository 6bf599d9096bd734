/*
 * Binds RuleBreakListBean rows to the rule_break_list_item layout for RuleBreakListFragment's
 * XListView. It uses the view-holder pattern, so each recycled row does its findViewById lookups
 * only once. Every field is set on each call, so a reused row never shows stale text from an
 * earlier item.
 */
package net.telvonix.mdzhaj.ui.rulebreak.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SplitUtil;

public class RuleBreakListAdapter extends IBaseAdapter<RuleBreakListBean> {
    /**
     * Caches the seven text views of one row and is stored as the row view's tag.
     */
    class ViewHolder {
        TextView breakContent;
        TextView breakState;
        TextView breakPlace;
        TextView breakNature;
        TextView breakChecker;
        TextView breakCharger;
        TextView checkDate;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rule_break_list_item, parent, false);
            viewHolder.breakContent = (TextView) convertView.findViewById(R.id.rule_break_content);
            viewHolder.breakState = (TextView) convertView.findViewById(R.id.rule_break_state);
            viewHolder.breakPlace = (TextView) convertView.findViewById(R.id.rule_break_place);
            viewHolder.breakNature = (TextView) convertView.findViewById(R.id.rule_break_nature);
            viewHolder.breakChecker = (TextView) convertView.findViewById(R.id.rule_break_check_user);
            viewHolder.breakCharger = (TextView) convertView.findViewById(R.id.rule_break_charger);
            viewHolder.checkDate = (TextView) convertView.findViewById(R.id.rule_break_checkdate);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The bean getters return "" in place of null, so missing fields show as blank text.
        RuleBreakListBean breakBean = getItem(position);
        viewHolder.breakContent.setText(breakBean.getContent());
        // The state is shown through SplitUtil.getNameBy1. The fragment passes the same value
        // through SplitUtil.getIdBy1 when opening a record.
        viewHolder.breakState.setText(SplitUtil.getNameBy1(breakBean.getState()));
        viewHolder.breakPlace.setText(breakBean.getPlacename());
        viewHolder.breakNature.setText(breakBean.getNaturename());
        viewHolder.breakChecker.setText(breakBean.getCheckusername());
        viewHolder.breakCharger.setText(breakBean.getChargeusername());
        viewHolder.checkDate.setText(breakBean.getCheckdate());
        return convertView;
    }
}
