/*
 * Holds the reply to a progress report: a result string checked against "success", plus a record
 * key and a table name that the report screen passes on to the image upload for that record.
 */
package net.telvonix.mdzhaj.ui.vaccination.report;

public class ReportResp {
    private String result;
    /**
     * 后台给的数据
     * 更新图片需要
     */
    private String processPkvlaue;
    //表名
    private String tabNam;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getProcessPkvlaue() {
        return processPkvlaue;
    }

    public void setProcessPkvlaue(String processPkvlaue) {
        this.processPkvlaue = processPkvlaue;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }
}
