/*
 * Plain data holder that fastjson fills from the getWorkPositionInfo reply by matching JSON keys
 * to these setters. WorkPositionActivity reads it through the getters to fill five count/progress
 * pairs.
 */
package net.telvonix.mdzhaj.ui.scanPosition;

public class WorkPositionInfoBean {
    /**
     * result and message arrive with the reply, but updateView reads only the five count/progress
     * pairs.
     */
    private String result;
    private String message;
    /**
     * Each num field is passed directly to TextView.setText, so a null value shows as empty text.
     */
    private String worknum;
    /**
     * Every field is a String. The progress fields must hold integer text such as "80", because
     * updateView runs them through Integer.parseInt and appends "%" for display.
     */
    private String workprogress;
    private String scannum;
    private String scanprogress;
    private String dangernum;
    private String dangerprogress;
    private String breaknum;
    private String breakprogress;
    private String safenum;
    private String safeprogress;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWorknum() {
        return worknum;
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public String getWorkprogress() {
        return workprogress;
    }

    public void setWorkprogress(String workprogress) {
        this.workprogress = workprogress;
    }

    public String getScannum() {
        return scannum;
    }

    public void setScannum(String scannum) {
        this.scannum = scannum;
    }

    public String getScanprogress() {
        return scanprogress;
    }

    public void setScanprogress(String scanprogress) {
        this.scanprogress = scanprogress;
    }

    public String getDangernum() {
        return dangernum;
    }

    public void setDangernum(String dangernum) {
        this.dangernum = dangernum;
    }

    public String getDangerprogress() {
        return dangerprogress;
    }

    public void setDangerprogress(String dangerprogress) {
        this.dangerprogress = dangerprogress;
    }

    public String getBreaknum() {
        return breaknum;
    }

    public void setBreaknum(String breaknum) {
        this.breaknum = breaknum;
    }

    public String getBreakprogress() {
        return breakprogress;
    }

    public void setBreakprogress(String breakprogress) {
        this.breakprogress = breakprogress;
    }

    public String getSafenum() {
        return safenum;
    }

    public void setSafenum(String safenum) {
        this.safenum = safenum;
    }

    public String getSafeprogress() {
        return safeprogress;
    }

    public void setSafeprogress(String safeprogress) {
        this.safeprogress = safeprogress;
    }
}
