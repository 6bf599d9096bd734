/*
 * A row that summarizes one child table of the bill. It shows the table label and the count of
 * shown columns, appears disabled when the field isn't visible, and reports a tap as focus of the
 * row.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.workbill_std.resp.BillResp;

public class FormChildRowVH<T extends FormField> extends FormBaseVH<T> {

    private TextView labelText;
    private TextView numText;

    public FormChildRowVH(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        labelText = (TextView) itemView.findViewById(R.id.label);
        numText = (TextView) itemView.findViewById(R.id.num);
    }

    @Override
    public void bindVH(Context context, int position, T item) {
        super.bindVH(context, position, item);
        // The field must carry a child table bean; a null bean throws on the next line.
        BillResp.ChildTablesBean tablesBean = item.getTablesBean();
        labelText.setText(tablesBean.getLabel());
        // The count is followed by the measure word 个, so 3 shows as "3个".
        numText.setText(tablesBean.getColumnShowSize() + "个");

        // Visibility is expressed as the enabled state, so an invisible child table still shows
        // but looks disabled.
        boolean enable = item.isVisible();
        itemView.setEnabled(enable);
        labelText.setEnabled(enable);
        numText.setEnabled(enable);

        // A disabled row view does not deliver the click, so only visible child tables report
        // focus.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFocused();
            }
        });

        // The field is tagged on the row view, and that view is what onFocused passes to the
        // listener.
        itemView.setTag(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
