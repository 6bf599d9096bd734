/*
 * Binds the getDefectInitValues reply into option lists, a map of crews per department, and the
 * user's own department and crew. Each list or map getter returns a fresh empty collection when
 * the field is absent, so anything added to that returned collection is not kept in the bean.
 * getCrwInfosByPla resolves one department's crews by looking up its code in crwInfos.
 */
package net.telvonix.mdzhaj.http.entity.response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缺陷单的参照数据：流程状态、缺陷类型、机组、专业、部门及各部门的班组，
 * 以及当前用户所在的部门和班组（新建缺陷单时作为发现部门和发现班组的默认值）。
 * crwInfos 以部门编码为键。列表 getter 不返回 null。
 */
public class RefrenceCollection {
    private List<RefrenceBean> LIM_STA;//流程状态
    private List<RefrenceBean> LIM_TYP;//缺陷类型
    private List<RefrenceBean> RMFURNA_NO;//机组
    private List<RefrenceBean> SKL_NO;//专业
    private List<RefrenceBean> plaInfos;//部门
    private Map<String, List<RefrenceBean>> crwInfos;//部门编码 -> 班组
    private String USERPLA_NO;//用户所在部门
    private String USERPLA_NAM;
    private String USERFUN_CRW;//用户所在班组
    private String USERFUN_CRWNAM;

    /**
     * A null field yields a new ArrayList on every call, so two calls return different objects and
     * writing to the result leaves this bean unchanged.
     */
    public List<RefrenceBean> getLIM_STA() {
        return LIM_STA == null ? new ArrayList<RefrenceBean>() : LIM_STA;
    }

    public void setLIM_STA(List<RefrenceBean> LIM_STA) {
        this.LIM_STA = LIM_STA;
    }

    public List<RefrenceBean> getLIM_TYP() {
        return LIM_TYP == null ? new ArrayList<RefrenceBean>() : LIM_TYP;
    }

    public void setLIM_TYP(List<RefrenceBean> LIM_TYP) {
        this.LIM_TYP = LIM_TYP;
    }

    public List<RefrenceBean> getRMFURNA_NO() {
        return RMFURNA_NO == null ? new ArrayList<RefrenceBean>() : RMFURNA_NO;
    }

    public void setRMFURNA_NO(List<RefrenceBean> RMFURNA_NO) {
        this.RMFURNA_NO = RMFURNA_NO;
    }

    public List<RefrenceBean> getSKL_NO() {
        return SKL_NO == null ? new ArrayList<RefrenceBean>() : SKL_NO;
    }

    public void setSKL_NO(List<RefrenceBean> SKL_NO) {
        this.SKL_NO = SKL_NO;
    }

    public List<RefrenceBean> getPlaInfos() {
        return plaInfos == null ? new ArrayList<RefrenceBean>() : plaInfos;
    }

    public void setPlaInfos(List<RefrenceBean> plaInfos) {
        this.plaInfos = plaInfos;
    }

    /**
     * The same rule holds for the map: an empty HashMap is returned but never stored.
     */
    public Map<String, List<RefrenceBean>> getCrwInfos() {
        return crwInfos == null ? new HashMap<String, List<RefrenceBean>>() : crwInfos;
    }

    public void setCrwInfos(Map<String, List<RefrenceBean>> crwInfos) {
        this.crwInfos = crwInfos;
    }

    /**
     * 某部门下的班组；部门为空或没有班组时返回空列表。
     */
    public List<RefrenceBean> getCrwInfosByPla(String plaNo) {
        // A null code skips the lookup, and a code absent from the map also gives null; both cases
        // end as an empty list. Example: with crwInfos {"A01":[c1,c2]}, plaNo "A01" returns
        // [c1,c2] and plaNo "B02" returns [].
        List<RefrenceBean> crws = plaNo == null ? null : getCrwInfos().get(plaNo);
        return crws == null ? new ArrayList<RefrenceBean>() : crws;
    }

    /**
     * An empty string here means the reply carried no department for the user.
     */
    public String getUSERPLA_NO() {
        return USERPLA_NO == null ? "" : USERPLA_NO;
    }

    public void setUSERPLA_NO(String USERPLA_NO) {
        this.USERPLA_NO = USERPLA_NO;
    }

    public String getUSERPLA_NAM() {
        return USERPLA_NAM == null ? "" : USERPLA_NAM;
    }

    public void setUSERPLA_NAM(String USERPLA_NAM) {
        this.USERPLA_NAM = USERPLA_NAM;
    }

    public String getUSERFUN_CRW() {
        return USERFUN_CRW == null ? "" : USERFUN_CRW;
    }

    public void setUSERFUN_CRW(String USERFUN_CRW) {
        this.USERFUN_CRW = USERFUN_CRW;
    }

    public String getUSERFUN_CRWNAM() {
        return USERFUN_CRWNAM == null ? "" : USERFUN_CRWNAM;
    }

    public void setUSERFUN_CRWNAM(String USERFUN_CRWNAM) {
        this.USERFUN_CRWNAM = USERFUN_CRWNAM;
    }
}
