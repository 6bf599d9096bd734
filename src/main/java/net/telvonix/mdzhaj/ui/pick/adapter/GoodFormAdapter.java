/*
 * Shows one form card per GoodFormBean in a pick form, binding goods data, cost project, cost
 * system, warehouse, bin and quantities into a pick_form_item row whose ViewHolder is kept in the
 * view tag. When isCanEdit is true, typing in the demand field writes the text into the bean and
 * reports the summed money of all items through OnDemandChangedListener. House and bin taps go to
 * ItemBottomClickListener, and the delete link records the row's mxno and hands its position to
 * removeObject. getDeletedMxs later joins the recorded mxno values into one comma-separated
 * string. When isCanEdit is false, the demand field and delete link are disabled, the delete link
 * is hidden, and the row is passed to ViewManager.blockAllChildView.
 */
package net.telvonix.mdzhaj.ui.pick.adapter;

import android.app.Activity;
import android.text.Editable;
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
import net.telvonix.mdzhaj.ui.pick.bean.GoodFormBean;
import net.telvonix.mdzhaj.ui.workbill.util.ViewManager;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class GoodFormAdapter extends IBaseAdapter<GoodFormBean> {


    Activity activity;
    /**
     * Fixed at construction. It gates the money callback, the enabled and visible state of the
     * demand field and delete link, and whether house and bin click handlers are attached.
     */
    boolean isCanEdit;
    OnDemandChangedListener demandChangedListener;

    public void setDemandChangedListener(OnDemandChangedListener demandChangedListener) {
        this.demandChangedListener = demandChangedListener;
    }

    private ItemBottomClickListener itemBottomClickListener = null;

    public GoodFormAdapter(Activity activity, boolean isCanEdit, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_form_item, parent, false);
            holder.formTitleTxt = convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = convertView.findViewById(R.id.form_delete_text);
            holder.goodIdTxt = convertView.findViewById(R.id.form_good_id_text);
            holder.goodNamTxt = convertView.findViewById(R.id.form_good_nam_text);
            holder.goodSpecTxt = convertView.findViewById(R.id.form_good_spec_text);
            holder.goodPriceTxt = convertView.findViewById(R.id.form_good_price_text);
            holder.goodProIdTxt = convertView.findViewById(R.id.form_good_proid_text);
            holder.goodSysTxt = convertView.findViewById(R.id.form_good_sys_text);
            holder.goodDemandTxt = convertView.findViewById(R.id.form_good_demand_text);
            holder.goodUnitTxt = convertView.findViewById(R.id.form_good_unit_text);
            holder.goodUnitTxt1 = convertView.findViewById(R.id.form_good_unit_text1);
            holder.goodStockTxt = convertView.findViewById(R.id.form_good_stock_text);
            holder.goodHouseTxt = convertView.findViewById(R.id.form_good_house_text);
            holder.goodBinTxt = convertView.findViewById(R.id.form_good_bin_text);
            holder.unitnam = convertView.findViewById(R.id.unitnam);   //数量单位
            holder.realnum = convertView.findViewById(R.id.realnum);   //账面数量
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodFormBean bean = super.getItem(position);
        // A recycled row still carries the watcher bound to its previous bean. Removing it first
        // keeps the setText calls below from writing this row's demand into that older bean.
        if(holder.textWatcher != null){
            holder.goodDemandTxt.removeTextChangedListener(holder.textWatcher);
        }
        // The watcher captures this position's bean, so later edits write only into it. The money
        // callback fires only when editing is allowed and a listener is set.
        holder.textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.demand = s.toString();
                if (demandChangedListener != null && isCanEdit){
                    demandChangedListener.onCheckMoneyChanged(getGoodsMoney());
                }
            }
        };
        holder.goodDemandTxt.addTextChangedListener(holder.textWatcher);
        // The title counts from one: the row at position 0 shows the pick_form_item_title string
        // formatted with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.pick_form_item_title, position+1));
        holder.goodIdTxt.setText(bean.goodsid);
        holder.goodNamTxt.setText(bean.goodsnam);
        holder.goodSpecTxt.setText(bean.goodsspec);
        holder.goodPriceTxt.setText(bean.unitprice);
        holder.goodProIdTxt.setText(bean.costpronam);
        holder.goodSysTxt.setText(bean.costsysnam);
        // The new watcher is already attached here, so this setText fires afterTextChanged once.
        // That writes the bean's own demand back into it and, when editing is allowed, reports the
        // current total.
        holder.goodDemandTxt.setText(bean.demand);
        holder.goodUnitTxt.setText(bean.unitnam);
        holder.goodUnitTxt1.setText(bean.unitnam);
        holder.goodStockTxt.setText(bean.stock);
        holder.goodHouseTxt.setText(bean.housenam);
        holder.goodBinTxt.setText(bean.binnam);
        holder.unitnam.setText(bean.unitnam);
        holder.realnum.setText(bean.realnum);

        holder.goodDemandTxt.setEnabled(isCanEdit);
        holder.formDeleteTxt.setEnabled(isCanEdit);
        holder.formDeleteTxt.setVisibility(isCanEdit ?View.VISIBLE : View.GONE);
        // All three views share ItemSelectListener, but its switch handles only the delete link's
        // id. Clicks on the cost project and cost system fields fall through it with no effect.
        holder.goodProIdTxt.setOnClickListener(new ItemSelectListener(position));
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        holder.goodSysTxt.setOnClickListener(new ItemSelectListener(position));
        if(isCanEdit){
            if (itemBottomClickListener != null){
                holder.goodHouseTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each house tap reports the goods number with the position captured at
                        // this bind. The bin tap below also passes the bean's current houseno.
                        itemBottomClickListener.houseClick(bean.goodsno, position);
                    }
                });
                holder.goodBinTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemBottomClickListener.storageClick(bean.goodsno, bean.houseno, position);
                    }
                });
            }
        }else{
            new ViewManager(convertView).blockAllChildView((ViewGroup)convertView);
        }
        return convertView;
    }

    /**
     * Collects the mxno values of deleted rows in click order for getDeletedMxs. If the same mxno
     * is added twice, it is kept twice.
     */
    List<String> deletedMxs = new ArrayList<>();

    /**
     * Appends each mxno plus a comma and then drops the trailing comma. For example, ["A1","B2"]
     * builds "A1,B2,", which is trimmed to "A1,B2"; an empty list gives an empty string.
     */
    public String getDeletedMxs(){
        StringBuilder sb = new StringBuilder();
        for (String mxno : deletedMxs){
            sb.append(mxno).append(",");
        }
        if (sb.length() > 0){
            sb = sb.deleteCharAt(sb.length()-1);
        }
        return sb.toString();
    }

    private void addDelMx(String mxno){
        // TextUtils.isEmpty is true for null as well as for "", so rows without an mxno add
        // nothing to the deleted list.
        if (!TextUtils.isEmpty(mxno)){
            deletedMxs.add(mxno);
        }
    }

    class ItemSelectListener implements View.OnClickListener{

        /**
         * The row position captured when the listener was created at bind time.
         */
        int position ;

        public ItemSelectListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            GoodFormBean bean = getItem(position);
            switch (v.getId()){
                case  R.id.form_delete_text:
                    // The mxno is recorded before the position goes to removeObject, so
                    // getDeletedMxs still reports it after the row is handed off.
                    addDelMx(bean.mxno);
                    removeObject(position);
                    break;

            }
        }
    }

    private class ViewHolder{
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodSpecTxt;
        TextView goodPriceTxt;
        TextView goodProIdTxt;
        TextView goodSysTxt;
        EditText goodDemandTxt;
        TextView goodUnitTxt;
        TextView goodUnitTxt1;
        TextView goodStockTxt;
        TextView goodHouseTxt;
        TextView goodBinTxt;
        TextView unitnam;
        TextView realnum;
        TextWatcher textWatcher;
    }

    /**
     * Adds up getMoney over every bean returned by getObjects. A null list returns 0 early and an
     * empty list also sums to 0. For example, items worth 2.5 and 4.0 give 6.5.
     */
    private float getGoodsMoney(){
        float sum = 0.0f;
        if (super.getObjects() == null){
            return 0.0f;
        }
        List<GoodFormBean> dataList = super.getObjects();
        for (GoodFormBean bean : dataList){
            sum += bean.getMoney();
        }
        return sum;
    }

    /**
     * Implemented by the host. Both calls carry the row position, so the host can tell which row
     * the choice belongs to.
     */
    public interface ItemBottomClickListener {
       public void houseClick(String goodsno, int position);
       public void storageClick(String goodsno, String houseNo, int position);
    }

    /**
     * Receives the recomputed total of all rows' getMoney each time a demand field changes in
     * editable mode.
     */
    public interface OnDemandChangedListener{
        void onCheckMoneyChanged(float money);
    }

    //  待选择的相关参数
    List<NameValueBean> costProList = new ArrayList<>();
    List<NameValueBean> costSysList = new ArrayList<>();
    List<NameValueBean> plantList = new ArrayList<>();

}
