/*
 * Holds one personal occupational-health record as returned by the getPersonalHealth service.
 * Fastjson fills it through these setters by matching JSON property names, and
 * PersonalHealthActivity reads it back through the getters in setData. Most attributes come in
 * pairs: a display text such as sex and a code such as sexno. The activity shows the text and
 * keeps the code for the later update request. Every value is a String, including dates and the
 * period, so no format or range is checked here. A key missing from the response leaves its field
 * null.
 */
package net.telvonix.mdzhaj.ui.profile;

public class PersonalHealthBean {
/*
* 	"result":"success","message":"返回信息","name":"姓名","sex":"性别","sexno":"性别编号",
	"entrytime":"入职日期","birth":"出生日期","specialty":"专业","specialtyno":"专业编号",
	"specialWork":"特殊工种","specialWorkno":"特殊工种编号","workState":"工种状态",
	"workStateno":"工种状态编号","healthState":"健康状态","healthStateno":"健康状态编号",
	"lasttime":"上次检查时间","period":"检查周期","periodtype":"周期类别","periodtypeno":"周期类别编号",
	"nextTime":"下次检查时间","pkValue":"主键值"
* */

    private String result;
    private String message;
    /**
     * Shown read-only on screen. Unlike the coded fields it has no code partner, and it is not
     * sent back on update.
     */
    private String name;
    private String sex;
    /**
     * Code partner of sex. This code, not the display text, is what updatePersonalHealth submits
     * as sexno.
     */
    private String sexno;
    private String entrytime;
    private String birth;
    private String specialty;
    /**
     * Specialty code. In the activity it can also be replaced by the picker result rather than by
     * a popup.
     */
    private String specialtyno;
    private String specialWork;
    private String specialWorkno;
    private String workState;
    private String workStateno;
    private String healthState;
    private String healthStateno;
    private String lasttime;
    /**
     * Kept as text because it goes straight into an editable field and is posted back exactly as
     * typed.
     */
    private String period;
    private String periodtype;
    private String periodtypeno;
    /**
     * Displayed only; the update request does not include it.
     */
    private String nextTime;
    /**
     * Record key. The activity forwards it to the detail screens as the pkvalue extra and posts it
     * back as pkValue. It stays empty in the activity until a load succeeds.
     */
    private String pkValue;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexno() {
        return sexno;
    }

    public void setSexno(String sexno) {
        this.sexno = sexno;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getSpecialtyno() {
        return specialtyno;
    }

    public void setSpecialtyno(String specialtyno) {
        this.specialtyno = specialtyno;
    }

    public String getSpecialWork() {
        return specialWork;
    }

    public void setSpecialWork(String specialWork) {
        this.specialWork = specialWork;
    }

    public String getSpecialWorkno() {
        return specialWorkno;
    }

    public void setSpecialWorkno(String specialWorkno) {
        this.specialWorkno = specialWorkno;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getWorkStateno() {
        return workStateno;
    }

    public void setWorkStateno(String workStateno) {
        this.workStateno = workStateno;
    }

    public String getHealthState() {
        return healthState;
    }

    public void setHealthState(String healthState) {
        this.healthState = healthState;
    }

    public String getHealthStateno() {
        return healthStateno;
    }

    public void setHealthStateno(String healthStateno) {
        this.healthStateno = healthStateno;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodtype() {
        return periodtype;
    }

    public void setPeriodtype(String periodtype) {
        this.periodtype = periodtype;
    }

    public String getPeriodtypeno() {
        return periodtypeno;
    }

    public void setPeriodtypeno(String periodtypeno) {
        this.periodtypeno = periodtypeno;
    }

    public String getNextTime() {
        return nextTime;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public String getPkValue() {
        return pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }
}
