/*
 * Holds reference data read by fastjson: a department list, a map from department code to that
 * department's crews, and the safety-measure categories. Each collection getter replaces a null
 * field with an empty collection and stores it, so anything a caller adds to the returned list or
 * map stays in this object.
 */
package net.telvonix.mdzhaj.ui.workbill;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.http.entity.response.RefrenceBean;
import net.telvonix.mdzhaj.ui.workbill.util.SafeOptBean;

/**
 * 工作票、动火票的参照数据（initFIRBill）：部门、各部门的班组（以部门编码为键）和
 * 各类安全措施。列表 getter 不返回 null。
 */
public class WorkBillRefrence {
    private List<RefrenceBean> plaInfos;//部门
    private Map<String, List<RefrenceBean>> crwInfos;//部门编码 -> 班组
    /**
     * Keeps the JSON key exactly SAFE_OPT when reading and writing.
     */
    @JSONField(name = "SAFE_OPT")
    private List<SafeOptBean> SAFE_OPT;//安全措施类别

    public List<RefrenceBean> getPlaInfos() {
        if (plaInfos == null) {
            plaInfos = new ArrayList<RefrenceBean>();
        }
        return plaInfos;
    }

    public void setPlaInfos(List<RefrenceBean> plaInfos) {
        this.plaInfos = plaInfos;
    }

    public Map<String, List<RefrenceBean>> getCrwInfos() {
        if (crwInfos == null) {
            crwInfos = new HashMap<String, List<RefrenceBean>>();
        }
        return crwInfos;
    }

    public void setCrwInfos(Map<String, List<RefrenceBean>> crwInfos) {
        this.crwInfos = crwInfos;
    }

    /**
     * 某部门下的班组；部门为空或没有班组时返回空列表。
     */
    public List<RefrenceBean> getCrwInfosByPla(String plaNo) {
        // The empty list returned for a null or unknown department is new on each call and is not
        // put into the map, so adding to it changes nothing here.
        List<RefrenceBean> crws = plaNo == null ? null : getCrwInfos().get(plaNo);
        return crws == null ? new ArrayList<RefrenceBean>() : crws;
    }

    /**
     * 安全措施类别。每个类别的 safeOptItems 由页面按已选的措施填充，所以返回的是同一个列表。
     */
    public List<SafeOptBean> getSAFE_OPT() {
        if (SAFE_OPT == null) {
            SAFE_OPT = new ArrayList<SafeOptBean>();
        }
        return SAFE_OPT;
    }

    public void setSAFE_OPT(List<SafeOptBean> SAFE_OPT) {
        this.SAFE_OPT = SAFE_OPT;
    }
}
