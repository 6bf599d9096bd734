/*
 * Holds one emergency goods check from the detail reply. It has header text such as unit,
 * explanation, checker, time, problem, measure and completion, a list of RowsBean goods lines and
 * a list of AttachEntity photos. All string getters, here and in RowsBean, return "" for a missing
 * value, while the two list getters return whatever was stored. RowsBean fields are all plain text
 * with independent setters, so a line can be changed in place inside the list this bean holds.
 */
package net.telvonix.mdzhaj.ui.goodscheck.detail;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 应急物资检查详情bean（getEmergencyGoodsCheckInfo 的返回）
 *
 * rows 为物资检查明细，achments 为检查照片，todolistno 为待办编号。
 */
public class GoodsCheckInfoBean {

    private String checkid;//检查编号
    private String orgname;//单位
    private String checkexplain;//检查说明
    private String checker;//检查人
    private String checktime;//检查时间
    private String problem;//存在问题
    private String measure;//整改措施
    private String completion;//完成情况
    /**
     * Kept as text and read back as "" when absent, so a test for its presence compares with an
     * empty string, not null.
     */
    private String todolistno;//待办编号
    /**
     * Stays null when the reply omits rows; unlike the string fields, nothing here substitutes an
     * empty value.
     */
    private List<RowsBean> rows;//物资检查明细
    /**
     * Same as rows: null when absent, so photo code must check before iterating.
     */
    private List<AttachEntity> achments;//照片

    public String getCheckid() {
        return checkid == null ? "" : checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getCheckexplain() {
        return checkexplain == null ? "" : checkexplain;
    }

    public void setCheckexplain(String checkexplain) {
        this.checkexplain = checkexplain;
    }

    public String getChecker() {
        return checker == null ? "" : checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getChecktime() {
        return checktime == null ? "" : checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getProblem() {
        return problem == null ? "" : problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getMeasure() {
        return measure == null ? "" : measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getCompletion() {
        return completion == null ? "" : completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getTodolistno() {
        return todolistno == null ? "" : todolistno;
    }

    public void setTodolistno(String todolistno) {
        this.todolistno = todolistno;
    }

    public List<RowsBean> getRows() {
        // Returns the stored reference, so a caller that edits lines in this list edits the bean
        // itself; null if rows was never set.
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public List<AttachEntity> getAchments() {
        // Returns the stored photo list or null; no empty list is created.
        return achments;
    }

    public void setAchments(List<AttachEntity> achments) {
        this.achments = achments;
    }

    /**
     * 一条物资检查明细，可编辑时表单把输入直接写回这里，保存时整体提交。
     */
    public static class RowsBean {
        /**
         * Line number within this check; absent and empty both read as "", so the two cases can't
         * be told apart through the getter.
         */
        private String childno;//明细编号
        private String goodsno;//物资编号
        private String goodsname;//物资名称
        private String type;//类型
        private String model;//规格型号
        /**
         * stock, nownum and shouldnum are all kept as text; nothing in this class computes or
         * compares one from the others, so any arithmetic needs parsing and must handle "".
         */
        private String stock;//库存数量
        private String unit;//单位
        private String location;//存放地点
        private String nownum;//现存数量
        private String shouldnum;//应补充数量
        /**
         * Free text; no value is checked or restricted here.
         */
        private String checkresult;//检查结果
        /**
         * completeid and complete are separate fields with separate setters; changing one leaves
         * the other as it was, so an edit must set both to keep code and name matching.
         */
        private String completeid;//是否完备编号
        private String complete;//是否完备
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

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getModel() {
            return model == null ? "" : model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getStock() {
            return stock == null ? "" : stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getUnit() {
            return unit == null ? "" : unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getLocation() {
            return location == null ? "" : location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNownum() {
            return nownum == null ? "" : nownum;
        }

        public void setNownum(String nownum) {
            this.nownum = nownum;
        }

        public String getShouldnum() {
            return shouldnum == null ? "" : shouldnum;
        }

        public void setShouldnum(String shouldnum) {
            this.shouldnum = shouldnum;
        }

        public String getCheckresult() {
            return checkresult == null ? "" : checkresult;
        }

        public void setCheckresult(String checkresult) {
            this.checkresult = checkresult;
        }

        public String getCompleteid() {
            return completeid == null ? "" : completeid;
        }

        public void setCompleteid(String completeid) {
            this.completeid = completeid;
        }

        public String getComplete() {
            return complete == null ? "" : complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

    }
}
