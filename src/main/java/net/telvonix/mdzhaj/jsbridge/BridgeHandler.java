/*
 * Handler contract: one method taking a data string and a CallBackFunction.
 */
package net.telvonix.mdzhaj.jsbridge;

public interface BridgeHandler {
	void handler(String data, net.telvonix.mdzhaj.jsbridge.CallBackFunction function);
}
