/*
 * Binds editable occupational-harm history forms, one per HarmListBean.RowsBean. Work place and
 * remark update their bean through TextWatchers as the user types, and start and end dates come
 * from a date picker. Clicks on the work type and disease info fields go to the
 * ItemBottomClickListener given to the constructor, together with the row position. The delete
 * link shows only for records with an empty mxno.
 */
package net.telvonix.mdzhaj.ui.profile.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class HarmFormAdapter extends IBaseAdapter<HarmListBean.RowsBean> {

    Activity activity;
    /**
     * May be null; then the work type and disease info fields get no click handlers from this
     * adapter.
     */
    private ItemBottomClickListener itemBottomClickListener = null;

    public HarmFormAdapter(Activity activity,ItemBottomClickListener itemBottomClickListener) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater companyinflater = LayoutInflater.from(parent.getContext());
            convertView = companyinflater.inflate(R.layout.activity_harm_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.starttimeTxt = (TextView) convertView.findViewById(R.id.starttime);
            holder.deadtimeTxt = (TextView) convertView.findViewById(R.id.deadtime);
            holder.workplaceTxt = (EditText) convertView.findViewById(R.id.workplace);
            holder.worktypeTxt = (TextView) convertView.findViewById(R.id.worktype);
            holder.diseaseinfoTxt = (TextView) convertView.findViewById(R.id.diseaseinfo);
            holder.defenseTxt = (TextView) convertView.findViewById(R.id.defense);
            holder.remarkTxt = (EditText) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The watchers and date callbacks made below capture this bean, tying each edit to the
        // item bound at this position.
        final HarmListBean.RowsBean bean = getItem(position);

        // Removing the previous watcher before adding a new one keeps a recycled row from writing
        // into the bean it showed before and stops watchers from stacking; remarkTxt follows the
        // same steps.
        if (holder.textWatcher != null) {
            holder.workplaceTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setWorkPlace(s.toString());
            }
        };
        holder.workplaceTxt.addTextChangedListener(holder.textWatcher);

        if (holder.textWatcher1 != null) {
            holder.remarkTxt.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setRemark(s.toString());
            }
        };
        holder.remarkTxt.addTextChangedListener(holder.textWatcher1);

        // Forms are numbered from one: position 0 formats item_title with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));

        holder.starttimeTxt.setText(bean.getStartTime());
        holder.deadtimeTxt.setText(bean.getEndTime());
        // Because the watchers are already attached, setting the work place and remark text here
        // also writes that text back into the bean, turning a null field into an empty string.
        holder.workplaceTxt.setText(bean.getWorkPlace());
        // Work type, disease info and defense have no watcher, so this adapter never copies their
        // shown text into the bean.
        holder.worktypeTxt.setText(bean.getWorkType());
        holder.diseaseinfoTxt.setText(bean.getDiseaseInfo());
        holder.defenseTxt.setText(bean.getDefense());
        holder.remarkTxt.setText(bean.getRemark());
        // TextUtils.isEmpty counts null and "" as empty, so only records without an mxno offer
        // deletion.
        holder.formDeleteTxt.setVisibility(TextUtils.isEmpty(bean.getMxno()) ? View.VISIBLE : View.GONE);

        // worktypeClick receives the worktypeTxt view along with the position, while diseaseClick
        // receives only the position.
        if(itemBottomClickListener!=null){
            final ViewHolder holder1 = holder;
            holder.worktypeTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.worktypeClick(holder1.worktypeTxt,position);
                }
            });

            holder.diseaseinfoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.diseaseClick(position);
                }
            });
        }

        final ViewHolder holder1 = holder;
        // The date fields have no watcher, so each picker callback reads the field's text when it
        // runs and stores it as the bean's start or end time.
        holder.starttimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DateChooseView.pickDate(activity, holder1.starttimeTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setStartTime(holder1.starttimeTxt.getText().toString());
                    }
                });
            }
        });

        holder.deadtimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DateChooseView.pickDate(activity, holder1.deadtimeTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setEndTime(holder1.deadtimeTxt.getText().toString());
                    }
                });
            }
        });

        // Rebuilt on every bind so the stored position matches the row shown.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView formTitleTxt, formDeleteTxt;
        TextView starttimeTxt, deadtimeTxt, worktypeTxt, diseaseinfoTxt, defenseTxt;
        EditText workplaceTxt, remarkTxt;
        TextWatcher textWatcher, textWatcher1;
    }

    /**
     * Passes the position fixed at bind time to removeObject when the delete link is clicked;
     * clicks on other view ids do nothing.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            HarmListBean.RowsBean item = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    break;
            }
        }
    }

    /**
     * Callbacks for the two fields this adapter does not edit itself, each call carrying the row
     * position.
     */
    public interface ItemBottomClickListener{
        void worktypeClick(TextView view,int position);
        void diseaseClick(int position);
    }
}
