/*
 * Binds each check-task row's task, standard, control and result text into a recycled card,
 * numbering the cards from 1. Tapping the result opens a bottom popup built from the name/value
 * list supplied through setWBFLGList. Picking an entry writes its value and name back into that
 * row and redraws the list. A row whose result id is "N" shows an extra layout, and its clicks go
 * to the ItemBottomClickListener with the row position. The flowSta passed at construction
 * decides, for every bind, whether the result view goes through Utils.changeViewToDetail.
 */
package net.telvonix.mdzhaj.ui.dangertask.info;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.BottomPopupItemClickListener;
import net.telvonix.mdzhaj.ui.view.BottomPopupWindow;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class DangerCheckTaskInfoAdapter extends IBaseAdapter<DangerCheckTaskInfoBean.RowsBean> {
    private ItemBottomClickListener itemBottomClickListener = null;
    Activity activity;
    /**
     * Popup options: getStrings keeps this list's order, so the index the popup reports picks the
     * matching entry here.
     */
    List<NameValueBean> WBFLGList = new ArrayList<>();
    String flowSta;
    String controlid;
    /**
     * Stores and returns the given list; clicks read the field when they happen, so a new list
     * affects popups opened afterwards without rebinding.
     */
    public List<NameValueBean> setWBFLGList(List<NameValueBean> WBFLGList) {
        return this.WBFLGList = WBFLGList;
    }



    public DangerCheckTaskInfoAdapter(Activity activity, String flowSta, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = activity;
        this.flowSta = flowSta;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewGroup parent) {
        // Reuses the holder kept in the view's tag, so findViewById runs only when a view is first
        // inflated.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dng_checkinfo_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.tv_distask = (TextView) convertView.findViewById(R.id.tv_distask);
            holder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
            holder.tv_control = (TextView) convertView.findViewById(R.id.tv_control);
            holder.tv_controlresult = (TextView) convertView.findViewById(R.id.tv_controlresult);
            holder.tv_rulebreak = (LinearLayout) convertView.findViewById(R.id.tv_rulebreak);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DangerCheckTaskInfoBean.RowsBean bean = getItem(position);
        // The title number is position + 1, so the row at position 0 is titled with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.problem_check_case_title, position + 1));
        holder.tv_distask.setText(bean.getDistask());
        holder.tv_standard.setText(bean.getStandard());
        holder.tv_control.setText(bean.getControl());
        holder.tv_controlresult.setText(bean.getControlresult());
        // Only the exact string "01" skips this call; any other value, null included, sends the
        // result view through it.
        if (!TextUtils.equals("01",flowSta)) {
            Utils.changeViewToDetail(holder.tv_controlresult);
        }

        // Both branches are needed because recycled views keep the visibility of the row they
        // showed before.
        if (TextUtils.equals("N", bean.getControlresultid())) {
            holder.tv_rulebreak.setVisibility(View.VISIBLE);
        } else {
            holder.tv_rulebreak.setVisibility(View.GONE);
        }
        // Set again on every bind so the popup writes into the row shown now, not the one the view
        // was first built for.
        holder.tv_controlresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            new BottomPopupWindow().showPopupWindow((Activity) parent.getContext(), view, getStrings(WBFLGList), new BottomPopupItemClickListener() {
                @Override
                public void onItemClick(int posTion) {
                    if(WBFLGList!=null){
                        NameValueBean nameBean = WBFLGList.get(posTion);
                        // The value is stored as well as the name, and notifyDataSetChanged
                        // rebinds, so picking an entry whose value is "N" makes the extra layout
                        // appear at once.
                        bean.setControlresultid(nameBean.getValue());
                        bean.setControlresult(nameBean.getName());
                        notifyDataSetChanged();
                    }
                }
            });
            }
        });

            // Final copy so the anonymous listener below can capture the holder.
            final  ViewHolder boundHolder = holder;
        holder.tv_rulebreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                itemBottomClickListener.rulebreakClick(boundHolder.tv_rulebreak, position);
            }
        });

        return convertView;
    }

    @NonNull
    private List<String> getStrings(List<NameValueBean> valBeen) {
        List<String> names = new ArrayList<>();
        for(NameValueBean bean:valBeen){
            names.add(bean.getName());
        }

        return names;
    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView tv_distask;
        TextView tv_standard;
        TextView tv_control;
        TextView tv_controlresult;
        LinearLayout tv_rulebreak;
    }

    /**
     * Callback for taps on the extra layout, given that layout and the row position.
     */
    public interface ItemBottomClickListener {
        void rulebreakClick(LinearLayout controlid, int position);
    }

}
