/*
 * Pairs one server row, a list of RowsBean entries the picker shows, with the check flag that a
 * tap toggles and that handleData reads to build the result.
 */
package net.telvonix.mdzhaj.ui.workbill_std.foreign;

import java.util.List;

public class ForeignItemWrap {
    private List<ForeignResp.RowsBean> item;
    private boolean check;

    public ForeignItemWrap() {
    }

    public ForeignItemWrap(List<ForeignResp.RowsBean> item, boolean check) {
        this.item = item;
        this.check = check;
    }

    public List<ForeignResp.RowsBean> getItem() {
        return item;
    }

    public void setItem(List<ForeignResp.RowsBean> item) {
        this.item = item;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
