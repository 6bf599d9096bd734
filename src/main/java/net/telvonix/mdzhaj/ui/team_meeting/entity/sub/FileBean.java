package net.telvonix.mdzhaj.ui.team_meeting.entity.sub;

import java.io.Serializable;

import net.telvonix.mdzhaj.entity.AttachEntity;

/**
 * An uploaded meeting file (picture, voice or video). fileNo is the number the download URL is
 * built from; durationtime is the voice length in seconds.
 */
public class FileBean implements Serializable {
    private String fileNo;      //文件编号
    private String fileName;    //文件名
    private String durationtime;//语音时长

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDurationtime() {
        return durationtime;
    }

    public void setDurationtime(String durationtime) {
        this.durationtime = durationtime;
    }

    /**
     * The same file as an uploaded attachment, for the image layout.
     */
    public AttachEntity toAttachEntity() {
        AttachEntity attach = new AttachEntity();
        attach.setFileno(fileNo);
        attach.setFilename(fileName);
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        attach.setFileext(dot >= 0 ? fileName.substring(dot + 1) : "");
        return attach;
    }
}
