/*
 * Carries the server's reply to a self-practice request: whether it succeeded and the key of the
 * generated practice. Both getters return an empty string instead of null.
 */
package net.telvonix.mdzhaj.ui.simulation.self_test;

/**
 * 自主练习出题（getSimulationSelfTest）：服务端按职位、预案和题目生成一份练习，pkvalue 为其编号。
 */
public class SimulationSelfResp {
    private String result;//success 为成功
    private String pkvalue;//练习编号

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkvalue() {
        return pkvalue == null ? "" : pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
