/*
 * Bundles a count, an int type code and a delete flag into one mutable object.
 */
package net.telvonix.mdzhaj.ui.tools;

public class CountEvent {
    public int count;
    public int type;
    public boolean isDelete;

    public CountEvent(int count, int type, boolean isDelete) {
        this.count = count;
        this.type = type;
        this.isDelete = isDelete;
    }
}
