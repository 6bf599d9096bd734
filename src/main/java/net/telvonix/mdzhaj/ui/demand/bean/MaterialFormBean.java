/*
 * Editable material line of a demand: it copies goods data from a MaterialItemBean, keeps the
 * requested quantity demand and the checked quantity checknum as text, and derives money and limit
 * checks from them. Each numeric method parses when called and falls back instead of throwing.
 */
package net.telvonix.mdzhaj.ui.demand.bean;

import android.text.TextUtils;

public class MaterialFormBean extends MaterialItemBean {
    /**
     * These fields hide the same-named inherited fields, so code holding a MaterialItemBean
     * reference, including the inherited getStock, reads the parent's copies instead.
     */
    public String goodsid;
    public String goodsnam;
    public String goodsspec;
    public String unitprice;
    public String unitno;
    public String unitnam;
    public String stock;
    public String demand;
    public String checknum; // 验收数量
    public String demandchildno;
    public String status;

    private boolean check = false;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void copyFromGoodItem(MaterialItemBean bean) {
        this.demandchildno = "";
        // goodsno is not redeclared here, so this sets the inherited field that equals compares.
        this.goodsno = bean.goodsno;
        this.goodsid = bean.goodsid;
        this.goodsnam = bean.goodsnam;
        this.goodsspec = bean.goodsspec;
        this.unitprice = bean.unitprice;
        this.unitno = bean.unitno;
        this.unitnam = bean.unitnam;
        this.stock = bean.stock;
    }

    public float getMoney() {
        float money = 0;
        if (!TextUtils.isEmpty(demand) && !TextUtils.isEmpty(unitprice)) {

            try {
                float count = Float.valueOf(demand);
                float price = Float.valueOf(unitprice);
                // Example: demand "2.5" and unitprice "4" give 10.0; empty or non-numeric text
                // leaves 0.
                money = count * price;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return money;
    }


    public float getCheckMoney() {
        float money = 0;
        if (!TextUtils.isEmpty(checknum) && !TextUtils.isEmpty(unitprice)) {
            try {
                float count = Float.valueOf(checknum);
                float price = Float.valueOf(unitprice);
                money = count * price;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return money;
    }

    // 无法解析时视为通过
    public boolean checkDemand() {
        boolean se = true;
        try {
            float de = Float.valueOf(demand);
            float stoc = Float.valueOf(stock);
            // Example: demand "5" against stock "3" gives false.
            se = (stoc >= de);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return se;
    }

    // 申请数量 比 验收数量
    public boolean checkChecknum() {
        boolean se = true;
        try {
            float check = Float.valueOf(checknum);
            float demand = Float.valueOf(this.demand);
            // Example: checknum "6" against demand "5" gives false; equal values pass.
            se = (demand >= check);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return se;
    }
}
