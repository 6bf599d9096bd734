/*
 * Binds each goods-check row bean to a form item, showing its read-only details and, when the
 * adapter was built with editing on, four editable fields whose text is written back into that
 * same bean as the user types. Item views are recycled through a ViewHolder stored in the view's
 * tag. The holder also keeps the current TextWatcher for each editable field, so it can be
 * detached before the field is refilled for a different row. In edit mode a click on the
 * completion text goes to the ItemBottomClickListener with the row position. In read-only mode
 * every field is disabled, hints are cleared and the completion icon is removed.
 */
package net.telvonix.mdzhaj.ui.goodscheck.detail;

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
 * 物资检查 详情 物资列表
 */

public class GoodsFormAdapter extends IBaseAdapter<GoodsCheckInfoBean.RowsBean> {

    Activity activity;
    /**
     * Set once in the constructor, so every row of this adapter takes the same branch in
     * getItemView.
     */
    boolean isCanEdit;
    /**
     * May be null; the click handler checks it before calling.
     */
    private ItemBottomClickListener itemBottomClickListener = null;

    public GoodsFormAdapter(Activity activity, boolean isCanEdit, ItemBottomClickListener itemBottomClickListener) {
        // Clears the base adapter's isForceShowEmpty flag for this list.
        isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
        this.itemBottomClickListener = itemBottomClickListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh inflate and a new holder; otherwise the holder saved in
        // the tag is reused along with whatever watchers the previous row left on it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_check_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.goodNamTxt = (TextView) convertView.findViewById(R.id.form_good_nam_text);
            holder.goodTypeTxt = (TextView) convertView.findViewById(R.id.form_good_type_text);
            holder.goodSpecTxt = (TextView) convertView.findViewById(R.id.form_good_spec_text);
            holder.goodStockTxt = (TextView) convertView.findViewById(R.id.form_good_stock_text);
            holder.goodNownumTxt = (EditText) convertView.findViewById(R.id.form_good_nownum_text);
            holder.goodShouldnumTxt = (EditText) convertView.findViewById(R.id.form_good_shouldnum_text);
            holder.goodUnitTxt = (TextView) convertView.findViewById(R.id.form_good_unit_text);
            holder.goodLocationTxt = (TextView) convertView.findViewById(R.id.form_good_location_text);
            holder.goodResultTxt = (EditText) convertView.findViewById(R.id.form_good_result_text);
            holder.goodCompleteTxt = (TextView) convertView.findViewById(R.id.form_good_complete_text);
            holder.goodNoteTxt = (EditText) convertView.findViewById(R.id.form_good_note_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodsCheckInfoBean.RowsBean bean = getItem(position);
        // The title numbers rows from one, so position 0 shows "（1）".
        holder.formTitleTxt.setText("物资检查明细（" + (position + 1) + "）");
        holder.goodNamTxt.setText(bean.getGoodsname());
        holder.goodTypeTxt.setText(bean.getType());
        holder.goodSpecTxt.setText(bean.getModel());
        holder.goodStockTxt.setText(bean.getStock());
        holder.goodUnitTxt.setText(bean.getUnit());
        holder.goodLocationTxt.setText(bean.getLocation());
        holder.goodCompleteTxt.setText(bean.getComplete());
        // Edit mode: each editable field is enabled, filled from the bean and then given a watcher
        // tied to this row's bean.
        if (isCanEdit) {
            holder.goodNownumTxt.setEnabled(isCanEdit);
            holder.goodShouldnumTxt.setEnabled(isCanEdit);
            holder.goodResultTxt.setEnabled(isCanEdit);
            holder.goodNoteTxt.setEnabled(isCanEdit);
            holder.goodCompleteTxt.setEnabled(isCanEdit);

            // The old watcher must come off before setText. Otherwise the text of this row would
            // fire the previous row's watcher and overwrite the bean that this recycled view
            // showed before.
            if (holder.textWatcher != null) {
                holder.goodNownumTxt.removeTextChangedListener(holder.textWatcher);
            }
            holder.goodNownumTxt.setText(bean.getNownum());
            // The watcher captures this position's bean, so later typing updates only that row,
            // even after the view is recycled for another row.
            holder.textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setNownum(s.toString());
                }
            };
            holder.goodNownumTxt.addTextChangedListener(holder.textWatcher);

            // The same detach, fill and attach order as above, here for the should-number field.
            if (holder.textWatcher1 != null) {
                holder.goodShouldnumTxt.removeTextChangedListener(holder.textWatcher1);
            }
            holder.goodShouldnumTxt.setText(bean.getShouldnum());
            holder.textWatcher1 = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setShouldnum(s.toString());
                }
            };
            holder.goodShouldnumTxt.addTextChangedListener(holder.textWatcher1);

            // The same order, here for the check result field.
            if (holder.textWatcher2 != null) {
                holder.goodResultTxt.removeTextChangedListener(holder.textWatcher2);
            }
            holder.goodResultTxt.setText(bean.getCheckresult());
            holder.textWatcher2 = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setCheckresult(s.toString());
                }
            };
            holder.goodResultTxt.addTextChangedListener(holder.textWatcher2);

            // The same order, here for the note field.
            if (holder.textWatcher3 != null) {
                holder.goodNoteTxt.removeTextChangedListener(holder.textWatcher3);
            }
            holder.goodNoteTxt.setText(bean.getNote());
            holder.textWatcher3 = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setNote(s.toString());
                }
            };
            holder.goodNoteTxt.addTextChangedListener(holder.textWatcher3);

            // The anonymous listener needs a final reference to the holder whose completion view
            // it passes on.
            final ViewHolder finalHolder1 = holder;
            holder.goodCompleteTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBottomClickListener != null) {
                        // Hands the completion TextView and the row position to the listener,
                        // which decides what to show in that view.
                        itemBottomClickListener.SelectClick(finalHolder1.goodCompleteTxt, position);
                    }
                }
            });
        }

        // Read-only mode: no watchers are attached here, and because isCanEdit is fixed, none were
        // attached by any earlier binding either. Plain setText therefore cannot write back into a
        // bean.
        if (!isCanEdit) {
            holder.goodNownumTxt.setEnabled(false);
            holder.goodShouldnumTxt.setEnabled(false);
            holder.goodResultTxt.setEnabled(false);
            holder.goodNoteTxt.setEnabled(false);
            holder.goodCompleteTxt.setEnabled(false);

            holder.goodNownumTxt.setHint("");
            holder.goodShouldnumTxt.setHint("");
            holder.goodResultTxt.setHint("");
            holder.goodNoteTxt.setHint("");
            holder.goodCompleteTxt.setHint("");

            // Removes any drawable on all four sides of the completion text, so it no longer shows
            // a selectable icon.
            holder.goodCompleteTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.goodNownumTxt.setText(bean.getNownum());
            holder.goodShouldnumTxt.setText(bean.getShouldnum());
            holder.goodResultTxt.setText(bean.getCheckresult());
            holder.goodNoteTxt.setText(bean.getNote());
        }
        return convertView;
    }

    /**
     * Implemented by the screen that owns this list to react when the completion field of a row is
     * tapped.
     */
    public interface ItemBottomClickListener {
        void SelectClick(TextView goodCompleteTxt, int position);
    }

    /**
     * Caches the item's views. textWatcher through textWatcher3 hold the active watcher for the
     * now-number, should-number, result and note fields, in that order.
     */
    private class ViewHolder {
        TextView formTitleTxt;
        TextView goodNamTxt;
        TextView goodTypeTxt;
        TextView goodSpecTxt;
        TextView goodStockTxt;
        EditText goodNownumTxt;
        EditText goodShouldnumTxt;
        TextView goodUnitTxt;
        TextView goodLocationTxt;
        EditText goodResultTxt;
        TextView goodCompleteTxt;
        EditText goodNoteTxt;
        TextWatcher textWatcher;
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;
        TextWatcher textWatcher3;
    }
}
