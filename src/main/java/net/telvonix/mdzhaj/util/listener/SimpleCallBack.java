/*
 * Single-method callback that hands back a result and an exception together.
 */
package net.telvonix.mdzhaj.util.listener;

public interface SimpleCallBack<T> {
	public void done(T data, Exception e);
}
