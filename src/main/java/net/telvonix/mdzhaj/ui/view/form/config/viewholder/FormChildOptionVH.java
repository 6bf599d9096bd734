/*
 * A simple form row that uses the FormItemView under the text layout id and otherwise binds
 * exactly like SimpleFormItemVH.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormChildOptionVH<T extends FormField> extends SimpleFormItemVH<T> {

    public FormChildOptionVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // Must be assigned here, because bindVH uses formItemView without a null check.
        formItemView = (FormItemView) itemView.findViewById(R.id.form_textLayout);
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);
    }
}
