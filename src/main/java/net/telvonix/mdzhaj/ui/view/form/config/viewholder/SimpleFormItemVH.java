/*
 * Base for rows built around a single FormItemView. Subclasses assign formItemView in their
 * constructors. bindVH then copies the label, value, id, editability and value observer from the
 * field into that view, and stores the bound item under the field id.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class SimpleFormItemVH<T extends FormField> extends FormBaseVH<T> {

    /**
     * Label length above which FormInputVH stacks the label over the value.
     */
    public static final int LABEL_MAX_LENGTH = 7;

    public FormItemView formItemView;

    /**
     * Must be set before bindVH to reach the view, because it is handed over on each bind.
     */
    public FormItemView.ValueObserver valueObserver;

    public SimpleFormItemVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    public void setValueObserver(FormItemView.ValueObserver valueObserver) {
        this.valueObserver = valueObserver;
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);
        formItemView.setLabel(item.getFldlabel());
        formItemView.setValue(item.getFldvalue());
        formItemView.setItemId(item.getFldid());
        formItemView.setEditable(!item.isReadonly());
        formItemView.setValueObserver(valueObserver);
        // data was set by the super call.
        formItemView.put(item.getFldid(), data);
    }
}
