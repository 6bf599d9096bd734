/*
 * Puts a FormContainer, fed by an adapter of text rows, into a bare activity. It checks that the
 * container has height while two items are shown and collapses to zero height once the adapter
 * reports no items.
 */
package net.telvonix.mdzhaj.ui.view.form.core;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FormContainerTest extends ServerTestCase {

    /**
     * The adapter reads this field as its item count, so changing it and notifying the adapter
     * changes what the form shows.
     */
    private int items = 2;

    @Test
    public void aFormWhoseItemsAreAllGoneShowsNoneOfThem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FormContainer form = new FormContainer(screen);
        // The wrap-content height makes the container's height follow its items, so zero items
        // should mean zero height.
        screen.setContentView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FormContainer.FormAdapter<FormContainer.ViewHolder> adapter = new FormContainer.FormAdapter<FormContainer.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items;
            }

            @Override
            public FormContainer.ViewHolder onCreateViewHolder(int position, ViewGroup parent) {
                TextView item = new TextView(parent.getContext());
                item.setText("作业内容");
                return new FormContainer.ViewHolder(item);
            }
        };
        form.setFormAdapter(adapter);
        // Idling lets the posted layout pass run before the height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.getHeight() > 0);
        // The adapter now reports zero items, and the notification below makes the form rebuild.
        items = 0;
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, form.getHeight());
    }
}
