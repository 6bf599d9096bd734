/*
 * Holds one row of the rule-break list as it is parsed by fastjson from the "rows" array of the
 * getBreakList response. Every getter returns "" in place of null, so the adapter and the jump
 * call never get a null string.
 */
package net.telvonix.mdzhaj.ui.rulebreak.list;

//checkdate        发现时间
//chargeusername    整改责任人
//content            违章详情
//placename            发现地点
//checkusername        检查人
//naturename            违章性质
//state            状态
public class RuleBreakListBean {
    /**
     * Record number, passed to RuleBreakInfoActivity.jumpRuleBreak when a row is tapped; the row
     * does not show it.
     */
    private String breakno;
    private String chargeusername;//整改责任人
    private String checkdate;//发现时间
    /**
     * Not displayed; only forwarded to the detail screen along with breakno and the state id.
     */
    private String checkuserid;//发现人ID
    private String checkusername;//发现人
    private String content;//违章详情
    private String placename;//发现地点
    private String naturename;//违章性质
    /**
     * Read in two ways: SplitUtil.getNameBy1 for display and SplitUtil.getIdBy1 for navigation.
     */
    private String state;//状态

    public String getBreakno() {
        return breakno == null ? "" : breakno;
    }

    public void setBreakno(String breakno) {
        this.breakno = breakno;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPlacename() {
        return placename == null ? "" : placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getNaturename() {
        return naturename == null ? "" : naturename;
    }

    public void setNaturename(String naturename) {
        this.naturename = naturename;
    }

    public String getChargeusername() {
        return chargeusername == null ? "" : chargeusername;
    }

    public void setChargeusername(String chargeusername) {
        this.chargeusername = chargeusername;
    }

    public String getCheckdate() {
        return checkdate == null ? "" : checkdate;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getCheckuserid() {
        return checkuserid == null ? "" : checkuserid;
    }

    public void setCheckuserid(String checkuserid) {
        this.checkuserid = checkuserid;
    }

    public String getCheckusername() {
        return checkusername == null ? "" : checkusername;
    }

    public void setCheckusername(String checkusername) {
        this.checkusername = checkusername;
    }
}
