/*
 * Holds one color int, fixed at construction and read back through getColor.
 */
package net.telvonix.mdzhaj.ui.view.plcalendarView;

/**
 * 日历某天上的一个事件，日历按事件颜色在当天画标记
 */
public class Event {

    private final int color;

    public Event(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
