/*
 * Holds the response of the run-mode info request: a result string and a list of rows, one per
 * shift. RunModeDetailActivity parses the rows array directly into RowsBean.
 */
package net.telvonix.mdzhaj.ui.runmode;

import java.util.List;

public class RunModeInfoBean {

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

    public static class RowsBean {

        /**
         * RunModeDetailActivity compares this with the string true to pick the row to show.
         */
        private String flag;
        private String sft;
        /**
         * RunModeDetailActivity sends logdate and sft back as oprlogdatestr and sft on the next
         * request. It puts crw into the union label and appends url to the base server url.
         */
        private String logdate;
        private String crw;
        private String url;

        public String getLogdate() {
            return logdate;
        }

        public void setLogdate(String logdate) {
            this.logdate = logdate;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSft() {
            return sft;
        }

        public void setSft(String sft) {
            this.sft = sft;
        }

        public String getCrw() {
            return crw;
        }

        public void setCrw(String crw) {
            this.crw = crw;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
