/*
 * Callback pair for back and confirm actions; CompareContentUtil uses its own nested interfaces
 * instead.
 */
package net.telvonix.mdzhaj.util;

/**
 * 提供给Activity的接口
 */

public interface CompareOnclickListen {
    void backOnclickListen();
    void confirmClickListen();
}
