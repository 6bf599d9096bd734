/*
 * Record of one log file upload: the user and unit, which file, when that file was modified and
 * when it was uploaded. Each getter turns a null field into an empty string, so callers can
 * compare or display values without null checks.
 */
package net.telvonix.mdzhaj.entity;

/**
 * 日志文件的上传记录。
 */
public class UploadLog {
    private String userid;//人员编号
    private String orgno;//单位编号
    private String logpath;//日志文件路径
    private String modifytime;//文件修改时间
    private String uploadtime;//上传时间

    public String getUserid() {
        return userid == null ? "" : userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrgno() {
        return orgno == null ? "" : orgno;
    }

    public void setOrgno(String orgno) {
        this.orgno = orgno;
    }

    public String getLogpath() {
        return logpath == null ? "" : logpath;
    }

    public void setLogpath(String logpath) {
        this.logpath = logpath;
    }

    public String getModifytime() {
        return modifytime == null ? "" : modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getUploadtime() {
        return uploadtime == null ? "" : uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }
}
