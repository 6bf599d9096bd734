/*
 * Shows each MaterialFormBean as an editable or read-only demand-plan card, chosen by isCanEdit.
 * In edit mode, per-row text watchers write the price and demand input back into the bound bean,
 * and each change reports the new getGoodsMoney total to the OnDemandChangedListener. The delete
 * link asks for confirmation, records the row's child number and hands the position to
 * removeObject. In read-only mode each row gets a status image and a checkbox, and the checkbox
 * state is stored in the bean. getDeletedMxs and getSelectMxs turn the recorded deletions and the
 * checked rows into comma-joined strings.
 */
package net.telvonix.mdzhaj.ui.demand.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.demand.bean.MaterialFormBean;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

/**
 * 需求表单适配器
 */

public class MaterialFormAdapter extends IBaseAdapter<MaterialFormBean> {
    /**
     * Set in the constructor; getItemView reads it on every bind to choose between the edit and
     * read-only forms of a card.
     */
    boolean isCanEdit;
    /**
     * Child numbers of rows removed through the delete dialog, appended by addDelMx in deletion
     * order.
     */
    List<String> deletedMxs = new ArrayList<>();
    /**
     * Scratch list that getSelectMxs rebuilds from the checked rows on every call, so its contents
     * only reflect the state at the last call.
     */
    List<String> selectMxs = new ArrayList<>();
    /**
     * Used to build the delete dialog and to load the status drawables in read-only mode.
     */
    Activity activity;
    OnDemandChangedListener demandChangedListener;

    public void setDemandChangedListener(OnDemandChangedListener demandChangedListener) {
        this.demandChangedListener = demandChangedListener;
    }

