/*
 * Holds the getOperateDangerList response that DangerListActivity reads: result and total as
 * strings, plus a list of rows. Each RowsBean carries six string columns named after the server
 * keys, and a check flag that the picker toggles.
 */
package net.telvonix.mdzhaj.ui.workbill_std.danger;

import java.util.List;

public class DangerResp {

    private String result;
    private String total;
    private List<RowsBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One danger entry; DangerListActivity shows DGR_SHT and DGR_DSC and also returns DGRF_NO for
     * each checked row.
     */
    public static class RowsBean {

        private String DGRF_NO;
        private String DGR_SHT;
        private String DGR_DSC;
        private String ZYSX_NO;
        private String WXDX_NAM;
        private String ZYNR_SHT;

        public String getDGRF_NO() {
            return DGRF_NO;
        }

        public void setDGRF_NO(String DGRF_NO) {
            this.DGRF_NO = DGRF_NO;
        }

        public String getDGR_SHT() {
            return DGR_SHT;
        }

        public void setDGR_SHT(String DGR_SHT) {
            this.DGR_SHT = DGR_SHT;
        }

        public String getDGR_DSC() {
            return DGR_DSC;
        }

        public void setDGR_DSC(String DGR_DSC) {
            this.DGR_DSC = DGR_DSC;
        }

        public String getZYSX_NO() {
            return ZYSX_NO;
        }

        public void setZYSX_NO(String ZYSX_NO) {
            this.ZYSX_NO = ZYSX_NO;
        }

        public String getWXDX_NAM() {
            return WXDX_NAM;
        }

        public void setWXDX_NAM(String WXDX_NAM) {
            this.WXDX_NAM = WXDX_NAM;
        }

        public String getZYNR_SHT() {
            return ZYNR_SHT;
        }

        public void setZYNR_SHT(String ZYNR_SHT) {
            this.ZYNR_SHT = ZYNR_SHT;
        }

        /**
         * Defaults to false on each new bean; the picker flips it on tap, and handleData returns
         * only the rows where it is true.
         */
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
