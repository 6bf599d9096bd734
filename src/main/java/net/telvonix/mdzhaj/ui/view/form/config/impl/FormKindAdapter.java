/*
 * Adapts a list of form fields to the form container, building one view holder per item from that
 * field's type code and then binding the field to it. Every holder created here gets the focus
 * listener, and holders that are SimpleFormItemVH also get the value observer, so both setters
 * take effect only for holders created after they are called. The setData overloads replace either
 * the whole list or one entry and tell the container to refresh.
 */
package net.telvonix.mdzhaj.ui.view.form.config.impl;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.IFormConstants;
import net.telvonix.mdzhaj.ui.view.form.config.OnItemViewFocusedListener;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormAttachVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormBaseVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormChildOptionVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormChildRowVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormInputVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormTextAreaVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.FormTextVH;
import net.telvonix.mdzhaj.ui.view.form.config.viewholder.SimpleFormItemVH;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormKindAdapter<T extends FormField> extends FormContainer.FormAdapter<FormBaseVH<T>> implements IFormConstants {
    /**
     * A null list counts as zero items in getItemCount.
     */
    private List<T> mData;

    private OnItemViewFocusedListener onItemViewFocusedListener;
    private FormItemView.ValueObserver mValueObserver;

    public void setData(List<T> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public void setOnItemViewFocusedListener(OnItemViewFocusedListener onItemViewFocusedListener) {
        this.onItemViewFocusedListener = onItemViewFocusedListener;
    }

    public void setValueObserver(FormItemView.ValueObserver valueObserver) {
        this.mValueObserver = valueObserver;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FormBaseVH onCreateViewHolder(int position, ViewGroup parent) {
        T data = getItem(position);
        FormBaseVH formBaseVH;
        // field type codes decide which item layout is used
        switch (data.getFldtyp()) {
            case TYPE_INPUT:
                formBaseVH = new FormInputVH(parent, R.layout.form_item_content_input);
                break;
            case TYPE_SWITCH:
                formBaseVH = new FormTextVH(parent, R.layout.form_item_content_switch);
                break;
            case TYPE_TEXTAREA:
                formBaseVH = new FormTextAreaVH(parent, R.layout.form_item_content_textarea);
                break;
            case TYPE_SIGNATURE:
                formBaseVH = new FormTextVH(parent, R.layout.form_item_content_signature);
                break;
            case TYPE_CHILD_OPTION:
                formBaseVH = new FormChildOptionVH(parent, R.layout.form_item_content_child_option);
                break;
            case TYPE_ATTACH:
                formBaseVH = new FormAttachVH(parent, R.layout.form_item_content_attachment);
                break;
            case TYPE_CHILD_ROW:
                formBaseVH = new FormChildRowVH(parent, R.layout.layout_work_bill_std_child_click_item);
                break;
            // Any type code not listed above falls back to the plain text layout.
            default:
                formBaseVH = new FormTextVH(parent, R.layout.form_item_content_text);
                break;
        }
        // Only SimpleFormItemVH holders take the value observer. Every holder gets the focus
        // listener, which is still null if its setter has not been called yet.
        if (formBaseVH instanceof SimpleFormItemVH) {
            ((SimpleFormItemVH) formBaseVH).setValueObserver(mValueObserver);
        }
        formBaseVH.setFocusedListener(onItemViewFocusedListener);
        return formBaseVH;
    }

    @Override
    public void onBindViewHolder(FormBaseVH<T> viewHolder, int position) {
        T t = getItem(position);
        // Hidden fields are set to GONE so they take no space, but they are still bound like
        // visible ones.
        viewHolder.itemView.setVisibility(t.isVisible() ? View.VISIBLE : View.GONE);
        viewHolder.bindVH(viewHolder.itemView.getContext(), position, t);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces one entry in place and refreshes only that position, so the list must already hold
     * that index.
     */
    public void setData(int position, T data) {
        mData.set(position, data);
        notifyItemChanged(position);
    }
}
