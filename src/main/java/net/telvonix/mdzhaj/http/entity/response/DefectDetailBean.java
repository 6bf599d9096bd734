package net.telvonix.mdzhaj.http.entity.response;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 缺陷单详情。编码字段（*_NO 等）与名称字段（*_NAME、*NAM）成对出现；
 * fjMsg 为发现时的附件，afjMsg 为整改后的附件，FJ_NO 为整改附件的上传单号。
 */
public class DefectDetailBean {
    public String LIM_NO;//缺陷编号
    public String LIM_ID;//缺陷单号
    public String LIM_STA;//流程状态
    public String LIM_STANAM;//流程状态名称
    public String ELC_NO;//逻辑设备
    public String ELC_NAME;
    public String PLACE_NO;//地点
    public String PLACE_NAME;
    public String RMFURNA_NO;//机组
    public String JZNAM;
    public String SKL_NO;//专业
    public String SKL_NAM;
    public String FLT_NO;//故障
    public String FLT_NAM;
    public String SYM_NO;//症状
    public String SYM_NAM;
    public String LIM_TYP;//缺陷类型
    public String LIMTYPNAM;
    public String LIM_SHT;//缺陷描述
    public String DUTPLA_NO;//检修部门
    public String DUTPLA_NAME;
    public String DUT_CRW;//检修班组
    public String DUT_CRWNAME;
    public String CRWUSR_ID;//检修负责人
    public String CLEND_DTM;//检修期限
    public String LOG_DTM;//登记时间
    public String PLA_NO;//发现部门
    public String PLA_NAME;
    public String FUN_CRW;//发现班组
    public String FUN_CRWNAME;
    public String FUN_PER;//发现人
    public String FUN_PERNAME;
    public String FUM_DTM;//发现时间
    public String FJ_NO;//整改附件单号
    public String todoNo;//待办单号
    public String nodeSht;//当前节点
    public List<AttachEntity> fjMsg;//发现附件
    public List<AttachEntity> afjMsg;//整改附件
}
