/*
 * Binds editable disease record forms, one per DiseaseListBean.RowsBean, for a list built on
 * IBaseAdapter. Each row's EditTexts write back into their bean through TextWatchers as the user
 * types, and the time field is filled through a date picker. The delete link shows only for
 * records with an empty mxno. The public Type field switches the row labels and is read on every
 * bind, so it must be set before rows are drawn or followed by a redraw.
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

public class DiseaseFormAdapter extends IBaseAdapter<DiseaseListBean.RowsBean> {

    Activity activity;

    public DiseaseFormAdapter(Activity activity) {
        isForceShowEmpty = false;
        this.activity = activity;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater companyinflater = LayoutInflater.from(parent.getContext());
            convertView = companyinflater.inflate(R.layout.activity_disease_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);

            holder.name_label = (TextView) convertView.findViewById(R.id.name_label);
            holder.diagnoseresult_label = (TextView) convertView.findViewById(R.id.diagnoseresult_label);

            holder.nameTxt = (EditText) convertView.findViewById(R.id.name);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.time);
            holder.hospitalTxt = (EditText) convertView.findViewById(R.id.hospital);
            holder.diagnoseresultTxt = (EditText) convertView.findViewById(R.id.diagnoseresult);
            holder.remarkTxt = (EditText) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every callback created below captures this bean, so edits made in the row go to the item
        // at this position as of this bind.
        final DiseaseListBean.RowsBean bean = getItem(position);

        // Only the exact string "0" picks the disease labels; the default "" and any other value
        // pick the occupational-disease labels.
        if ("0".equals(Type)) {
            holder.name_label.setText("疾病名称:");
            holder.diagnoseresult_label.setText("诊疗结果:");
        } else {
            holder.name_label.setText("职业病名称:");
            holder.diagnoseresult_label.setText("诊疗级别:");
        }

        // A recycled row still carries the watcher bound to its previous bean. It is removed first
        // so typing here cannot write into that old item and watchers do not pile up on the field.
        // The other three EditTexts repeat this.
        if (holder.textWatcher != null) {
            holder.nameTxt.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setName(s.toString());
            }
        };
        // The watcher is attached before the setText calls further down, so those calls also fire
        // it and store the shown text back into the bean; a null field therefore comes back as an
        // empty string.
        holder.nameTxt.addTextChangedListener(holder.textWatcher);

        if (holder.textWatcher1 != null) {
            holder.hospitalTxt.removeTextChangedListener(holder.textWatcher1);
        }
        holder.textWatcher1 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setHospital(s.toString());
            }
        };
        holder.hospitalTxt.addTextChangedListener(holder.textWatcher1);

        if (holder.textWatcher2 != null) {
            holder.diagnoseresultTxt.removeTextChangedListener(holder.textWatcher2);
        }
        holder.textWatcher2 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setDiagnoseResult(s.toString());
            }
        };
        holder.diagnoseresultTxt.addTextChangedListener(holder.textWatcher2);

        if (holder.textWatcher3 != null) {
            holder.remarkTxt.removeTextChangedListener(holder.textWatcher3);
        }
        holder.textWatcher3 = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setRemark(s.toString());
            }
        };
        holder.remarkTxt.addTextChangedListener(holder.textWatcher3);

        // Forms are numbered from one, so position 0 shows the item_title string formatted with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.item_title, position + 1));

        holder.nameTxt.setText(bean.getName());
        holder.timeTxt.setText(bean.getTime());
        holder.hospitalTxt.setText(bean.getHospital());
        holder.diagnoseresultTxt.setText(bean.getDiagnoseResult());
        holder.remarkTxt.setText(bean.getRemark());
        // TextUtils.isEmpty treats both null and "" as empty, so only records with no mxno offer
        // deletion here.
        holder.formDeleteTxt.setVisibility(TextUtils.isEmpty(bean.getMxno()) ? View.VISIBLE : View.GONE);

        final ViewHolder holder1 = holder;
        // The time field has no TextWatcher, so the picker's callback copies whatever text timeTxt
        // holds when it runs into the bean.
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

        // A fresh listener is set on each bind so the position it holds matches the row now shown.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView formTitleTxt, formDeleteTxt;
        EditText nameTxt, hospitalTxt, diagnoseresultTxt, remarkTxt;
        TextView timeTxt, name_label, diagnoseresult_label;
        TextWatcher textWatcher, textWatcher1, textWatcher2, textWatcher3;
    }

    /**
     * Keeps the position fixed at bind time and passes it to removeObject when the delete link is
     * clicked; other view ids are ignored.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            DiseaseListBean.RowsBean item = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    removeObject(position);
                    break;
            }
        }
    }

    public String Type = "";
}
