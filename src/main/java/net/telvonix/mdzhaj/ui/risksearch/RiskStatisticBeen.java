/*
 * Plain data holder with six String fields: four counts (driskcount, jdriskcount, ybriskcount,
 * zdriskcount) plus msg and result, each read and written only through its own getter and setter.
 */
package net.telvonix.mdzhaj.ui.risksearch;

public class RiskStatisticBeen {

    /**
     * Even the count fields are Strings, so a caller has to parse them itself before doing
     * arithmetic, and any of them stays null until its setter is called.
     */
    private String driskcount;
    private String jdriskcount;
    private String msg;
    private String result;
    private String ybriskcount;
    private String zdriskcount;

    public String getDriskcount() {
        return driskcount;
    }

    public void setDriskcount(String driskcount) {
        this.driskcount = driskcount;
    }

    public String getJdriskcount() {
        return jdriskcount;
    }

    public void setJdriskcount(String jdriskcount) {
        this.jdriskcount = jdriskcount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getYbriskcount() {
        return ybriskcount;
    }

    public void setYbriskcount(String ybriskcount) {
        this.ybriskcount = ybriskcount;
    }

    public String getZdriskcount() {
        return zdriskcount;
    }

    public void setZdriskcount(String zdriskcount) {
        this.zdriskcount = zdriskcount;
    }
}
