/*
 * Implements the container's item check by reporting every item as not valid, whatever its
 * position, view or container.
 */
package net.telvonix.mdzhaj.ui.view.form.config.impl;

import android.view.View;

import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;

public class FormValidator implements FormContainer.Validator {
    public FormValidator() {
    }

    @Override
    public boolean isItemValid(int position, View child, FormContainer formContainer) {
        return false;
    }
}
