/*
 * Lists interval kinds, hour to year, plus curve, quarter and invalid.
 */
package net.telvonix.mdzhaj.ui.power.constant;

/**
 * Description:时间间隔的枚举
 */

public enum IntervalEnum {

    hour, day, week, month, year, curve,quarter, invalid
}
