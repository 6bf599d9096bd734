/*
 * Declares only the nested RowsBean for rows of the emergency goods check list; the outer class
 * has no fields of its own, so only RowsBean carries data.
 */
package net.telvonix.mdzhaj.ui.goodscheck.list;

/**
 * 应急物资检查列表bean（getEmergencyGoodsCheckList 的返回）
 *
 * 列表页只从返回的 "rows" 解析 RowsBean，"total" 直接从 JSON 读取。
 */
public class GoodsCheckListBean {

    /**
     * 一条物资检查记录，status 为 "编号|名称" 形式（见 SplitUtil），getter 返回 "" 而不是 null。
     */
    public static class RowsBean {
        /**
         * checkno and checkid are separate values; nothing here derives one from the other, so
         * code must pick the right one for each request.
         */
        private String checkno;//检查单号（主键）
        private String checkid;//检查编号
        /**
         * Stored exactly as received, with code and name joined; getStatus hands back the combined
         * string, or "" when absent.
         */
        private String status;//状态
        /**
         * checkerid and checker are set independently, so nothing keeps the id and the displayed
         * name in step.
         */
        private String checkerid;//检查人ID
        private String checker;//检查人
        private String buildtime;//制单时间
        private String checkexplain;//检查说明

        public String getCheckno() {
            return checkno == null ? "" : checkno;
        }

        public void setCheckno(String checkno) {
            this.checkno = checkno;
        }

        public String getCheckid() {
            return checkid == null ? "" : checkid;
        }

        public void setCheckid(String checkid) {
            this.checkid = checkid;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCheckerid() {
            return checkerid == null ? "" : checkerid;
        }

        public void setCheckerid(String checkerid) {
            this.checkerid = checkerid;
        }

        public String getChecker() {
            return checker == null ? "" : checker;
        }

        public void setChecker(String checker) {
            this.checker = checker;
        }

        public String getBuildtime() {
            return buildtime == null ? "" : buildtime;
        }

        public void setBuildtime(String buildtime) {
            this.buildtime = buildtime;
        }

        public String getCheckexplain() {
            return checkexplain == null ? "" : checkexplain;
        }

        public void setCheckexplain(String checkexplain) {
            this.checkexplain = checkexplain;
        }

    }
}
