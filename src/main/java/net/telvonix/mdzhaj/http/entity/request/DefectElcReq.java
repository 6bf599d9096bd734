package net.telvonix.mdzhaj.http.entity.request;

/**
 * 逻辑设备查询参数：按名称模糊查询，取第 start 到 end 行（从 1 开始，含两端）。
 */
public class DefectElcReq {
    public String start;//起始行
    public String end;//结束行
    public String fuzzy;//模糊查询条件
}
