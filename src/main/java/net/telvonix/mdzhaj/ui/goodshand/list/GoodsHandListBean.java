/*
 * Carries goods-handover records for a list: the outer class has no fields and only encloses
 * RowsBean, whose six string fields are written by setters and read by getters.
 */
package net.telvonix.mdzhaj.ui.goodshand.list;

/**
 * 物品交接列表bean
 *
 * 列表页只从返回的 "rows" 解析 RowsBean。
 */
public class GoodsHandListBean {

    /**
     * 一条物品交接记录，status 为 "编号|名称" 形式（见 SplitUtil），getter 返回 "" 而不是 null。
     */
    public static class RowsBean {
        /**
         * Each field can hold null after a setter call or when the value is absent; only the
         * getters turn null into "", so code inside the class that reads a field directly still
         * sees null.
         */
        private String handno;//交接单号（主键）
        private String handname;//交接名称
        private String status;//状态
        private String handerid;//交接人ID
        private String hander;//交接人
        private String buildtime;//制单时间

        public String getHandno() {
            return handno == null ? "" : handno;
        }

        public void setHandno(String handno) {
            this.handno = handno;
        }

        public String getHandname() {
            return handname == null ? "" : handname;
        }

        public void setHandname(String handname) {
            this.handname = handname;
        }

        /**
         * getStatus returns the combined string whole; splitting it into code and name is left to
         * the caller.
         */
        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHanderid() {
            return handerid == null ? "" : handerid;
        }

        public void setHanderid(String handerid) {
            this.handerid = handerid;
        }

        public String getHander() {
            return hander == null ? "" : hander;
        }

        public void setHander(String hander) {
            this.hander = hander;
        }

        public String getBuildtime() {
            return buildtime == null ? "" : buildtime;
        }

        public void setBuildtime(String buildtime) {
            this.buildtime = buildtime;
        }

    }
}
