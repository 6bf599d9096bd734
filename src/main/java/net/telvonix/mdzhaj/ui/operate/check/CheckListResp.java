/*
 * Check list response: result is "success" when valid, rows are the steps.
 */
package net.telvonix.mdzhaj.ui.operate.check;

import java.util.List;

public class CheckListResp {

    public String result;
    public List<CheckListBean> rows;

}
