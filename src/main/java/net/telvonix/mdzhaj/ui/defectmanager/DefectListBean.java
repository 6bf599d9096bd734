package net.telvonix.mdzhaj.ui.defectmanager;

/**
 * 缺陷列表（getDefectList 的 rows）中的一行，字段名与服务端 json 的键一致。
 */
public class DefectListBean {
    public String LIM_NO;//缺陷编号（主键）
    public String LIM_ID;//缺陷单号
    public String LIM_STANAM;//流程状态名称
    public String LIM_SHT;//缺陷描述
    public String ELC_NAME;//逻辑设备
    public String FUN_PERNAME;//发现人
    public String FUM_DTM;//发现时间
    public String todoNo;//待办单号
    public String nodeSht;//当前节点
}
