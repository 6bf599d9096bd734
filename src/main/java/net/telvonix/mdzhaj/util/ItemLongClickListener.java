/*
 * Callback that reports a long press on the list item at the given position.
 */
package net.telvonix.mdzhaj.util;

public interface ItemLongClickListener {
    void onLongClick(int position);
}
