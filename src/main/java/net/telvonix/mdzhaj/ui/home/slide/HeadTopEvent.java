/*
 * Keeps a dark flag and a position in static fields that every instance shares. isDark returns the
 * stored flag only while the position is 0, and true otherwise.
 */
package net.telvonix.mdzhaj.ui.home.slide;

public class HeadTopEvent {

    private static boolean dark;

    private static int postion = 0;

    public HeadTopEvent(boolean dark) {
        this.dark = dark;
    }

    public HeadTopEvent(int postion) {
        this.postion = postion;
    }

    public static boolean isDark() {
        return postion == 0 ? dark : true;
    }
}
