/*
 * Holds a material's identity, its unit and its per-warehouse stock rows, with getters that never
 * return null: an absent string reads as "" and an absent rows list as an empty list. Setters
 * store values as given. Each RowsBean is one warehouse and storage location with its stock, price
 * and storage time, all kept as strings, so any numeric use needs parsing.
 */
package net.telvonix.mdzhaj.ui.material.material_search;

import java.util.ArrayList;
import java.util.List;

/**
 * 物料信息（getMaterialInfo）：物料的编码、名称、规格、单位，rows 为该物料在各仓库、库位的库存。
 * getter 不返回 null。
 */
public class MaterialInfoBean {

    private String goodsno;//物料主键
    private String goodsid;//物料编码
    private String goodsnam;//物料名称
    private String goodsspec;//规格型号
    private String unitno;//单位编号
    private String unitnam;//单位
    /**
     * Null until set; getRows then hands out empty lists.
     */
    private List<RowsBean> rows;//各仓库库存

    public String getGoodsno() {
        return goodsno == null ? "" : goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getGoodsid() {
        return goodsid == null ? "" : goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsnam() {
        return goodsnam == null ? "" : goodsnam;
    }

    public void setGoodsnam(String goodsnam) {
        this.goodsnam = goodsnam;
    }

    public String getGoodsspec() {
        return goodsspec == null ? "" : goodsspec;
    }

    public void setGoodsspec(String goodsspec) {
        this.goodsspec = goodsspec;
    }

    public String getUnitno() {
        return unitno == null ? "" : unitno;
    }

    public void setUnitno(String unitno) {
        this.unitno = unitno;
    }

    public String getUnitnam() {
        return unitnam == null ? "" : unitnam;
    }

    public void setUnitnam(String unitnam) {
        this.unitnam = unitnam;
    }

    public List<RowsBean> getRows() {
        // The empty list made for a null field is not stored, so two calls return different lists
        // and adding to either leaves rows null.
        return rows == null ? new ArrayList<RowsBean>() : rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一个仓库、库位中的库存。
     */
    public static class RowsBean {

        private String houseno;//仓库编号
        private String housename;//仓库
        private String locationno;//库位编号
        private String location;//库位
        /**
         * An absent stock or price reads as an empty string rather than 0, so parse it with that
         * case in mind.
         */
        private String stock;//库存
        private String price;//单价
        private String storagetime;//入库时间

        public String getHouseno() {
            return houseno == null ? "" : houseno;
        }

        public void setHouseno(String houseno) {
            this.houseno = houseno;
        }

        public String getHousename() {
            return housename == null ? "" : housename;
        }

        public void setHousename(String housename) {
            this.housename = housename;
        }

        public String getLocationno() {
            return locationno == null ? "" : locationno;
        }

        public void setLocationno(String locationno) {
            this.locationno = locationno;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getStock() {
            return stock == null ? "" : stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Kept as unformatted text; the getter returns "" when the value is absent.
         */
        public String getStoragetime() {
            return storagetime == null ? "" : storagetime;
        }

        public void setStoragetime(String storagetime) {
            this.storagetime = storagetime;
        }
    }
}
