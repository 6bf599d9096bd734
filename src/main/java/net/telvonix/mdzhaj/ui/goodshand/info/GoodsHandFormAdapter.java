/*
 * List adapter for goods-handover detail rows. Each row shows a goods item's name, stock and
 * completion text. The edit flag is fixed when the adapter is built. When it is set, the loss,
 * damage and note fields write each change straight back into that row's bean, and tapping the
 * completion field hands it and the row position to an ItemBottomClickListener. When it is not
 * set, all fields are disabled, their hints are cleared and the completion field's drawables are
 * removed.
 */
package net.telvonix.mdzhaj.ui.goodshand.info;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.base_activity.IBaseAdapter;
import net.telvonix.mdzhaj.util.SimpleTextWatcher;

/**
 * @Description : 物品交接明细适配器
 */
public class GoodsHandFormAdapter extends IBaseAdapter<GoodsHandInfoBean.RowsBean> {
    Activity activity;
    /**
     * Fixed for the adapter's life, so each row is bound by only one of the two branches in
     * getItemView.
     */
    boolean isCanEdit;
    /**
     * May be null; the click handler checks it before calling.
     */
    private ItemBottomClickListener itemBottomClickListener = null;

    public GoodsHandFormAdapter(Activity activity, boolean isCanEdit, ItemBottomClickListener itemBottomClickListener) {
        this.isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
        this.itemBottomClickListener = itemBottomClickListener;

    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard holder reuse: a recycled row keeps its views and its attached watchers in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_hand_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.goodNamTxt = (TextView) convertView.findViewById(R.id.form_good_nam_text);
            holder.goodStockTxt = (TextView) convertView.findViewById(R.id.form_good_stock_text);
            holder.goodLosenumTxt = (EditText) convertView.findViewById(R.id.form_good_losenum_text);
            holder.goodBadnumTxt = (EditText) convertView.findViewById(R.id.form_good_badnum_text);
            holder.goodCompleteTxt = (TextView) convertView.findViewById(R.id.form_good_complete_text);
            holder.goodNoteTxt = (EditText) convertView.findViewById(R.id.form_good_note_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsHandInfoBean.RowsBean bean = getItem(position);

        // Rows are numbered from 1, so position 0 shows "（1）".
        holder.formTitleTxt.setText("物品交接明细（" + (position + 1) + "）");
        holder.goodNamTxt.setText(bean.getGoodsname());
        holder.goodStockTxt.setText(bean.getGoodsnum());
        holder.goodCompleteTxt.setText(bean.getDeal());
        //权限是否可编辑的情况
        if (isCanEdit) {

            holder.goodLosenumTxt.setEnabled(isCanEdit);
            holder.goodBadnumTxt.setEnabled(isCanEdit);
            holder.goodNoteTxt.setEnabled(isCanEdit);
            holder.goodCompleteTxt.setEnabled(isCanEdit);

            // A recycled row still has the previous bean's watcher. Removing it before setText
            // stops the new row's value from being written into the old bean.
            if (holder.losenumWatcher != null) {
                holder.goodLosenumTxt.removeTextChangedListener(holder.losenumWatcher);
            }
            holder.goodLosenumTxt.setText(bean.getLosenum());
            // The watcher captures this position's bean, so typing updates that bean directly,
            // without any save step.
            holder.losenumWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setLosenum(s.toString());
                }
            };
            holder.goodLosenumTxt.addTextChangedListener(holder.losenumWatcher);

            if (holder.badnumWatcher != null) {
                holder.goodBadnumTxt.removeTextChangedListener(holder.badnumWatcher);
            }
            holder.goodBadnumTxt.setText(bean.getBadnum());
            holder.badnumWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setBadnum(s.toString());
                }
            };

            holder.goodBadnumTxt.addTextChangedListener(holder.badnumWatcher);

            if (holder.noteWatcher != null) {
                holder.goodNoteTxt.removeTextChangedListener(holder.noteWatcher);
            }
            holder.goodNoteTxt.setText(bean.getNote());
            holder.noteWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setNote(s.toString());
                }
            };

            holder.goodNoteTxt.addTextChangedListener(holder.noteWatcher);

            // The listener is replaced on each bind so it reports the current position, not the
            // one the recycled view first showed.
            holder.goodCompleteTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the view itself so the listener can act on the tapped field.
                    if (itemBottomClickListener != null)
                        itemBottomClickListener.SelectClick(holder.goodCompleteTxt, position);
                }
            });
        }
        //权限是否可编辑的情况
        if (!isCanEdit) {

            // No watchers are attached in this branch, because the edit flag never changes and
            // rows here were never bound in edit mode.
            holder.goodLosenumTxt.setEnabled(false);
            holder.goodBadnumTxt.setEnabled(false);
            holder.goodNoteTxt.setEnabled(false);
            holder.goodCompleteTxt.setEnabled(false);

            // Hints are cleared so empty read-only fields show blank, not prompt text.
            holder.goodLosenumTxt.setHint("");
            holder.goodBadnumTxt.setHint("");
            holder.goodNoteTxt.setHint("");
            holder.goodCompleteTxt.setHint("");
            // Passing zero for all four sides removes every compound drawable from the completion
            // field.
            holder.goodCompleteTxt.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


            // Values are set directly, since no watcher is attached that could write them back.
            holder.goodLosenumTxt.setText(bean.getLosenum());
            holder.goodBadnumTxt.setText(bean.getBadnum());
            holder.goodNoteTxt.setText(bean.getNote());

        }


        return convertView;
    }

    /**
     * Caches row views, plus the watchers currently attached, so the next bind can detach them.
     */
    private class ViewHolder {
        TextView formTitleTxt; //表名
        TextView goodNamTxt;
        TextView goodStockTxt; //库存数量
        EditText goodLosenumTxt; //损失数量
        EditText goodBadnumTxt; //损坏数量
        TextView goodCompleteTxt; //交接完成情况
        EditText goodNoteTxt; //备注
        TextWatcher losenumWatcher;
        TextWatcher badnumWatcher;
        TextWatcher noteWatcher;
    }


    public interface ItemBottomClickListener {
        /**
         * Called with the completion TextView and the row position when that field is tapped in
         * edit mode.
         */
        void SelectClick(TextView textView, int position);
    }
}
