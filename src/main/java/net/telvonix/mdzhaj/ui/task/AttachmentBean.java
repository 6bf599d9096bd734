/*
 * Holds one task attachment and converts it for opening; getters map null to "", but toFileEntity
 * reads the fields directly, so nulls reach the FileEntity unchanged.
 */
package net.telvonix.mdzhaj.ui.task;

import android.text.TextUtils;

import net.telvonix.mdzhaj.entity.FileEntity;

/**
 * 任务附件。由任务详情的 attachments 数组解析，字段名与 json 的键一致。
 */
public class AttachmentBean {
    private String fileno;//附件编号
    private String filename;//文件名
    private String fileext;//扩展名
    /**
     * Held as text; nothing here converts it to a number.
     */
    private String filesize;//大小（字节）
    private String uploadtime;//上传时间
    private String ownername;//上传人

    public String getFileno() {
        return fileno == null ? "" : fileno;
    }

    public void setFileno(String fileno) {
        this.fileno = fileno;
    }

    public String getFilename() {
        return filename == null ? "" : filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileext() {
        return fileext == null ? "" : fileext;
    }

    public void setFileext(String fileext) {
        this.fileext = fileext;
    }

    public String getFilesize() {
        return filesize == null ? "" : filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getUploadtime() {
        return uploadtime == null ? "" : uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getOwnername() {
        return ownername == null ? "" : ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    /**
     * 转为打开文件用的 FileEntity
     */
    public FileEntity toFileEntity() {
        FileEntity entity = new FileEntity();
        entity.fileno = fileno;
        entity.filename = filename;
        // Every attachment is tagged as a plain file.
        entity.filetype = "file";
        // isEmpty is true for null and "", so both become null: fileext "" gives null, while "pdf"
        // stays "pdf".
        entity.fileext = TextUtils.isEmpty(fileext) ? null : fileext;
        entity.filesize = filesize;
        entity.uploadtime = uploadtime;
        // The uploader name goes to the entity's owner field.
        entity.owner = ownername;
        return entity;
    }
}
