/*
 * Bridge contract for sending a data string, optionally with a response callback.
 */
package net.telvonix.mdzhaj.jsbridge;

public interface WebViewJavascriptBridge {
	public void send(String data);

	public void send(String data, CallBackFunction responseCallback);
}
