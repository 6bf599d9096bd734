/*
 * Callback given the form item view that gained focus; FormHelper passes it to the adapter.
 */
package net.telvonix.mdzhaj.ui.view.form.config;

import android.view.View;

/**
 * @Package: net.telvonix.mdzhaj.ui.view.form.config
 * @ClassName: OnItemViewFocusedListener
 */
public interface OnItemViewFocusedListener {

    void onItemViewFocused(final View v);
}
