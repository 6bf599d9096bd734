/*
 * One material line on a pick form, held in public string fields, with getMoney computing its
 * amount from demand and unit price.
 */
package net.telvonix.mdzhaj.ui.pick.bean;

import android.text.TextUtils;

/**
 * 领料单上的一行物资：物资信息、领用数量（demand）以及所选的仓库和库位。
 */
public class GoodFormBean {
    public String mxno;//明细编号，新增的行为空
    public String goodsid;
    public String goodsno;
    public String goodsnam;
    public String goodsspec;
    public String unitprice;
    public String unitnam;
    public String stock;//库存
    public String demand;//领用数量
    public String realnum;//实发数量
    public String costpronam;//成本项目
    public String costsysnam;//成本系统
    public String houseno;
    public String housenam;//仓库
    public String binno;
    public String binnam;//库位

    /**
     * 返回 demand × unitprice；任一为空或不是数字时返回 0。
     */
    public float getMoney() {
        // Example: demand "2" and unitprice "3.5" give 7.0. A demand of "abc" makes Float.valueOf
        // throw, which is caught and leaves 0.
        float money = 0;
        if (!TextUtils.isEmpty(demand) && !TextUtils.isEmpty(unitprice)) {
            try {
                money = Float.valueOf(demand) * Float.valueOf(unitprice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return money;
    }
}
