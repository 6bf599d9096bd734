package net.telvonix.mdzhaj.ui.trainbill.bean;

import java.util.List;

import net.telvonix.mdzhaj.ui.workbill.util.SAF_LIN;

/**
 * 动火票详情（getTrainBillInfo），保存时整个对象转成 json 提交（saveOrUpdateFir）。
 * 字段名与服务端的 json 相同，也是页面上控件的 tag：ViewManager 按字段名把值填到同名 tag 的控件上，
 * 编号型字段（xx_NO、xx_ID）的控件显示对应的名称字段（xx_NAM）。所以这些字段都是 String。
 */
public class TrainBillInfoBean {
    public String FIR_NO;//动火票号（主键）
    public String FIR_TYP;//票种
    public String FIR_STA;//流程状态编号
    public String FIR_STANAM;//流程状态
    public String FIR_DSC;//动火票描述
    public String FIR_ADR;//动火地点
    public String FIR_NOT;//备注
    public String PLA_NO;//部门
    public String PLA_NAM;
    public String CRW_NO;//班组
    public String CRW_NAM;
    public String FIRPER_ID;//动火负责人
    public String FIRPER_NAM;
    public String PLANBEG_DTM;//计划开始时间
    public String PLANEND_DTM;//计划结束时间
    public String ELC_NO;//关联的电气票
    public String ELC_NAM;
    public String AGREE_CL_ID;//同意人
    public String AGREE_CL_NAM;
    public String AUDIT_CL_ID;//审核人
    public String AUDIT_CL_NAM;
    public List<SAF_LIN> SAF_LIN;//已选的安全措施
    public String deleteSaf;//安全措施页删除的措施，随保存提交
}
