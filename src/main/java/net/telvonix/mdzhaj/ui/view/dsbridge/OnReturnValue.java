/*
 * Callback interface that receives a single string value through onValue.
 */
package net.telvonix.mdzhaj.ui.view.dsbridge;

public interface OnReturnValue {
    void onValue(String retValue);
}
