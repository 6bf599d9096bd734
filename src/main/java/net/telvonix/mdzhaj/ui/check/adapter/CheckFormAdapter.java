/*
 * Binds editable inventory-count line items to a list, one card per CheckFormBean, and tracks
 * which saved lines the user deletes. getItemView fills a recycled ViewHolder and, in edit mode,
 * attaches a new text watcher on each bind that writes the typed quantity straight back into the
 * bean, so the list beans hold the latest input. Tapping delete opens a confirm dialog. Its
 * positive button records the line's child number, clears the line's goodscode through
 * CheckMaterialDao for houseno, and passes the position to removeObject. getDeletedMxs later joins
 * the recorded numbers for the caller.
 */
package net.telvonix.mdzhaj.ui.check.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.ui.check.bean.CheckFormBean;
import net.telvonix.mdzhaj.ui.check.dao.CheckMaterialDao;
import net.telvonix.mdzhaj.util.MoneyInputFilter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

public class CheckFormAdapter extends IBaseAdapter<CheckFormBean> {
    //删除的详细请求编号
    List<String> deletedMxs = new ArrayList<>();
    /**
     * Must be set by the owner before a delete is confirmed, since it is the houseno argument of
     * the DAO update that clears the line's goodscode.
     */
    public String houseno;
    Activity activity;
    /**
     * Set only in the constructor in the shown code; it picks which of the two branches in
     * getItemView runs for every row.
     */
    boolean isCanEdit;

    public CheckFormAdapter(Activity activity, boolean isCanEdit) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
    }


    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.check_form_delete_text);
            holder.goodIdTxt = (TextView) convertView.findViewById(R.id.form_good_id_text);
            holder.goodNamTxt = (TextView) convertView.findViewById(R.id.form_good_nam_text);
            holder.goodPriceTxt = (TextView) convertView.findViewById(R.id.form_good_price_text);
            holder.goodLocationTxt = (TextView) convertView.findViewById(R.id.form_good_location_text);
            holder.goodStorageTimeTxt = (TextView) convertView.findViewById(R.id.form_good_storagetime_text);
            holder.goodStockTxt = (EditText) convertView.findViewById(R.id.form_good_stock_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is captured as final so the watcher below writes into this row's bean, not into
        // whatever row the recycled view shows next.
        final CheckFormBean bean = getItem(position);
        // A fresh filter is built on every bind but applied only in edit mode.
        MoneyInputFilter filter = new MoneyInputFilter(Integer.MAX_VALUE);
        // A new listener is set on each bind so its captured position matches the row now shown.
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        // Titles are 1-based: position 0 shows 盘点单（1）.
        holder.formTitleTxt.setText("盘点单（" + (position + 1) + "）");//盘点单序号
        holder.goodIdTxt.setText(bean.goodsid);//物料编码
        holder.goodNamTxt.setText(bean.goodsnam);//物料名称
        holder.goodPriceTxt.setText(bean.price);//物料单价
        holder.goodStorageTimeTxt.setText(bean.storagetime);//物料入库时间
        holder.goodLocationTxt.setText(bean.location);//物料货位
        if (isCanEdit) {
            holder.formDeleteTxt.setVisibility(View.VISIBLE);
            holder.formDeleteTxt.setEnabled(isCanEdit);
            holder.goodStockTxt.setFilters(new InputFilter[]{filter});
            // A recycled view may still carry the watcher from its previous row. setText below
            // would fire it and overwrite that old bean's stock with this bean's value, so it is
            // detached first.
            if (holder.textWatcher != null) {
                holder.goodStockTxt.removeTextChangedListener(holder.textWatcher);
            }
            // The text is set before the new watcher is attached, so loading the value does not
            // echo back into the bean.
            holder.goodStockTxt.setText(bean.stock);//物料数量
            holder.textWatcher = new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the raw text, including "" when the field is cleared; no
                    // parsing happens here.
                    bean.stock = s.toString();
                }
            };
            holder.goodStockTxt.addTextChangedListener(holder.textWatcher);
        }
        // Read-only rows hide and disable delete and disable quantity editing. No watcher is
        // attached, so the field cannot write to the bean.
        if (!isCanEdit) {
            holder.formDeleteTxt.setVisibility(View.GONE);
            holder.formDeleteTxt.setEnabled(false);
            holder.goodStockTxt.setEnabled(false);
            holder.goodStockTxt.setText(bean.stock);//物料数量
        }
        return convertView;
    }


    private class ViewHolder {
        TextView formTitleTxt;        //盘点单（序号）
        TextView formDeleteTxt;//盘点单 - 删除
        TextView goodIdTxt;     //物料编码
        TextView goodNamTxt;//物料名称
        TextView goodPriceTxt;//物料单价
        TextView goodStorageTimeTxt;//物料入库时间
        TextView goodLocationTxt;//物料货位
        EditText goodStockTxt;//物料数量
        TextWatcher textWatcher;
    }

    //删除的详细请求编号
    private void addDelMx(String mxno) {
        // Empty or null numbers are dropped, so deleting a line that has no child number adds
        // nothing.
        if (!TextUtils.isEmpty(mxno)) {
            deletedMxs.add(mxno);
        }
    }

    //获取删除的明细编号，逗号分隔
    public String getDeletedMxs() {
        // Appends a comma after each number, then trims the last one. For example, ["A1","B2"]
        // builds "A1,B2," and returns "A1,B2". An empty list returns "".
        StringBuilder sb = new StringBuilder();
        for (String mxno : deletedMxs) {
            sb.append(mxno).append(",");
        }
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 监听事件源
     */
    class ItemSelectListener implements View.OnClickListener {
        /**
         * Fixed when getItemView binds the row; the bean is looked up from it at click time.
         */
        int position;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final CheckFormBean bean = getItem(position);
            // Only the delete view gets this listener, so the switch has a single case.
            switch (v.getId()) {
                case R.id.check_form_delete_text://盘点单 - 删除
                    new AlertDialog.Builder(activity)
                            .setMessage("是否删除盘点单（" + (position + 1) + "）?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // The child number is recorded and the goodscode cleared, both
                                    // from the captured bean, before removeObject is called with
                                    // this position.
                                    addDelMx(bean.checkchildno);
                                    CheckMaterialDao dao = CheckMaterialDao.getInstance();
                                    // Clears goodscode on every cached row with this warehouse and
                                    // goodsid, so getCheckMaterialCode no longer finds it by its
                                    // old code.
                                    dao.updateMaterialCode(houseno, bean.goodsid, "");
                                    removeObject(position);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create()
                            .show();
                    break;
            }
        }
    }
}
