/*
 * Holds the reply to an add-style request: result, a message that may arrive under either of two
 * fields, a pk value, a table name, a list of sub numbers, and an int apiType that callers set
 * themselves.
 */
package net.telvonix.mdzhaj.ui.safe_manager.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class CommonAddEntity {
    /**
     * Starts at 0 until setApiType is called; nothing in this class reads it.
     */
    private int apiType = 0;
    private String result;
    private String msg;
    private String message;
    private String pkValue;
    private String tabNam;
    private ArrayList<String> subNos;

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public ArrayList<String> getSubNos() {
        return subNos;
    }

    public void setSubNos(ArrayList<String> subNos) {
        this.subNos = subNos;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        // Prefers msg, then message, and returns "" when both are null or empty, so this getter
        // never returns null.
        return !TextUtils.isEmpty(msg) ? msg : !TextUtils.isEmpty(message) ? message : "";
    }

    public void setMsg(String msg) {
        // Writing both fields keeps getMsg and getMessage in step after a setMsg call.
        this.msg = msg;
        this.message = msg;
    }

    public String getPkValue() {
        return pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }
}
