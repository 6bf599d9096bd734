/*
 * Generic callback whose complete method receives an exception and a result of type T.
 */
package net.telvonix.mdzhaj.util.ActionUtil;

public abstract class ParseCallback<T> {

    public abstract void complete(Exception e, T result);

}
