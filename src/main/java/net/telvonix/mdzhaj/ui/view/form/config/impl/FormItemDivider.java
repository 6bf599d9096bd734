/*
 * Supplies the form container's item separators: no view above any item, and a freshly inflated
 * divider layout below every item, whatever its position.
 */
package net.telvonix.mdzhaj.ui.view.form.config.impl;

import android.view.LayoutInflater;
import android.view.View;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;

public class FormItemDivider implements FormContainer.ItemDivider {
    public FormItemDivider() {
    }

    @Override
    public View getTopView(int position, FormContainer formContainer) {
        return null;
    }

    @Override
    public View getBottomView(int position, FormContainer formContainer) {
        // Inflated with attachToRoot false so the container decides where the view is added.
        return LayoutInflater.from(formContainer.getContext()).inflate(R.layout.simple_form_item_divider, formContainer, false);
    }
}
