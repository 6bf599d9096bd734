package net.telvonix.mdzhaj.ui.deviceledger.model;

/**
 * 设备台账（getDeviceList 的 rows、getDeviceDetail 的返回），字段名与服务端 json 的键一致。
 */
public class DeviceInfo {
    public String ELC_ID;//设备ID（二维码中的 elcid）
    public String ELC_NO;//逻辑设备编号
    public String ELC_NAME;//设备名称
    public String ORG_NO;//所属组织
    public String ELC_TYPNAM;//设备类型
    public String ELC_MODEL;//规格型号
    public String JZNAM;//机组
    public String SKL_NAM;//专业
    public String PLACE_NAME;//安装位置
    public String DUTPLA_NAME;//责任部门
    public String DUT_PERNAME;//责任人
    public String USE_DTM;//投运日期
}
