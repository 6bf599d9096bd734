/*
 * Declares six enum constants; each name() returns its lowercase identifier.
 */
package net.telvonix.mdzhaj.ui.power.constant;

public enum TypeEnum {
    normal, max, min, avg, monthrecent, current//最新
}
