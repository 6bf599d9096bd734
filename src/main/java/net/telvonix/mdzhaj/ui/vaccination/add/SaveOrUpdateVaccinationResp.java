/*
 * Holds the reply to saving a vaccination record: a result flag and a failure message, both read
 * back as empty strings when absent.
 */
package net.telvonix.mdzhaj.ui.vaccination.add;

/**
 * 保存接种记录（saveOrUpdateVaccination）的回复；result 不是 success 时 message 为原因。
 */
public class SaveOrUpdateVaccinationResp {
    private String result;//success 为成功
    private String message;//失败原因

    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