    public MaterialFormAdapter(Activity activity, boolean isCanEdit) {
        isForceShowEmpty = false;//去掉底部的空白布局
        this.activity = activity;
        this.isCanEdit = isCanEdit;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.demand_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.goodIdTxt = (TextView) convertView.findViewById(R.id.form_good_id_text);
            holder.goodNamTxt = (TextView) convertView.findViewById(R.id.form_good_nam_text);
            holder.goodSpecTxt = (TextView) convertView.findViewById(R.id.form_good_spec_text);
            holder.goodPriceTxt = (EditText) convertView.findViewById(R.id.form_good_price_text);
            holder.goodDemandTxt = (EditText) convertView.findViewById(R.id.form_good_demand_text);
            holder.goodCheckTxt = (EditText) convertView.findViewById(R.id.form_good_check_text);
            holder.goodUnitTxt = (TextView) convertView.findViewById(R.id.form_good_unit_text);
            holder.goodUnitTxt1 = (TextView) convertView.findViewById(R.id.form_good_unit_text1);
            holder.goodUnitTxt2 = (TextView) convertView.findViewById(R.id.form_good_unit_text2);
            holder.goodStockTxt = (TextView) convertView.findViewById(R.id.form_good_stock_text);
            holder.goodCheck = (CheckBox) convertView.findViewById(R.id.form_check);
            holder.goodDemandLyt = (LinearLayout) convertView.findViewById(R.id.form_good_demand_Lyt);
            holder.goodCheckLyt = (LinearLayout) convertView.findViewById(R.id.form_good_check_Lyt);
            holder.statusImg = (ImageView) convertView.findViewById(R.id.form_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MaterialFormBean bean = getItem(position);
        // A new listener is attached on every bind, so the captured position matches the row this
        // recycled view now shows.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        // Titles are numbered from 1, so position 0 reads as plan (1).
        holder.formTitleTxt.setText("需求计划（" + (position + 1) + "）");
        holder.goodIdTxt.setText(bean.goodsid);
        holder.goodNamTxt.setText(bean.goodsnam);
        holder.goodSpecTxt.setText(bean.goodsspec);
        holder.goodCheckTxt.setText(bean.checknum);
        holder.goodUnitTxt.setText(bean.unitnam);
        holder.goodUnitTxt1.setText(bean.unitnam);
        holder.goodUnitTxt2.setText(bean.unitnam);
        holder.goodStockTxt.setText(bean.stock);
        if (isCanEdit) {
            holder.goodDemandLyt.setVisibility(View.VISIBLE);
            holder.goodCheckLyt.setVisibility(View.GONE);
            holder.formDeleteTxt.setVisibility(View.VISIBLE);
            holder.statusImg.setVisibility(View.GONE);
            holder.goodCheck.setVisibility(View.GONE);
            holder.goodPriceTxt.setEnabled(isCanEdit);
            holder.goodDemandTxt.setEnabled(isCanEdit);
            // In edit mode the check quantity and the checkbox stay disabled; only price and
            // demand accept input.
            holder.goodCheckTxt.setEnabled(!isCanEdit);
            holder.goodCheck.setEnabled(!isCanEdit);
            holder.formDeleteTxt.setEnabled(isCanEdit);
            // The old watcher must come off before setText. Otherwise, setting this bean's text on
            // a recycled view would fire a watcher still bound to the previous bean and overwrite
            // that bean's demand.
            if (holder.textWatcher != null) {
                holder.goodDemandTxt.removeTextChangedListener(holder.textWatcher);
            }
            holder.goodDemandTxt.setText(bean.demand);
            // The watcher is added only after setText, so binding itself triggers no money
            // callback. Afterwards each edit updates bean.demand and reports the whole-form total
            // from getGoodsMoney, not just this row's amount.
            holder.textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.demand = s.toString();
                    if (demandChangedListener != null && isCanEdit)
                        demandChangedListener.onDemandMoneyChanged(getGoodsMoney());
                }
            };
            holder.goodDemandTxt.addTextChangedListener(holder.textWatcher);
            // Same detach, set and attach order as the demand field, here for unitprice.
            if (holder.textWatcher1 != null) {
                holder.goodPriceTxt.removeTextChangedListener(holder.textWatcher1);
            }
            holder.goodPriceTxt.setText(bean.unitprice);
            holder.textWatcher1 = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.unitprice = s.toString();
                    if (demandChangedListener != null && isCanEdit)
                        demandChangedListener.onDemandMoneyChanged(getGoodsMoney());
                }
            };
            holder.goodPriceTxt.addTextChangedListener(holder.textWatcher1);
        }

        // Read-only cards show both quantity blocks, the status image and the checkbox. They also
        // clear the hints so empty fields show nothing.
        if (!isCanEdit) {
            holder.goodDemandLyt.setVisibility(View.VISIBLE);
            holder.goodCheckLyt.setVisibility(View.VISIBLE);
            holder.statusImg.setVisibility(View.VISIBLE);
            holder.goodCheck.setVisibility(View.VISIBLE);
            holder.formDeleteTxt.setVisibility(View.GONE);
            holder.goodPriceTxt.setEnabled(isCanEdit);
            holder.goodDemandTxt.setEnabled(isCanEdit);
            holder.goodCheckTxt.setEnabled(false);
            holder.formDeleteTxt.setEnabled(false);
            holder.goodPriceTxt.setHint("");
            holder.goodDemandTxt.setHint("");
            holder.goodCheckTxt.setHint("");
            holder.goodDemandTxt.setText(bean.demand);
            holder.goodCheckTxt.setText(bean.checknum);
            holder.goodPriceTxt.setText(bean.unitprice);
            // Status "0" hides the checkbox and shows all_demand. Status "1" or "2" enables the
            // checkbox with part_demand or no_demand. Any other value hides both the checkbox and
            // the image.
            if ("0".equals(bean.status)) {
                holder.goodCheck.setEnabled(false);
                holder.goodCheck.setVisibility(View.GONE);
                holder.statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.all_demand));
            } else if ("1".equals(bean.status)) {
                holder.goodCheck.setEnabled(true);
                holder.goodCheck.setVisibility(View.VISIBLE);
                holder.statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.part_demand));
            } else if ("2".equals(bean.status)) {
                holder.goodCheck.setEnabled(true);
                holder.goodCheck.setVisibility(View.VISIBLE);
                holder.statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_demand));
            } else {
                holder.goodCheck.setEnabled(false);
                holder.goodCheck.setVisibility(View.GONE);
                holder.statusImg.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked, so restoring this bean's state cannot
            // reach a listener bound to the row this view showed before. The call then only writes
            // the same value back into the current bean.
            holder.goodCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setCheck(isChecked);
                }
            });
            holder.goodCheck.setChecked(bean.isCheck());
        }
        return convertView;
    }

    /**
     * Joins deletedMxs with commas and drops the trailing comma; for example, ["A12", "B7"] gives
     * "A12,B7", and an empty list gives an empty string.
     */
    public String getDeletedMxs() {
        StringBuilder sb = new StringBuilder();
        for (String mx : deletedMxs) {
            sb.append(mx).append(",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Rebuilds selectMxs from the rows whose isCheck is true, in list order, then joins their
     * demandchildno values the same way getDeletedMxs does.
     */
    public String getSelectMxs() {
        selectMxs.clear();
        for (int i = 0; i < objects.size(); i++) {
            MaterialFormBean bean = objects.get(i);
            if (bean.isCheck()) {
                selectMxs.add(bean.demandchildno);
            }
        }

        StringBuilder sb = new StringBuilder();
        for (String mx : selectMxs) {
            sb.append(mx).append(",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void addDelMx(String mx) {
        // Null or empty child numbers are not recorded, so only rows that carry one appear in
        // getDeletedMxs.
        if (!TextUtils.isEmpty(mx)) {
            deletedMxs.add(mx);
        }
    }

    /**
     * Bound to one position when it is created; getItemView creates a new instance on every bind.
     */
    class ItemSelectListener implements View.OnClickListener {
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The bean is read before the dialog opens, so its child number is still at hand after
            // removeObject is called.
            final MaterialFormBean bean = getItem(position);
            switch (v.getId()) {
                case R.id.form_delete_text:
                    new AlertDialog.Builder(activity).setMessage("是否删除需求计划（" + (position + 1) + "）?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The child number is recorded before removeObject, so the deletion is
                            // already in deletedMxs when the row goes.
                            addDelMx(bean.demandchildno);
                            removeObject(position);
                        }
                    }).setNegativeButton("取消", null).create().show();
                    break;
            }
        }
    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodSpecTxt;
        EditText goodPriceTxt;
        EditText goodDemandTxt;
        EditText goodCheckTxt;
        TextView goodUnitTxt;
        TextView goodUnitTxt1;
        TextView goodUnitTxt2;
        TextView goodStockTxt;
        CheckBox goodCheck;
        LinearLayout goodDemandLyt;
        LinearLayout goodCheckLyt;
        ImageView statusImg;
        /**
         * Kept per holder so the next bind of this view can detach the watchers it added;
         * textWatcher serves the demand field and textWatcher1 the price field.
         */
        TextWatcher textWatcher;
        TextWatcher textWatcher1;
    }

    //所有物资价格合计
    private float getGoodsMoney() {
        // Sums getMoney over every row and returns 0 when getObjects is null; for example, rows
        // worth 12.5 and 3 give 15.5.
        float money = 0;
        if (getObjects() != null) {
            for (MaterialFormBean bean : getObjects()) {
                money += bean.getMoney();
            }
        }
        return money;
    }

    //所有选中的物资价格合计
    private float getCheckGoodsMoney() {
        // Same sum as getGoodsMoney, but over each row's getCheckMoney.
        float money = 0;
        if (getObjects() != null) {
            for (MaterialFormBean bean : getObjects()) {
                money += bean.getCheckMoney();
            }
        }
        return money;
    }

    /**
     * Receives the whole-form total after each price or demand edit in edit mode.
     */
    public interface OnDemandChangedListener {
        public void onDemandMoneyChanged(float money);
    }
}
