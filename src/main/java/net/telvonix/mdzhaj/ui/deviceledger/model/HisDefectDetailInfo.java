package net.telvonix.mdzhaj.ui.deviceledger.model;

import java.util.List;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * 设备的一条历史缺陷（getDefectDetail 的返回），字段名与服务端 json 的键一致。
 */
public class HisDefectDetailInfo {
    public String ELC_NAME;//逻辑设备
    public String JZNAM;//机组
    public String SKL_NAM;//专业
    public String LIMTYPNAM;//缺陷类型
    public String PLA_NAME;//发现部门
    public String FUN_CRWNAME;//发现班组
    public String FUN_PERNAME;//发现人
    public String FUM_DTM;//发现时间
    public String LIM_SHT;//缺陷描述
    public List<AttachEntity> fjMsg;//发现附件
}
