package net.telvonix.mdzhaj.http.entity.request;

/**
 * 保存缺陷单的参数，各字段以同名参数提交。limNo 为空时新建缺陷单。
 */
public class DefectSaveRequest {
    public String limNo;//缺陷编号
    public String elcNo;//逻辑设备
    public String rmfurnaNo;//机组
    public String sklNo;//专业
    public String fltNo;//故障
    public String symNo;//症状
    public String limTyp;//缺陷类型
    public String limSht;//缺陷描述
    public String dutPlaNo;//检修部门
    public String dutCrw;//检修班组
    public String crwUsrId;//检修负责人
    public String clendDtm;//检修期限
    public String plaNo;//发现部门
    public String funCrw;//发现班组
    public String funPer;//发现人
    public String fumDtm;//发现时间
    public String saveTyp;//保存类型
    public String PLACE_NO;//地点编号
}
