/*
 * Serializable holder for one set of defect query filters, with a name and creation time used when
 * it is saved as a quick query. Instances are passed between activities as intent extras and are
 * ordered newest first.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import java.io.Serializable;

/**
 * 缺陷查询时需要传递的参数
 */
public class DefectSearchParam implements Serializable, Comparable<DefectSearchParam> {

    private static final long serialVersionUID = 1L;

    public String orgNo, limId, limDsc, limSta, rmfurnaNo, limTyp, funDtmBeg, funDtmEnd, dutPla, dutCrw, funPer, sklNo;

    public String quickName;                                  //快捷查询的名称
    public long time;                                         //创建快捷查询的时间

    @Override
    public int compareTo(DefectSearchParam another) {
        // Sorts in descending time: for a.time 200 and b.time 100, a.compareTo(b) gives -1, so a
        // comes first.
        return another.time > this.time ? 1 : another.time == this.time ? 0 : -1;
    }

    @Override
    public String toString() {
        // Only the filter fields are shown; funPer, sklNo, quickName and time are left out.
        return "DefectSearchParam [orgNo= " + orgNo + ", limId= " + limId + ", limDsc=" + limDsc
                + ", limSta=" + limSta + ", rmfurnaNo=" + rmfurnaNo + ", limTyp=" + limTyp
                + ", funDtmBeg=" + funDtmBeg + ", funDtmEnd=" + funDtmEnd + ", dutPla=" + dutPla + ", dutCrw=" + dutCrw + "]";
    }


}
