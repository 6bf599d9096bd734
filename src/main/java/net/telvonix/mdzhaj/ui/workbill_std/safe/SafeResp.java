/*
 * Maps the reply that lists selectable safety measures into a result flag and a list of RowsBean.
 * Each row pairs the server's number, text and execution flag with a local check flag. Getters
 * return fields as stored, so rows is null when the reply lacks it.
 */
package net.telvonix.mdzhaj.ui.workbill_std.safe;

import java.util.List;

/**
 * getWorkDangerControlList 的返回：可选的安全措施。
 */
public class SafeResp {

    private String result;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * 一条安全措施。check 为列表页上的勾选状态，不来自服务端。
     */
    public static class RowsBean {
        private String SAF_NO;//措施编号
        private String SAF_SHT;//措施内容
        private String SAFAPP_FLG;//执行标志
        /**
         * A primitive boolean starts false, so each freshly parsed row starts unchecked. Any
         * earlier selection has to be reapplied by the caller after a reload.
         */
        private boolean check;

        public String getSAF_NO() {
            return SAF_NO;
        }

        public void setSAF_NO(String SAF_NO) {
            this.SAF_NO = SAF_NO;
        }

        public String getSAF_SHT() {
            return SAF_SHT;
        }

        public void setSAF_SHT(String SAF_SHT) {
            this.SAF_SHT = SAF_SHT;
        }

        public String getSAFAPP_FLG() {
            return SAFAPP_FLG;
        }

        public void setSAFAPP_FLG(String SAFAPP_FLG) {
            this.SAFAPP_FLG = SAFAPP_FLG;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
