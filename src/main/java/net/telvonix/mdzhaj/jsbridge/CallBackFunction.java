/*
 * Single-method callback that receives a string of data.
 */
package net.telvonix.mdzhaj.jsbridge;

public interface CallBackFunction {

	void onCallBack(String data);
}
