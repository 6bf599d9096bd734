/*
 * Paged list response: result, the full row count as text, and this page's rows.
 */
package net.telvonix.mdzhaj.ui.operate.list;

import java.util.List;

public class OperateListResp {

    public String result;
    public String total;
    public List<OperateListBean> rows;

}
