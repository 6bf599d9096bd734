/*
 * Serializable grid entry, carried between the two screens as an intent extra.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import java.io.Serializable;

public class InfoBean implements Serializable {

    public String rpdsc;
    public String imgurl;
    public String rpstatus;
    public String rptid;
    public String rpurl;
}
