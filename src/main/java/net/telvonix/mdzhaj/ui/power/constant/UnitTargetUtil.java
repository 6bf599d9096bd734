/*
 * Builds fixed catalogues of monitored indicators for generating units, one list per unit kind,
 * where each entry is a UnitTargetBean holding an id, a display name and a group label taken from
 * TargetType. Lookup starts at getUnitTargets(String), which resolves an organisation number to an
 * OrgEnum. getUnitTargets(OrgEnum) then dispatches on the org's OrgTypeEnum to one of three
 * builders, and falls back to an empty list. getQIDONGBoilerTargets is a second public entry point
 * with its own list. Nothing is cached or shared: every call allocates a new ArrayList and new
 * beans, so callers may mutate what they receive.
 */
package net.telvonix.mdzhaj.ui.power.constant;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.power.network.BaseUnitBean;

/**
 * The class declares no instance fields, so instances carry no state and are interchangeable; all
 * per-call data lives in the lists each method builds.
 */
public class UnitTargetUtil {
    /**
     * Resolves orgno through OrgEnum.getOrgEnum and passes the result on unchecked. If that lookup
     * yields null, the overload below throws NullPointerException on its first getType() call
     * rather than returning an empty list.
     */
    public List<UnitTargetBean> getUnitTargets(String orgno) {
        OrgEnum org = OrgEnum.getOrgEnum(orgno);
        return getUnitTargets(org);
    }

    /**
     * Chooses the list by org type alone, so every org with the same OrgTypeEnum gets an identical
     * list. For example, an org whose type is RANQI gets the nine-entry list from
     * getOtherRANQIUnitTargets. org must not be null.
     */
    public List<UnitTargetBean> getUnitTargets(OrgEnum org) {
        // getType() is evaluated again in each else-if until one matches, and == compares the enum
        // constants by identity.
        if (org.getType() == OrgTypeEnum.SHUI) {
            return getSHUIUnitTargets();
        } else if (org.getType() == OrgTypeEnum.RANMEN) {
            return getOtherRANMEIUnitTargets();
        } else if (org.getType() == OrgTypeEnum.RANQI) {
            return getOtherRANQIUnitTargets();
        }
        // Any OrgTypeEnum value other than the three above lands here. A new, mutable, empty list
        // is returned rather than null, so callers can iterate or add to it without a null check.
        return new ArrayList<>();
    }

