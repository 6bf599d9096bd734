package net.telvonix.mdzhaj.ui.maintain;

/**
 * 维修保养记录详情（getMaintainRecordDetail 的返回），新建时由界面填入默认的记录人、保养人和日期。
 */
public class MaintainInfoBean {

    private String elcname;//设备台账
    private String typename;//设备类型
    private String model;//设备型号
    private String location;//设备位置
    private String deptname;//所属部门
    private String dutyer;//责任人
    private String recorddate;//记录日期
    /**
     * Id paired with recorder; set both together so the display name matches the id.
     */
    private String recorderid;
    private String recorder;//记录人
    private String maintaindate;//保养日期
    /**
     * Id paired with maintainer; set both together so the display name matches the id.
     */
    private String maintainerid;
    private String maintainer;//保养人
    private String content;//维修保养内容
    private String note;//备注
    private String pgmId;//审批相关
    private String tabNam;
    private String todoNo;

    public String getElcname() {
        // Returns null when not set, so code that displays or compares it must handle that case.
        return elcname;
    }

    public void setElcname(String elcname) {
        this.elcname = elcname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getDutyer() {
        return dutyer;
    }

    public void setDutyer(String dutyer) {
        this.dutyer = dutyer;
    }

    public String getRecorddate() {
        // The date is kept as text in whatever form it was received or set; nothing is parsed
        // here.
        return recorddate;
    }

    public void setRecorddate(String recorddate) {
        this.recorddate = recorddate;
    }

    public String getRecorderid() {
        return recorderid;
    }

    public void setRecorderid(String recorderid) {
        this.recorderid = recorderid;
    }

    public String getRecorder() {
        return recorder;
    }

    public void setRecorder(String recorder) {
        this.recorder = recorder;
    }

    public String getMaintaindate() {
        return maintaindate;
    }

    public void setMaintaindate(String maintaindate) {
        this.maintaindate = maintaindate;
    }

    public String getMaintainerid() {
        return maintainerid;
    }

    public void setMaintainerid(String maintainerid) {
        this.maintainerid = maintainerid;
    }

    public String getMaintainer() {
        return maintainer;
    }

    public void setMaintainer(String maintainer) {
        this.maintainer = maintainer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPgmId() {
        return pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }

    public String getTabNam() {
        return tabNam;
    }

    public void setTabNam(String tabNam) {
        this.tabNam = tabNam;
    }

    public String getTodoNo() {
        return todoNo;
    }

    public void setTodoNo(String todoNo) {
        this.todoNo = todoNo;
    }
}
