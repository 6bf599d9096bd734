/*
 * Serializable goods entry with stock, price and location kept as text; getStock parses stock to
 * an int, and equals matches entries by goodsno alone, ignoring case.
 */
package net.telvonix.mdzhaj.ui.demand.bean;

import java.io.Serializable;

public class MaterialItemBean implements Serializable {
    public String goodsno;
    public String goodsnam;
    public String goodsspec;
    public String unitprice;
    public String unitno;
    public String unitnam;
    public String stock;
    public String status;
    public String goodsid;
    public String storagetime;
    public String location;
    public String price;

    public boolean first = true;

    public int getStock() {
        int kc = 0;
        try {
            // Integer parse, so "3.5", empty or null stock all reach the catch and yield 0.
            kc = Integer.valueOf(stock);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MaterialItemBean sortUser = (MaterialItemBean) o;

        return goodsno.equalsIgnoreCase(sortUser.goodsno);
    }
}
