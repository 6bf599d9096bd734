/*
 * Lets a parsed detail record produce the list-row object T.
 */
package net.telvonix.mdzhaj.ui.offline;

public interface DetailParse<T> {
	
	T parseListBean();

}
