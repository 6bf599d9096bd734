/*
 * Single-field submit response whose getResult never returns null, so comparing it with "success"
 * needs no null check.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 提交类接口的通用返回，result 为 "success" 表示成功。
 */
public class AddResp {
    private String result;

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
