/*
 * Base setup for a form of FormField items: subclasses fill sections and formFields in the two
 * init hooks, and initFormHelper runs those hooks before passing the fields, the observer and this
 * object (as divider and validator) to a FormHelper builder. Below each item it places a section
 * layout when the field id appears in sections, and a plain divider otherwise. Validation rejects
 * any visible, editable, required field that is not an attachment and whose value is empty, and
 * marks it with an error background.
 */
package net.telvonix.mdzhaj.ui.view.form.config.impl;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.IFormConstants;
import net.telvonix.mdzhaj.ui.view.form.config.IFormDelegate;
import net.telvonix.mdzhaj.ui.view.form.config.OnItemViewFocusedListener;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormHelper;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.util.Utils;

public class SimpleFormDelegate implements IFormDelegate<FormField>, IFormConstants,
        FormContainer.ItemDivider, FormContainer.Validator {

    protected List<FormField> formFields;
    protected String[] sections;
    protected FormItemView.ValueObserver observer;

    public void setObserver(FormItemView.ValueObserver observer) {
        this.observer = observer;
    }

    protected void initSections() {
    }

    protected void initFields() {

    }

    @Override
    public FormHelper<FormField> initFormHelper(FormContainer formContainer) {
        // The hooks must run before addFields reads formFields. The observer is also passed as the
        // focus listener, so a non-null observer must implement OnItemViewFocusedListener, as
        // FormValueObserver does.
        initSections();
        initFields();
        return new FormHelper.Builder<>(formContainer)
                .addFields(formFields)
                .valueObserver(observer)
                .viewFocusedListener((OnItemViewFocusedListener) observer)
                .itemDivider(this)
                .validator(this)
                .create();
    }

    @Override
    public View getTopView(int i, FormContainer formContainer) {
        return null;
    }

    @Override
    public View getBottomView(int i, FormContainer formContainer) {
        if (formFields == null)
            return null;
        // Positions map directly onto formFields indexes.
        FormField formField = formFields.get(i);
        String fieldId = formField.getFldid();
        return isSection(fieldId) ? LayoutInflater.from(formContainer.getContext()).inflate(R.layout.simple_form_item_section, formContainer, false)
                : LayoutInflater.from(formContainer.getContext()).inflate(R.layout.simple_form_item_divider, formContainer, false);
    }

    protected boolean isSection(String fid) {
        if (sections == null)
            return false;
        // Fields are matched by exact id, and TextUtils.equals also treats two nulls as equal.
        for (String section : sections)
            if (TextUtils.equals(section, fid))
                return true;
        return false;
    }

    @Override
    public boolean isItemValid(int position, View child, FormContainer formContainer) {
        FormField formField = formFields.get(position);
        // Only visible, editable, required fields that are not attachments are checked; every
        // other item passes.
        if (child.getVisibility() == View.VISIBLE && !formField.isReadonly() && formField.isNotnull() && !formField.getFldtyp().equals(TYPE_ATTACH)) {
            String value = formField.getUploadvalue();
            boolean isTxt = formField.isPlainText();
            // For a FormItemView child, the live value replaces the upload value: plain-text
            // fields use its displayed value, and other fields use the string stored under the
            // field id.
            if (child instanceof FormItemView)
                value = isTxt ? ((FormItemView) child).getValue() : ((FormItemView) child).getString(formField.getFldid());
            if (TextUtils.isEmpty(value)) {
                child.setBackgroundDrawable(child.getResources().getDrawable(R.drawable.error_bg));
                Utils.toast("请将必填项填写完整");
                return false;
            }
        }
        // A passing item has any earlier error background cleared.
        child.setBackgroundDrawable(null);
        return true;
    }

    /**
     * Returns the first field with that id, or null if none matches.
     */
    public FormField getFormField(String fid) {
        for (FormField formField : formFields) {
            if (TextUtils.equals(formField.getFldid(), fid)) {
                return formField;
            }
        }
        return null;
    }
}
