package net.telvonix.mdzhaj.ui.trainbill.bean;

/**
 * 动火票列表（getTrainBillList）的一行，字段名与服务端的 json 相同。
 */
public class TrainBillListBean {
    public String FIR_NO;//动火票号（主键）
    public String FIR_DSC;//动火票描述
    public String FIR_STA;//流程状态编号
    public String FIR_STANAM;//流程状态
    public String FIR_ADR;//动火地点
    public String FIRPER_NAM;//动火负责人
    public String PLANEND_DTM;//计划结束时间
    public String TODONO;//待办单号

    /**
     * 是否为草稿：尚未进入流程（状态为空或 "00"）的动火票。草稿打开后整张票可编辑，
     * 安全措施随整张票一起保存。
     */
    public boolean isDraft() {
        return FIR_STA == null || FIR_STA.length() == 0 || "00".equals(FIR_STA);
    }
}
