/*
 * Contract for a class that supplies the FormHelper to drive a given FormContainer, typed by the
 * FormField subclass its fields use.
 */
package net.telvonix.mdzhaj.ui.view.form.config;

import net.telvonix.mdzhaj.ui.view.form.config.build.FormField;
import net.telvonix.mdzhaj.ui.view.form.config.build.FormHelper;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;

/**
 * @Package: net.telvonix.mdzhaj.ui.view.form.config
 * @ClassName: IFormDelegate
 * @Description: 记录表单属性
 */
public interface IFormDelegate<T extends FormField> {

    FormHelper<T> initFormHelper(FormContainer formContainer);
}
