/*
 * A selection-style form row. Editable fields get an indicator icon and a select hint; read-only
 * fields get neither.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormTextVH<T extends FormField> extends SimpleFormItemVH<T> {

    public FormTextVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        formItemView = (FormItemView) itemView.findViewById(R.id.form_textLayout);
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);

        Drawable indicator = null;
        if (!item.isReadonly()) {
            // Field types D, T and Y show a calendar icon, and every other type shows an arrow. A
            // null type would throw in this string switch.
            switch (item.getFlddbtyp()) {
                case "D":case "T":case "Y":
                    indicator = context.getResources().getDrawable(R.drawable.calendar_bg);
                    break;
                default:
                    indicator = context.getResources().getDrawable(R.drawable.icon_right_arrow2);
                    break;
            }
        }
        // Read-only rows pass null here.
        formItemView.setIndicator(indicator);

        String hint = "";
        // The hint follows the indicator, so it appears exactly when the field is editable, worded
        // as required or optional by isNotnull.
        if (indicator != null) {
            int hintRes = item.isNotnull() ? R.string.force_select_hint : R.string.common_select_hint;
            hint = context.getResources().getString(hintRes);
        }
        formItemView.setValueHint(hint);
    }
}
