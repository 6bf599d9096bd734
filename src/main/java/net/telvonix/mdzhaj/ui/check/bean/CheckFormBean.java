/*
 * Holds one count-sheet line: the shared material fields plus a child number, a goodscode and a
 * check flag. It can be filled from a material picked from the local list.
 */
package net.telvonix.mdzhaj.ui.check.bean;

import net.telvonix.mdzhaj.ui.demand.bean.MaterialItemBean;

/**
 * 盘点明细子项
 */
public class CheckFormBean extends MaterialItemBean{
    public String checkchildno;//盘点明细号
    public String goodscode;//数据本地化标识

    private boolean check = false;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void copyFromGoodItem(MaterialItemBean bean){
        // A new line starts with an empty child number, which CheckFormAdapter.addDelMx ignores
        // when the line is deleted.
        this.checkchildno = "";
        this.goodsno = bean.goodsno;
        this.goodsid = bean.goodsid;
        this.goodsnam = bean.goodsnam;
        // Status "1" items are counted as one piece, so a stock of "5" becomes "1"; other items
        // keep their stock.
        if ("1".equals(bean.status)) {//序列号物料盘点默认数量为1
            this.stock = "1";
        } else {
            this.stock = bean.stock;
        }
        this.price = bean.price;
        this.storagetime = bean.storagetime;
        this.location = bean.location;
    }
}
