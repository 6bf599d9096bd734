/*
 * Two callbacks telling a view that parsing or a request failed.
 */
package net.telvonix.mdzhaj.base;

public interface IBaseRequestView {
    void onParseError();
    void onRequestFail();
}
