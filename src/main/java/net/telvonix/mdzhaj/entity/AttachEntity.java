/*
 * Holds one attachment as the server sends it or as it is prepared for upload, with getters that
 * return "" instead of null for the fields read elsewhere. isImage works out the extension from
 * fileext, or from the file name when fileext is empty, and then checks it against a fixed list of
 * image types. toFileEntity copies the server-side fields into a FileEntity so the attachment can
 * be opened. equals and hashCode pick their key by state: fileno once the file is uploaded,
 * filepath while it is only local.
 */
package net.telvonix.mdzhaj.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 附件。已上传的附件有 fileno；本地待上传的附件没有 fileno，只有 filepath。
 * 字段名与服务端 json 的键一致，getter 不返回 null。
 */
public class AttachEntity implements Serializable {
    public String fileno;//附件编号
    public String filename;//文件名
    public String filetype;//类型
    public String fileext;//扩展名
    public String filesize;//大小（字节）
    public String modifytime;//修改时间
    public String uploadtime;//上传时间
    public String ownername;//上传人
    public String filepath;//本地路径
    /**
     * 提交时的操作状态：1 新增，2 删除，0 未改变。
     */
    public String caozuo;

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

    public String getFilepath() {
        return filepath == null ? "" : filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCaozuo() {
        return caozuo == null ? "" : caozuo;
    }

    public void setCaozuo(String caozuo) {
        this.caozuo = caozuo;
    }

    /**
     * 是否图片：按扩展名判断，没有扩展名时取文件名中最后一个点之后的部分。
     */
    @JSONField(serialize = false)
    public boolean isImage() {
        // Example: fileext is empty and filename is "scan.v2.PNG", so the text after the last dot
        // gives "PNG", which lower-cases to "png" and returns true; a name with no dot gives ""
        // and returns false.
        String ext = getFileext();
        if (TextUtils.isEmpty(ext)) {
            String name = getFilename();
            int dot = name.lastIndexOf('.');
            ext = dot >= 0 ? name.substring(dot + 1) : "";
        }
        ext = ext.toLowerCase();
        // Strips one leading dot, so an extension stored as ".JPG" matches the same as "jpg".
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)
                || "bmp".equals(ext) || "gif".equals(ext) || "tif".equals(ext);
    }

    /**
     * 转为打开文件用的 FileEntity。
     */
    public FileEntity toFileEntity() {
        FileEntity entity = new FileEntity();
        entity.fileno = fileno;
        entity.filename = filename;
        // TextUtils.isEmpty treats both null and "" as missing, so the result always has a type,
        // "file" by default.
        entity.filetype = TextUtils.isEmpty(filetype) ? "file" : filetype;
        entity.fileext = fileext;
        entity.filesize = filesize;
        entity.modifytime = modifytime;
        entity.uploadtime = uploadtime;
        // ownername goes into the differently named owner field; filepath and caozuo are not
        // copied.
        entity.owner = ownername;
        return entity;
    }

    /**
     * 已上传的附件按 fileno 判断是否同一个，本地附件按 filepath 判断。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachEntity)) {
            return false;
        }
        AttachEntity other = (AttachEntity) o;
        // If either side has a fileno, both are compared by fileno with null read as "", so an
        // uploaded attachment is never equal to a local one that has no fileno.
        if (!TextUtils.isEmpty(fileno) || !TextUtils.isEmpty(other.fileno)) {
            return getFileno().equals(other.getFileno());
        }
        // Two local attachments are equal only when they share the same non-empty path; two with
        // neither fileno nor path are unequal unless they are the same object.
        return !TextUtils.isEmpty(filepath) && filepath.equals(other.filepath);
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, fileno when non-empty and otherwise filepath (null read as
        // ""), so equal objects always get the same hash.
        return !TextUtils.isEmpty(fileno) ? fileno.hashCode() : getFilepath().hashCode();
    }

    @Override
    public String toString() {
        return "fileno:" + fileno + " filename:" + filename + " filepath:" + filepath;
    }
}