    /**
     * Builds 45 entries in eight groups, in this order: FDCS (6), PFZB (3), ZQCS (5), GLCS (6),
     * NQCS (3), QJCS (4), GRCS (4), HBCS (14). In every list in this class, entries that share a
     * targettype sit next to each other, so a new entry goes beside its group's existing members
     * to keep that layout.
     */
    private List<UnitTargetBean> getJJUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        // The first four entries all use id "FDL" and differ only in targetname, so targetid alone
        // does not identify an entry in any of these lists. A search that stops at the first id
        // match always returns this real-time entry, never the other three.
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        // SO2ND, NOXND and YCND form the PFZB group. Every list here carries them with the same
        // labels, except getSHUIUnitTargets and getQIDONGUnitTargets.
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        // The fourteen HBCS entries are TLXL, then the two TLSST ids, then ten SCR ids in A/B
        // pairs (each SCRA id directly followed by its SCRB twin), and finally PFYCND.
        // getQIDONGBoilerTargets repeats this exact sequence.
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Produces exactly the same 45 entries as getJJUnitTargets, with the same ids, names and types
     * in the same order. Each builder writes out its own copy, so a change meant for several unit
     * kinds must be made in each builder that should receive it.
     */
    private List<UnitTargetBean> getXHUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Same 45-entry sequence as getJJUnitTargets, entry for entry; edits here affect only this
     * builder's output.
     */
    private List<UnitTargetBean> getYEFDUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Same 45-entry sequence as getJJUnitTargets, entry for entry; edits here affect only this
     * builder's output.
     */
    private List<UnitTargetBean> getSYUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Matches getJJUnitTargets except that ZZQLL is absent from the ZQCS group. That gives 44
     * entries, with four ZQCS items instead of five.
     */
    private List<UnitTargetBean> getHYUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        // After ZRQW the list moves straight to the GLCS group. From here on every entry sits one
        // position lower than in the 45-entry lists, which matters to any code that reads entries
        // by index.
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Has 46 entries. It keeps the ids of the 45-entry lists for most entries, with three
     * differences: ZGSMGWD is added to GLCS, several shared ids carry different labels, and the
     * ten SCR ids are replaced by JFYQ/YFYQ ids.
     */
    private List<UnitTargetBean> getYCUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        // ZGSMGWD is the one id here with no counterpart in getJJUnitTargets. It sits between GSWD
        // and HJWD, so HJWD and every later entry is one position higher than in the 45-entry
        // lists.
        units.add(new UnitTargetBean("ZGSMGWD", "主给水母管温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        // QBAZS and QBBZS keep the ids used elsewhere but get different targetname text. The same
        // id therefore shows a different label depending on which builder produced the list.
        units.add(new UnitTargetBean("QBAZS", "甲给水泵转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "乙给水泵转速", TargetType.QJCS));
        // The four GRCS ids are unchanged (GRYL, GRWD, SSLL, LJLL), but every label differs from
        // the other coal lists. Anything keyed on id still lines up across lists; anything keyed
        // on name does not.
        units.add(new UnitTargetBean("GRYL", "热网母管压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热母管温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "供热抽气流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "供热累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        // The ten reactor entries pair up by prefix, JFYQ then YFYQ, using the same suffixes as
        // the SCR ids: TXXL, RKYD, PALL, RKNOX, CKNOX. The order mirrors the SCRA/SCRB pairs
        // elsewhere, but because the ids differ, a lookup by an SCRA or SCRB id finds nothing in
        // this list.
        units.add(new UnitTargetBean("JFYQTXXL", "甲反应器脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("YFYQTXXL", "乙反应器脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("JFYQRKYD", "甲反应器入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("YFYQRKYD", "乙反应器入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("JFYQPALL", "甲反应器喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("YFYQPALL", "乙反应器喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("JFYQRKNOX", "甲反应器入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("YFYQRKNOX", "乙反应器入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("JFYQCKNOX", "甲反应器出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("YFYQCKNOX", "乙反应器出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }


    /**
     * Builds 31 entries in nine groups: FDCS (8), PFZB (3), ZQCS (5), RLCS (3), NQCS (1), ZDCS
     * (2), GRCS (4), ZHCS (1), HBCS (4). Unlike the coal lists it has no GLCS or QJCS group.
     */
    private List<UnitTargetBean> getHAYRUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        // ZYGGL and ZWGGL replace the YGGL and WGGL ids of the coal lists. RJGL and QJGL then add
        // two more entries, so the FDCS group here has eight members instead of six.
        units.add(new UnitTargetBean("ZYGGL", "总有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZWGGL", "总无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("RJGL", "燃机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("QJGL", "汽机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("YRGLGYZQYL", "余热锅炉高压蒸汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQWD", "高压蒸汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQLL", "高压蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("TRQLL", "天然气流量", TargetType.RLCS));
        units.add(new UnitTargetBean("RSSYL", "燃烧室压力", TargetType.RLCS));
        units.add(new UnitTargetBean("YQJJQWD", "压气机进气温度", TargetType.RLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        // QJZS keeps the id from the coal lists but is grouped under ZDCS instead of QJCS, so
        // grouping by targettype places it under a different heading depending on the list.
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("RJZS", "燃机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        // PYWD is the only ZHCS entry; in the coal lists the same id belongs to GLCS.
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.ZHCS));
        units.add(new UnitTargetBean("YQSO2ND", "烟气S02浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQNOXND", "烟气Nox浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQCOND", "烟气CO浓度", TargetType.HBCS));
        // YCND already appears in the PFZB group above with the same targetname. This second entry
        // differs only in targettype, so the list holds two beans with the same id and the same
        // name.
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Reproduces getHAYRUnitTargets entry for entry: the same 31 ids, names and types in the same
     * order, including the repeated YCND.
     */
    private List<UnitTargetBean> getHAERUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("ZYGGL", "总有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZWGGL", "总无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("RJGL", "燃机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("QJGL", "汽机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("YRGLGYZQYL", "余热锅炉高压蒸汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQWD", "高压蒸汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQLL", "高压蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("TRQLL", "天然气流量", TargetType.RLCS));
        units.add(new UnitTargetBean("RSSYL", "燃烧室压力", TargetType.RLCS));
        units.add(new UnitTargetBean("YQJJQWD", "压气机进气温度", TargetType.RLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("RJZS", "燃机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.ZHCS));
        units.add(new UnitTargetBean("YQSO2ND", "烟气S02浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQNOXND", "烟气Nox浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQCOND", "烟气CO浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.HBCS));
        return units;
    }


    /**
     * 水电机组
     */
    private List<UnitTargetBean> getSHUIUnitTargets() {
        // Ten entries. After the usual four FDL entries come YGGL (labelled differently from the
        // coal lists), then FDCS, CSCS and DXKYXS, all under FDCS, and finally two entries under
        // NKKD. It is the list returned for OrgTypeEnum.SHUI and the only one here with an NKKD
        // group.
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "负荷", TargetType.FDCS));
        // The id string "FDCS" matches the name of the constant TargetType.FDCS, not its value.
        // This bean's targetid is "FDCS" while its targettype is the TargetType.FDCS text, so the
        // two fields are unrelated even though they read alike.
        units.add(new UnitTargetBean("FDCS", "发电次数", TargetType.FDCS));
        units.add(new UnitTargetBean("CSCS", "抽水次数", TargetType.FDCS));
        units.add(new UnitTargetBean("DXKYXS", "年等效可用系数", TargetType.FDCS));
        units.add(new UnitTargetBean("CSQDKKD", "抽水启动可靠度", TargetType.NKKD));
        units.add(new UnitTargetBean("FDQDKKD", "发电启动可靠度", TargetType.NKKD));
        return units;
    }

    /**
     * 其他燃煤机组
     */
    private List<UnitTargetBean> getOtherRANMEIUnitTargets() {
        // Returned for the RANMEN branch, this list has only the FDCS and PFZB parts of the coal
        // catalogue. Its nine entries are the four FDL entries, YGGL, WGGL and the three PFZB
        // entries, matching the first nine entries of getJJUnitTargets in order.
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        return units;
    }

    /**
     * Holds 22 entries of the 45-entry coal catalogue: its FDCS, ZQCS, NQCS, QJCS and GRCS groups,
     * in that order, with the same ids and labels. getQIDONGBoilerTargets holds the other 23, so
     * the two together contain exactly the entries of getJJUnitTargets, but in a different overall
     * order.
     */
    private List<UnitTargetBean> getQIDONGUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("YGGL", "有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("WGGL", "无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQY", "再热汽压", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZRQW", "再热汽温", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZZQLL", "主蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("DC", "端差", TargetType.NQCS));
        units.add(new UnitTargetBean("RKXHSW", "入口循环水温", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.QJCS));
        units.add(new UnitTargetBean("ZXWY", "轴向位移", TargetType.QJCS));
        units.add(new UnitTargetBean("QBAZS", "汽泵A转速", TargetType.QJCS));
        units.add(new UnitTargetBean("QBBZS", "汽泵B转速", TargetType.QJCS));
        units.add(new UnitTargetBean("GRYL", "供热压力", TargetType.GRCS));
        units.add(new UnitTargetBean("GRWD", "供热温度", TargetType.GRCS));
        units.add(new UnitTargetBean("SSLL", "瞬时流量", TargetType.GRCS));
        units.add(new UnitTargetBean("LJLL", "累积流量", TargetType.GRCS));
        return units;
    }

    /**
     * Public counterpart to getQIDONGUnitTargets, with 23 entries: GLCS (6), then PFZB (3), then
     * HBCS (14). It involves no org lookup; callers invoke it directly and get a fresh list each
     * time.
     */
    public List<UnitTargetBean> getQIDONGBoilerTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.GLCS));
        units.add(new UnitTargetBean("YL", "氧量", TargetType.GLCS));
        units.add(new UnitTargetBean("RLML", "入炉煤量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSLL", "给水流量", TargetType.GLCS));
        units.add(new UnitTargetBean("GSWD", "给水温度", TargetType.GLCS));
        units.add(new UnitTargetBean("HJWD", "环境温度", TargetType.GLCS));
        // Here PFZB follows GLCS, whereas in getJJUnitTargets it follows FDCS. The ids and labels
        // match; only the position differs.
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("TLXL", "脱硫效率", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTRKSO2", "脱硫吸收塔入口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("TLSSTCKSO2", "脱硫吸收塔出口SO2", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRATXXL", "SCR A脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBTXXL", "SCR B脱硝效率", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKYD", "SCR A入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKYD", "SCR B入口烟温", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRAPALL", "SCR A喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBPALL", "SCR B喷氨流量", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRARKNOX", "SCR A入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBRKNOX", "SCR B入口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRACKNOX", "SCR A出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("SCRBCKNOX", "SCR B出口NOx", TargetType.HBCS));
        units.add(new UnitTargetBean("PFYCND", "排放烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * 其他燃气机组
     */
    private List<UnitTargetBean> getOtherRANQIUnitTargets() {
        // Returned for the RANQI branch, with nine entries: the four FDL entries, ZYGGL and ZWGGL
        // instead of YGGL and WGGL, and the three PFZB entries. A search for YGGL in a RANQI org's
        // list finds nothing, although the coal-side nine-entry list has it.
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("ZYGGL", "总有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZWGGL", "总无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        return units;
    }

    /**
     * Builds 35 entries on the HAYR layout with two changes. RSSCY replaces RSSYL in the RLCS
     * group, and the single four-entry GRCS group is replaced by two four-entry groups, GRCS1 and
     * GRCS3 (31 minus 4 plus 8 gives 35).
     */
    private List<UnitTargetBean> getXLRANQIUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("ZYGGL", "总有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZWGGL", "总无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("RJGL", "燃机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("QJGL", "汽机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("YRGLGYZQYL", "余热锅炉高压蒸汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQWD", "高压蒸汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQLL", "高压蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("TRQLL", "天然气流量", TargetType.RLCS));
        // RSSCY is a different id, with a different label, from the RSSYL used by the HAYR and
        // HAER lists, so data keyed on one does not match the other.
        units.add(new UnitTargetBean("RSSCY", "燃烧室差压", TargetType.RLCS));
        units.add(new UnitTargetBean("YQJJQWD", "压气机进气温度", TargetType.RLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("RJZS", "燃机转速", TargetType.ZDCS));
        // Ids in the GRCS1 group carry the prefix "1.3" and those in GRCS3 carry "3.0", matching
        // the figure in each group's TargetType text. Without the prefixes both groups would
        // repeat GRYL, GRWD, SSLL and LJLL. Because the labels are identical across both groups,
        // only the id or the targettype tells them apart.
        units.add(new UnitTargetBean("1.3GRYL", "供热压力", TargetType.GRCS1));
        units.add(new UnitTargetBean("1.3GRWD", "供热温度", TargetType.GRCS1));
        units.add(new UnitTargetBean("1.3SSLL", "瞬时流量", TargetType.GRCS1));
        units.add(new UnitTargetBean("1.3LJLL", "累积流量", TargetType.GRCS1));
        units.add(new UnitTargetBean("3.0GRYL", "供热压力", TargetType.GRCS3));
        units.add(new UnitTargetBean("3.0GRWD", "供热温度", TargetType.GRCS3));
        units.add(new UnitTargetBean("3.0SSLL", "瞬时流量", TargetType.GRCS3));
        units.add(new UnitTargetBean("3.0LJLL", "累积流量", TargetType.GRCS3));
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.ZHCS));
        units.add(new UnitTargetBean("YQSO2ND", "烟气S02浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQNOXND", "烟气Nox浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQCOND", "烟气CO浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * Builds 27 entries: the XLRANQI layout without either heating group. Equivalently, it is the
     * HAYR layout minus its GRCS group, with RSSCY in place of RSSYL (31 minus 4 gives 27).
     */
    private List<UnitTargetBean> getGYRANQIUnitTargets() {
        List<UnitTargetBean> units = new ArrayList<>();
        units.add(new UnitTargetBean("FDL", "实时发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "昨日发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "月发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("FDL", "年发电量", TargetType.FDCS));
        units.add(new UnitTargetBean("ZYGGL", "总有功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("ZWGGL", "总无功功率", TargetType.FDCS));
        units.add(new UnitTargetBean("RJGL", "燃机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("QJGL", "汽机功率", TargetType.FDCS));
        units.add(new UnitTargetBean("SO2ND", "SO2浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("NOXND", "NOx浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.PFZB));
        units.add(new UnitTargetBean("ZQYL", "主汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("ZQWD", "主汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("YRGLGYZQYL", "余热锅炉高压蒸汽压力", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQWD", "高压蒸汽温度", TargetType.ZQCS));
        units.add(new UnitTargetBean("GYZQLL", "高压蒸汽流量", TargetType.ZQCS));
        units.add(new UnitTargetBean("TRQLL", "天然气流量", TargetType.RLCS));
        units.add(new UnitTargetBean("RSSCY", "燃烧室差压", TargetType.RLCS));
        units.add(new UnitTargetBean("YQJJQWD", "压气机进气温度", TargetType.RLCS));
        units.add(new UnitTargetBean("ZKD", "真空度", TargetType.NQCS));
        units.add(new UnitTargetBean("QJZS", "汽机转速", TargetType.ZDCS));
        units.add(new UnitTargetBean("RJZS", "燃机转速", TargetType.ZDCS));
        // With no heating group, the ZDCS entries are followed directly by the ZHCS entry PYWD.
        units.add(new UnitTargetBean("PYWD", "排烟温度", TargetType.ZHCS));
        units.add(new UnitTargetBean("YQSO2ND", "烟气S02浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQNOXND", "烟气Nox浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YQCOND", "烟气CO浓度", TargetType.HBCS));
        units.add(new UnitTargetBean("YCND", "烟尘浓度", TargetType.HBCS));
        return units;
    }

    /**
     * A plain mutable holder with public fields, no validation and no equals override. Two beans
     * with equal field values are still distinct objects and compare unequal with equals.
     */
    public static class UnitTargetBean {
        /**
         * Neither constructor sets accuracy, so it stays null unless a caller assigns it.
         */
        public String accuracy;
        /**
         * Neither constructor sets danwei, so it also stays null after construction.
         */
        public String danwei;
        /**
         * Starts as an empty ArrayList for every bean, including those built with the no-arg
         * constructor, so it is non-null unless reassigned. Every builder above leaves it empty.
         */
        public List<BaseUnitBean> units = new ArrayList<>();
        /**
         * Not unique within a list: the four FDL entries share one id, and in the HAYR, HAER,
         * XLRANQI and GYRANQI lists YCND appears twice.
         */
        public String targetid;
        public String targetname;
        /**
         * Stores the display text of a TargetType constant rather than a separate key. Grouping or
         * matching by type therefore means comparing these strings with equals.
         */
        public String targettype;

        /**
         * Stores the three strings exactly as given, with no null or blank checks.
         */
        public UnitTargetBean(String targetid, String targetname, String targettype) {
            this.targetid = targetid;
            this.targetname = targetname;
            this.targettype = targettype;
        }

        /**
         * Leaves every String field null; only units is initialised, by its field initialiser.
         */
        public UnitTargetBean() {
        }
    }

    /**
     * 指标类型定义
     */
    public static class TargetType {
        /**
         * These are String constants rather than an enum, so each value serves as both the group
         * key and the displayed group heading. Changing a text here changes both for every list
         * that uses it. As compile-time constants they are inlined into other classes that
         * reference them, which therefore need recompiling to pick up a change.
         */
        public static final String FDCS = "发电参数";
        public static final String ZQCS = "蒸汽参数";
        public static final String GLCS = "锅炉参数";
        public static final String NQCS = "凝汽器参数";
        public static final String QJCS = "汽机参数";
        public static final String GRCS = "供热参数";
        public static final String HBCS = "环保参数";
        public static final String PFZB = "排放参数";
        public static final String ZDCS = "转动参数";
        public static final String NKKD = "年可靠度";
        public static final String KKD = "可靠度";
        public static final String JZCS = "机组参数";
        /**
         * In this class GRCS1 and GRCS3 are used only by getXLRANQIUnitTargets, paired with ids
         * prefixed "1.3" and "3.0" respectively.
         */
        public static final String GRCS1 = "1.3MPa供热参数";
        public static final String GRCS3 = "3.0MPa供热参数";
        public static final String RLCS = "燃料参数";
        public static final String ZHCS = "综合参数";
    }
}
