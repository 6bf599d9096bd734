/*
 * Mutable holder for a response with a result, a message, a dqkcamt value and two lists of
 * StorageAnalysisItem named thisyear and lastyear. Every value stays a String or a list of them,
 * and nothing here is parsed or checked.
 */
package net.telvonix.mdzhaj.ui.material.material_storage_analysis;

import java.util.ArrayList;

public class StorageAnalysisDataBean {

    private String result;
    private String msg;

    private String dqkcamt;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDqkcamt() {
        return dqkcamt;
    }

    public void setDqkcamt(String dqkcamt) {
        this.dqkcamt = dqkcamt;
    }

    public ArrayList<StorageAnalysisItem> getThisyear() {
        return thisyear;
    }

    public void setThisyear(ArrayList<StorageAnalysisItem> thisyear) {
        this.thisyear = thisyear;
    }

    public ArrayList<StorageAnalysisItem> getLastyear() {
        return lastyear;
    }

    public void setLastyear(ArrayList<StorageAnalysisItem> lastyear) {
        this.lastyear = lastyear;
    }

    /**
     * Both lists are public as well as behind accessors, so either path reaches the same
     * reference. A setter stores the caller's list itself, and each list reads null until set.
     */
    public ArrayList<StorageAnalysisItem> thisyear;
    public ArrayList<StorageAnalysisItem> lastyear;
}
