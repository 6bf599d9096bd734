/*
 * Base view holder that inflates its row layout and keeps the bound item in data for subclasses.
 * It forwards focus of the row to an optional listener.
 */
package net.telvonix.mdzhaj.ui.view.form.config.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.telvonix.mdzhaj.ui.view.form.config.OnItemViewFocusedListener;
import net.telvonix.mdzhaj.ui.view.form.core.FormContainer;

public class FormBaseVH<T> extends FormContainer.ViewHolder {

    protected T data;

    private OnItemViewFocusedListener focusedListener;

    public FormBaseVH(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the list container adds the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void setFocusedListener(OnItemViewFocusedListener focusedListener) {
        this.focusedListener = focusedListener;
    }

    public void bindVH(Context context, int position, T item) {
        // Subclasses call this first so that data refers to the item being bound.
        data = item;
    }

    public void onFocused() {
        // With no listener set, focus events are ignored.
        if (focusedListener != null) {
            focusedListener.onItemViewFocused(itemView);
        }
    }
}
