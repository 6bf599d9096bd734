/*
 * Server reply for the check list; the screen uses rows only when result is "success".
 */
package net.telvonix.mdzhaj.ui.operate.beforecheck;

import java.util.List;

public class BeforeCheckResp {
    public String result;
    public String message;
    public List<BeforeCheckBean> rows;
}
