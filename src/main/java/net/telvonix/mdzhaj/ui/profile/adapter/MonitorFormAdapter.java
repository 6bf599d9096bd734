/*
 * Binds editable workplace monitoring forms, one per MonitorListBean.RowsBean. Place, detection
 * result and remark update their bean through TextWatchers as the user types, and the time comes
 * from a date picker. Clicks on the disease info field go to an optional ItemBottomClickListener
 * with the row position. The delete link shows only when a record's mxno is empty.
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

public class MonitorFormAdapter extends IBaseAdapter<MonitorListBean.RowsBean> {

    Activity activity;
    /**
     * When null, the disease info field gets no click handler from this adapter.
     */
    private ItemBottomClickListener itemBottomClickListener = null;

    public MonitorFormAdapter(Activity activity, ItemBottomClickListener itemBottomClickListener) {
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
            convertView = companyinflater.inflate(R.layout.activity_monitor_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.time);
            holder.placeTxt = (EditText) convertView.findViewById(R.id.place);
            holder.detectioResultTxt = (EditText) convertView.findViewById(R.id.detectioResult);
            holder.diseaseinfoTxt = (TextView) convertView.findViewById(R.id.diseaseinfo);
            holder.defenseTxt = (TextView) convertView.findViewById(R.id.defense);
            holder.remarkTxt = (EditText) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The watchers and the date callback below capture this bean, so edits go to the item
        // bound at this position.
        final MonitorListBean.RowsBean bean = getItem(position);

        // The old watcher is removed before a new one is added, so a recycled row cannot keep
        // writing into its previous bean and listeners do not accumulate; the other two EditTexts
        // repeat this.
        if (holder.textWatcher != null) {
            holder.placeTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setPlace(s.toString());
            }
        };
        holder.placeTxt.addTextChangedListener(holder.textWatcher);

        if (holder.textWatcher1 != null) {
            holder.detectioResultTxt.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setDetectioResult(s.toString());
            }
        };
        holder.detectioResultTxt.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 != null) {
            holder.remarkTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setRemark(s.toString());
            }
        };
        holder.remarkTxt.addTextChangedListener(holder.textWatcher2);

        // Shown numbers start at one: position 2 formats item_title with 3.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));

        holder.timeTxt.setText(bean.getTime());
        // With the watchers already attached, these setText calls write the shown text back into
        // the bean, so a null place, detection result or remark becomes an empty string.
        holder.placeTxt.setText(bean.getPlace());
        holder.detectioResultTxt.setText(bean.getDetectioResult());
        // The disease info field shows the bean's getReason value. It has no watcher, so this
        // adapter never copies its text back.
        holder.diseaseinfoTxt.setText(bean.getReason());
        holder.defenseTxt.setText(bean.getDefense());
        holder.remarkTxt.setText(bean.getRemark());
        // A null or "" mxno shows the delete link; any other value hides it.
        holder.formDeleteTxt.setVisibility(TextUtils.isEmpty(bean.getMxno()) ? View.VISIBLE : View.GONE);

        if(itemBottomClickListener!=null){
            holder.diseaseinfoTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBottomClickListener.diseaseClick(position);
                }
            });
        }

        // The time field has no watcher, so the picker callback stores whatever text timeTxt holds
        // when it runs as the bean's time.
        final ViewHolder holder1 = holder;
        holder.timeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DateChooseView.pickDate(activity, holder1.timeTxt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bean.setTime(holder1.timeTxt.getText().toString());
                    }
                });
            }
        });

        // A new listener on each bind keeps its position in step with the row shown.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView formTitleTxt, formDeleteTxt;
        TextView timeTxt, diseaseinfoTxt, defenseTxt;
        EditText placeTxt, detectioResultTxt, remarkTxt;
        TextWatcher textWatcher, textWatcher1, textWatcher2;
    }

    /**
     * Passes the position fixed at bind time to removeObject when the delete link is clicked;
     * other view ids do nothing.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MonitorListBean.RowsBean item = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    break;
            }
        }
    }

    /**
     * Single callback for clicks on the disease info field, carrying the row position.
     */
    public interface ItemBottomClickListener{
        void diseaseClick(int position);
    }
}
