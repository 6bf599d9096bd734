/*
 * Reply model for the scan request; onCodeRet reads result, msg and url.
 */
package net.telvonix.mdzhaj.ui.scanQuery;

public class ScanQueryResp {
    public String msg;
    public String result;
    public String url;
    public String placeno;
    public String placename;
}
