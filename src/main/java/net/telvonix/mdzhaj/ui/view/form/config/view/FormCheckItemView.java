/*
 * A form row that shows its field as an on/off switch instead of text. Each constructor runs init,
 * which hides the inherited value text and adds a weighted spacer and then the switch. setValue
 * turns the switch on for any non-empty value, and setEditable enables or disables the switch
 * along with the base row.
 */
package net.telvonix.mdzhaj.ui.view.form.config.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import net.telvonix.mdzhaj.ui.view.SwitchButton;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;

public class FormCheckItemView extends FormItemView {

    protected SwitchButton switchButton;

    public FormCheckItemView(Context context) {
        super(context);
        init();
    }

    public FormCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mValueTxt.setVisibility(GONE);

        switchButton = new SwitchButton(getContext());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change of checked state is reported to the value observer together with the
                // hidden value text view. Without an observer, toggling only changes the switch.
                if (mValueObserver != null && mValueTxt != null) {
                    mValueObserver.onValueClicked(mValueTxt, FormCheckItemView.this);
                }
            }
        });
        // weighted spacer pushes the switch to the end of the row
        View spaceLeft = new View(getContext());
        // Zero size with weight 1 lets the spacer take up the leftover space ahead of the switch.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,0);
        params.weight = 1;
        addView(spaceLeft, params);

        addView(switchButton);
    }

    @Override
    public void setValue(CharSequence value) {
        super.setValue(value);
        // Checked means the value is non-empty, so "0" or "false" still turn the switch on, while
        // null or "" turn it off.
        if (switchButton != null) {
            switchButton.setChecked(!TextUtils.isEmpty(value));
        }
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (switchButton != null) {
            // The switch follows editability, so read-only rows can't be toggled.
            switchButton.setEnabled(editable);
        }
    }
}
