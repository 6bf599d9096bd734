/*
 * Holds one work-bill row as returned by the list request: ids, status, content, responsible
 * person and planned end time, all as strings. The adapter reads it to fill a list row and the
 * fragment passes it to WorkBillInfoActivity when the row is tapped; being Serializable lets it be
 * put into an Intent or Bundle.
 */
package net.telvonix.mdzhaj.ui.workbill_std;

import java.io.Serializable;

public class WorkNewBillSurveyBean implements Serializable {

    private String TTK_NO;// 工作票单号
    private String todoListNo;// 待办单号
    private String TKP_SHT;// 工作票编号
    /**
     * Status text shown as is in the row's status field.
     */
    private String TTK_STA;
    private String TTK_STANO;// 流程状态编号
    private String TTK_ADR;// 工作内容
    private String TTKPER_NAM;// 工作负责人
    /**
     * The list adapter may overwrite this with its first 17 characters when the row is displayed.
     */
    private String PLAEND_DTM;// 计划完成时间

    public String getTTK_NO() {
        return TTK_NO;
    }

    public void setTTK_NO(String TTK_NO) {
        this.TTK_NO = TTK_NO;
    }

    public String getTodoListNo() {
        return todoListNo;
    }

    public void setTodoListNo(String todoListNo) {
        this.todoListNo = todoListNo;
    }

    public String getTKP_SHT() {
        return TKP_SHT;
    }

    public void setTKP_SHT(String TKP_SHT) {
        this.TKP_SHT = TKP_SHT;
    }

    public String getTTK_STA() {
        return TTK_STA;
    }

    public void setTTK_STA(String TTK_STA) {
        this.TTK_STA = TTK_STA;
    }

    public String getTTK_STANO() {
        return TTK_STANO;
    }

    public void setTTK_STANO(String TTK_STANO) {
        this.TTK_STANO = TTK_STANO;
    }

    public String getTTK_ADR() {
        return TTK_ADR;
    }

    public void setTTK_ADR(String TTK_ADR) {
        this.TTK_ADR = TTK_ADR;
    }

    public String getTTKPER_NAM() {
        return TTKPER_NAM;
    }

    public void setTTKPER_NAM(String TTKPER_NAM) {
        this.TTKPER_NAM = TTKPER_NAM;
    }

    public String getPLAEND_DTM() {
        return PLAEND_DTM;
    }

    public void setPLAEND_DTM(String PLAEND_DTM) {
        this.PLAEND_DTM = PLAEND_DTM;
    }
}
