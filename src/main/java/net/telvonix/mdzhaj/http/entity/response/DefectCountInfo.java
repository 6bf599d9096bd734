/*
 * Binds the whole getDefectCountInfo reply object; the title and rows keys sit at its top level.
 */
package net.telvonix.mdzhaj.http.entity.response;

import java.util.List;

/**
 * 缺陷统计结果：title 为统计时段 "开始日期~结束日期"，rows 为各专业的统计。
 */
public class DefectCountInfo {
    public String title;
    public List<DefectAnalysisBean> rows;
}
