/*
 * Action run when a form field is clicked. It receives a fetcher, a listener, the value EditText
 * and field-specific extra arguments.
 */
package com.example.form;

import android.widget.EditText;

public interface ClickAction<T> {

    void apply(DataFetcher<T> fetcher, BiConsumer<String, String> listener, EditText editText, Object... agrs);

}
