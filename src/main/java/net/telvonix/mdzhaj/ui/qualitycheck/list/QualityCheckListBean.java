/*
 * The outer class has no fields or methods and only scopes RowsBean, the type each element of the
 * reply's row array is read into; setters store what they get, null included.
 */
package net.telvonix.mdzhaj.ui.qualitycheck.list;

/**
 * 质检点验收列表bean
 *
 * 列表页只从返回的 "rows" 解析 RowsBean。
 */
public class QualityCheckListBean {

    /**
     * 一条质检点验收记录，status 为 "编号|名称" 形式（见 SplitUtil），getter 返回 "" 而不是 null。
     */
    public static class RowsBean {
        private String qualityno;//质检点编号（主键）
        private String content;//质检点验收主题
        /**
         * Stored in its combined form; splitting it into code and name is left to whoever shows
         * it.
         */
        private String status;//状态
        private String donename;//实施人
        private String donetime;//实施时间
        /**
         * The key name follows the accessors getDec and setDec, so the reply must use dec.
         */
        private String dec;//描述
        private String confirmflgnam;//质检点验收类型

        /**
         * Because null reads back as "", a missing key and an empty value look the same through
         * every getter here.
         */
        public String getQualityno() {
            return qualityno == null ? "" : qualityno;
        }

        public void setQualityno(String qualityno) {
            this.qualityno = qualityno;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDonename() {
            return donename == null ? "" : donename;
        }

        public void setDonename(String donename) {
            this.donename = donename;
        }

        public String getDonetime() {
            return donetime == null ? "" : donetime;
        }

        public void setDonetime(String donetime) {
            this.donetime = donetime;
        }

        public String getDec() {
            return dec == null ? "" : dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public String getConfirmflgnam() {
            return confirmflgnam == null ? "" : confirmflgnam;
        }

        public void setConfirmflgnam(String confirmflgnam) {
            this.confirmflgnam = confirmflgnam;
        }

    }
}
