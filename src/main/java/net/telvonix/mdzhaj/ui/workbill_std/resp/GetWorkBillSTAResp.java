package net.telvonix.mdzhaj.ui.workbill_std.resp;

import net.telvonix.mdzhaj.ui.workbill_std.WorkNewBillSurveyBean;

/**
 * getWorkBillSTA 的返回：result 为 "success" 时，其余字段（TTK_NO、TTK_STANO、todoListNo 等）
 * 即该票当前的状态，直接作为 surveyBean 传给工作票详情页。
 */
public class GetWorkBillSTAResp extends WorkNewBillSurveyBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
