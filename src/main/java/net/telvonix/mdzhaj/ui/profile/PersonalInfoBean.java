/*
 * Carries one person's profile as returned by getPersonalInfo: a result flag and twenty-two text
 * fields, each with a plain getter and setter and no other logic. Nothing here checks or converts
 * values; each getter returns exactly what was set, or null when the key was absent from the
 * response.
 */
package net.telvonix.mdzhaj.ui.profile;

/**
 * getPersonalInfo 的返回，由 fastjson 通过 getter/setter 按 JSON 键名填充。
 * 性别、学历、政治面貌各有名称和编号两个字段：名称只用于显示，更新时回传编号。
 */
public class PersonalInfoBean {
/*
* 	"result":"success","name":"姓名","postitle":"职称","position":"职务","nation":"民族","birth":"出生日期","bloodtype":"血型",
	"sex":"性别","sexno":"性别编号","politics":"政治面貌","politicsno":"政治面貌编号","emergeusr":"紧急联系人",
	"emergephone":"紧急联系电话","emergerela":"与紧急联系人关系","speciality":"专业特长","degree":"学历",
	"degreeno":"学历编号","identity":"身份证号","entrytime":"入职日期","helmet":"安全帽编号",
	"officephone":"办公电话","mobilephone":"手机号码","address":"家庭住址"
* */

    private String result;
    /**
     * Every field is a String, so fastjson fills each one from a JSON text value of the same name.
     */
    private String name;
    private String postitle;
    private String position;
    private String nation;
    /**
     * Stored as the server's text; this class neither parses the date nor checks its format.
     */
    private String birth;
    private String bloodtype;
    /**
     * sex and sexno are set independently, so nothing here keeps a display name in step with its
     * code. The same holds for politics and degree.
     */
    private String sex;
    private String sexno;
    private String politics;
    private String politicsno;
    private String emergeusr;
    /**
     * Kept as text, so leading zeros, spaces and symbols in the number survive as sent.
     */
    private String emergephone;
    private String emergerela;
    private String speciality;
    private String degree;
    private String degreeno;
    /**
     * A String, so an ID number with a trailing letter is kept intact.
     */
    private String identity;
    /**
     * Stored as text exactly like birth, with no date handling.
     */
    private String entrytime;
    /**
     * The helmet number, kept as text.
     */
    private String helmet;
    /**
     * Like the emergency phone, both phone fields are strings and are not validated here.
     */
    private String officephone;
    private String mobilephone;
    private String address;

    /**
     * Returns null when the key is missing, so compare by calling equals on the literal rather
     * than on this value.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostitle() {
        return postitle;
    }

    public void setPostitle(String postitle) {
        this.postitle = postitle;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getBloodtype() {
        return bloodtype;
    }

    public void setBloodtype(String bloodtype) {
        this.bloodtype = bloodtype;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * May be null when the server sent no code; any code sent back in an update should be checked
     * first.
     */
    public String getSexno() {
        return sexno;
    }

    public void setSexno(String sexno) {
        this.sexno = sexno;
    }

    public String getPolitics() {
        return politics;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }

    public String getPoliticsno() {
        return politicsno;
    }

    public void setPoliticsno(String politicsno) {
        this.politicsno = politicsno;
    }

    public String getEmergeusr() {
        return emergeusr;
    }

    public void setEmergeusr(String emergeusr) {
        this.emergeusr = emergeusr;
    }

    public String getEmergephone() {
        return emergephone;
    }

    public void setEmergephone(String emergephone) {
        this.emergephone = emergephone;
    }

    public String getEmergerela() {
        return emergerela;
    }

    public void setEmergerela(String emergerela) {
        this.emergerela = emergerela;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * The degree code, set independently of degree, may be null or out of step with the displayed
     * name.
     */
    public String getDegreeno() {
        return degreeno;
    }

    public void setDegreeno(String degreeno) {
        this.degreeno = degreeno;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public String getHelmet() {
        return helmet;
    }

    public void setHelmet(String helmet) {
        this.helmet = helmet;
    }

    public String getOfficephone() {
        return officephone;
    }

    public void setOfficephone(String officephone) {
        this.officephone = officephone;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
