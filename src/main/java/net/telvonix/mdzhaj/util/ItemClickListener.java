/*
 * Callback that reports a click on the list item at the given position.
 */
package net.telvonix.mdzhaj.util;

public interface ItemClickListener {
    void onClick(int position);
}
