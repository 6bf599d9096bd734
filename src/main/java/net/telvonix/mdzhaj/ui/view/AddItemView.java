/*
 * A LinearLayout that inflates layout_add_item into itself and lets callers set the text of its
 * description label, either from a string resource or from a plain string.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/*
 *   新增项面板
 */

public class AddItemView extends LinearLayout {
    private TextView desc;

    public AddItemView(Context context) {
        super(context);
        init(context);
    }

    public AddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so desc is set before any setter can run. Inflating with
     * attachToRoot true adds the layout's children to this view.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_item,this,true);
        desc = (TextView) view.findViewById(R.id.add_item_desc);
    }

    public void setDescription(@StringRes int resId) {
        desc.setText(resId);
    }

    public void setDescription(String text) {
        desc.setText(text);
    }

}
