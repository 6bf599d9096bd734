package net.telvonix.mdzhaj.ui.runmode;

import java.util.List;

/**
 * fastjson model of the getRunModeList response. The list screen parses only the rows array into
 * RowsBean; total is read straight from the JSON.
 */
public class RunModeListBean {

    /**
     * result : success
     * total : 45
     * rows : [{"ORG_NO":"","ORG_NAM":"","PGM_ID":"","PGM_NAM":""}]
     */

    private String result;
    private int total;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One run-mode program. The keys are upper case as the server sends them.
     */
    public static class RowsBean {
        private String ORG_NO;//单位编号
        private String ORG_NAM;//单位名称
        private String PGM_ID;//程序编号
        private String PGM_NAM;//程序名称

        public String getORG_NO() {
            return ORG_NO;
        }

        public void setORG_NO(String ORG_NO) {
            this.ORG_NO = ORG_NO;
        }

        public String getORG_NAM() {
            return ORG_NAM;
        }

        public void setORG_NAM(String ORG_NAM) {
            this.ORG_NAM = ORG_NAM;
        }

        public String getPGM_ID() {
            return PGM_ID;
        }

        public void setPGM_ID(String PGM_ID) {
            this.PGM_ID = PGM_ID;
        }

        public String getPGM_NAM() {
            return PGM_NAM;
        }

        public void setPGM_NAM(String PGM_NAM) {
            this.PGM_NAM = PGM_NAM;
        }
    }
}
