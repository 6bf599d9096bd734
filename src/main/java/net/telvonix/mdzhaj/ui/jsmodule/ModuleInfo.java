/*
 * Parsed grid response: result status, message and the entry list.
 */
package net.telvonix.mdzhaj.ui.jsmodule;

import java.util.ArrayList;

public class ModuleInfo {
    public String message;
    public String result;
    public ArrayList<InfoBean> repsInfo;
}
