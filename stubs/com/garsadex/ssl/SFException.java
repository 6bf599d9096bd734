// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl;

/**
 * VPN 接口调用出错。
 */
public class SFException extends Exception {
    public SFException(String message) {
        super(message);
    }
}
