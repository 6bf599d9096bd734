package net.telvonix.mdzhaj.ui.highrisk.supervision.add;

import java.util.ArrayList;
import java.util.List;

// 根据现场监督单号，获取现场监督单
public class VisionInfoResp {

    /**
     * The detail screen treats only the exact string "success" as a usable record. Any other
     * value, including an unset one (read as ""), is reported as a data error.
     */
    private String result;
    private String msg;
    /**
     * pgmid and tblnam, together with the record number, identify this record in the detail
     * screen's workflow requests and in the flow screen it opens.
     */
    private String pgmid;
    private String tblnam;
    private String todolistno;
    private String state;
    private String orgname;
    private String orgno;
    private String cstno;
    private String cstname;
    private String teamno;
    private String teamname;
    private String jobproject;
    private String workcontent;
    private String dangerlocation;
    private String visionconclusion;
    private String visionusername;
    private String visionuserid;
    /**
     * The detail screen shows licenseid, not licenseno, in its licence field.
     */
    private String licenseid;
    private String licenseno;
    private String starttime;
    private String endtime;
    private String directorusername;
    /**
     * Left null when never set. getProjects hides that from callers.
     */
    private List<ProjectsBean> projects;

    /**
     * Returns "" when the field is null. Every String getter in this class and in ProjectsBean
     * follows the same rule, so a missing value shows as an empty view rather than the text
     * "null".
     */
    public String getResult() {
        return result == null ? "" : result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPgmid() {
        return pgmid == null ? "" : pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    public String getTblnam() {
        return tblnam == null ? "" : tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getTodolistno() {
        return todolistno == null ? "" : todolistno;
    }

    public void setTodolistno(String todolistno) {
        this.todolistno = todolistno;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrgname() {
        return orgname == null ? "" : orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgno() {
        return orgno == null ? "" : orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getCstname() {
        return cstname == null ? "" : cstname;
    }

    public void setCstname(String cstname) {
        this.cstname = cstname;
    }

    public String getCstno() {
        return cstno == null ? "" : cstno;
    }

    public void setCstno(String cstno) {
        this.cstno = cstno;
    }

    public String getTeamname() {
        return teamname == null ? "" : teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTeamno() {
        return teamno == null ? "" : teamno;
    }

    public void setTeamno(String teamno) {
        this.teamno = teamno;
    }

    public String getJobproject() {
        return jobproject == null ? "" : jobproject;
    }

    public void setJobproject(String jobproject) {
        this.jobproject = jobproject;
    }

    public String getWorkcontent() {
        return workcontent == null ? "" : workcontent;
    }

    public void setWorkcontent(String workcontent) {
        this.workcontent = workcontent;
    }

    public String getDangerlocation() {
        return dangerlocation == null ? "" : dangerlocation;
    }

    public void setDangerlocation(String dangerlocation) {
        this.dangerlocation = dangerlocation;
    }

    public String getVisionconclusion() {
        return visionconclusion == null ? "" : visionconclusion;
    }

    public void setVisionconclusion(String visionconclusion) {
        this.visionconclusion = visionconclusion;
    }

    public String getVisionusername() {
        return visionusername == null ? "" : visionusername;
    }

    public void setVisionusername(String visionusername) {
        this.visionusername = visionusername;
    }

    public String getVisionuserid() {
        return visionuserid == null ? "" : visionuserid;
    }

    public void setVisionuserid(String visionuserid) {
        this.visionuserid = visionuserid;
    }

    public String getLicenseid() {
        return licenseid == null ? "" : licenseid;
    }

    public void setLicenseid(String licenseid) {
        this.licenseid = licenseid;
    }

    public String getLicenseno() {
        return licenseno == null ? "" : licenseno;
    }

    public void setLicenseno(String licenseno) {
        this.licenseno = licenseno;
    }

    public String getStarttime() {
        return starttime == null ? "" : starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime == null ? "" : endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDirectorusername() {
        return directorusername == null ? "" : directorusername;
    }

    public void setDirectorusername(String directorusername) {
        this.directorusername = directorusername;
    }

    /**
     * When the field is null, each call builds a new empty ArrayList. Items a caller adds to that
     * list are not stored here, and a second call returns a different empty list. Once a list has
     * been set, the stored list itself is returned, so changes made through it are visible here.
     */
    public List<ProjectsBean> getProjects() {
        return projects == null ? new ArrayList<>() : projects;
    }

    public void setProjects(List<ProjectsBean> projects) {
        this.projects = projects;
    }

    /**
     * Uses the fields directly, not the getters, so the output can tell an unset value (null) from
     * an empty one (''). Each project row is printed through ProjectsBean.toString.
     */
    @Override
    public String toString() {
        return "VisionInfoResp{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", pgmid='" + pgmid + '\'' +
                ", tblnam='" + tblnam + '\'' +
                ", todolistno='" + todolistno + '\'' +
                ", state='" + state + '\'' +
                ", orgname='" + orgname + '\'' +
                ", orgno='" + orgno + '\'' +
                ", cstname='" + cstname + '\'' +
                ", cstno='" + cstno + '\'' +
                ", teamname='" + teamname + '\'' +
                ", teamno='" + teamno + '\'' +
                ", jobproject='" + jobproject + '\'' +
                ", workcontent='" + workcontent + '\'' +
                ", dangerlocation='" + dangerlocation + '\'' +
                ", visionconclusion='" + visionconclusion + '\'' +
                ", visionusername='" + visionusername + '\'' +
                ", visionuserid='" + visionuserid + '\'' +
                ", licenseid='" + licenseid + '\'' +
                ", licenseno='" + licenseno + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", directorusername='" + directorusername + '\'' +
                ", projects=" + projects +
                '}';
    }

    /**
     * One supervised project row: its number and name plus the number and name of its conclusion.
     * The detail list shows only projectname and conclusionname, one row per entry, in list order.
     */
    public static class ProjectsBean {
        private String projectno;
        private String projectname;
        private String conclusionname;
        private String conclusionno;

        public String getProjectno() {
            return projectno == null ? "" : projectno;
        }

        public void setProjectno(String projectno) {
            this.projectno = projectno;
        }

        public String getProjectname() {
            return projectname == null ? "" : projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getConclusionname() {
            return conclusionname == null ? "" : conclusionname;
        }

        public void setConclusionname(String conclusionname) {
            this.conclusionname = conclusionname;
        }


        /**
         * Same empty-string rule as the other getters: an unset conclusion number reads as "".
         */
        public String getConclusionno() {
            return conclusionno == null ? "" : conclusionno;
        }

        public void setConclusionno(String conclusionno) {
            this.conclusionno = conclusionno;
        }

        /**
         * Like the outer toString, this prints raw fields, so an unset value appears as null.
         */
        @Override
        public String toString() {
            return "ProjectsBean{" +
                    "projectno='" + projectno + '\'' +
                    ", projectname='" + projectname + '\'' +
                    ", conclusionname='" + conclusionname + '\'' +
                    ", conclusionno='" + conclusionno + '\'' +
                    '}';
        }
    }
}
