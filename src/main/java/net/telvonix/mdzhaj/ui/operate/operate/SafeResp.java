/*
 * Reply of the safe-list request: a result string and its rows.
 */
package net.telvonix.mdzhaj.ui.operate.operate;

import java.util.List;

public class SafeResp {
    public String result;
    public List<SafeBean> rows;
}
