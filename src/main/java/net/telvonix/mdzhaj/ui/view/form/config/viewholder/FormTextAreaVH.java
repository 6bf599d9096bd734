/*
 * A multi-line variant of FormInputVH that binds the same way but works on the view under the text
 * area id.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormTextAreaVH<T extends FormField> extends FormInputVH<T> {

    public FormTextAreaVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // Replaces the view assigned in FormInputVH's constructor, so every bind works on the text
        // area.
        formItemView = (FormItemView) itemView.findViewById(R.id.form_textAreaLayout);
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);
    }
}
