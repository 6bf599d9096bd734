/*
 * Holds a goods handover record: header fields for unit, department, updater, update time, date,
 * shift, value set and handover choice, plus a list of RowsBean goods lines. String getters return
 * "" for a missing value, but getRows returns the stored list, which is null until set. Every
 * field has its own setter, so a name and its matching code change only when both are set.
 */
package net.telvonix.mdzhaj.ui.goodshand.info;

import java.util.List;

/**
 * 物品交接详情bean（getGoodsHandDetail 的返回），新建时也用它暂存表单内容
 *
 * 名称字段（shift、valueset、handover）用于显示，编号字段（shiftno、valuesetno、handoverid）用于提交。
 */
public class GoodsHandInfoBean {

    /**
     * An absent id reads as "", so code testing whether a record has an id must compare with ""
     * rather than null.
     */
    private String id;//交接编号
    private String orgname;//单位
    private String deptname;//部门
    private String updater;//修改人
    private String updatetime;//修改时间
    /**
     * Kept as text in whatever form the reply or the form supplied; no format is checked here.
     */
    private String date;//日期
    /**
     * shiftno and shift are independent fields: setting the code leaves the displayed name
     * unchanged, and the reverse.
     */
    private String shiftno;//班次编号
    private String shift;//班次
    private String valuesetno;//值别编号
    private String valueset;//值别
    /**
     * Same pairing for handoverid and handover; a form changing the choice must update both.
     */
    private String handoverid;//交接选择编号
    private String handover;//交接选择
    /**
     * Null until set; getRows returns this reference directly, so edits to its lines change the
     * bean.
     */
    private List<RowsBean> rows;//物品交接明细

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getUpdater() {
        return updater == null ? "" : updater;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public String getUpdatetime() {
        return updatetime == null ? "" : updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShiftno() {
        return shiftno == null ? "" : shiftno;
    }

    public void setShiftno(String shiftno) {
        this.shiftno = shiftno;
    }

    public String getShift() {
        return shift == null ? "" : shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getValuesetno() {
        return valuesetno == null ? "" : valuesetno;
    }

    public void setValuesetno(String valuesetno) {
        this.valuesetno = valuesetno;
    }

    public String getValueset() {
        return valueset == null ? "" : valueset;
    }

    public void setValueset(String valueset) {
        this.valueset = valueset;
    }

    public String getHandoverid() {
        return handoverid == null ? "" : handoverid;
    }

    public void setHandoverid(String handoverid) {
        this.handoverid = handoverid;
    }

    public String getHandover() {
        return handover == null ? "" : handover;
    }

    public void setHandover(String handover) {
        this.handover = handover;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条物品交接明细，可编辑时表单把输入直接写回这里，保存时整体提交。
     */
    public static class RowsBean {
        /**
         * Line number within this handover; an absent value reads as "", the same as an empty one.
         */
        private String childno;//明细编号
        private String goodsno;//物品编号
        private String goodsname;//物品名称
        /**
         * goodsnum, losenum and badnum are all text; nothing in this class parses or compares
         * them, so arithmetic on them needs parsing and must handle "".
         */
        private String goodsnum;//数量
        private String losenum;//丢失数量
        private String badnum;//损坏数量
        /**
         * dealid and deal are set separately, so changing the handling method means setting both
         * the code and the name.
         */
        private String dealid;//处理方式编号
        private String deal;//处理方式
        /**
         * Free text; read back as "" when never set.
         */
        private String note;//备注

        public String getChildno() {
            return childno == null ? "" : childno;
        }

        public void setChildno(String childno) {
            this.childno = childno;
        }

        public String getGoodsno() {
            return goodsno == null ? "" : goodsno;
        }

        public void setGoodsno(String goodsno) {
            this.goodsno = goodsno;
        }

        public String getGoodsname() {
            return goodsname == null ? "" : goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getGoodsnum() {
            return goodsnum == null ? "" : goodsnum;
        }

        public void setGoodsnum(String goodsnum) {
            this.goodsnum = goodsnum;
        }

        public String getLosenum() {
            return losenum == null ? "" : losenum;
        }

        public void setLosenum(String losenum) {
            this.losenum = losenum;
        }

        public String getBadnum() {
            return badnum == null ? "" : badnum;
        }

        public void setBadnum(String badnum) {
            this.badnum = badnum;
        }

        public String getDealid() {
            return dealid == null ? "" : dealid;
        }

        public void setDealid(String dealid) {
            this.dealid = dealid;
        }

        public String getDeal() {
            return deal == null ? "" : deal;
        }

        public void setDeal(String deal) {
            this.deal = deal;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

    }
}
