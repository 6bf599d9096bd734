/*
 * A text-input form row that adds an input hint, and a stacked layout for long labels, on top of
 * SimpleFormItemVH binding.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormInputVH<T extends FormField> extends SimpleFormItemVH<T> {
    public FormInputVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        formItemView = (FormItemView) itemView.findViewById(R.id.form_inputLayout);
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);
        // Read-only fields get an empty hint; editable ones get the required or the optional input
        // hint, depending on isNotnull.
        String hint = "";
        if (!item.isReadonly()) {
            int hintRes = item.isNotnull() ? R.string.force_input_hint : R.string.common_input_hint;
            hint = context.getResources().getString(hintRes);
        }
        // The hint is set on every bind, so a reused row never keeps the previous field's hint.
        formItemView.setValueHint(hint);

        // long labels get their own line above the value
        if (item.getFldlabel() != null && item.getFldlabel().length() > LABEL_MAX_LENGTH) {
            // A label longer than LABEL_MAX_LENGTH (7), for example 8 characters, moves the value
            // below a full-width label.
            formItemView.setOrientation(LinearLayout.VERTICAL);
            formItemView.setLabelTxtMatchParent();
        }
    }
}
