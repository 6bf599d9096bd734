/*
 * Builds download records for files attached to a record, identified by module id and primary-key
 * value. Each record takes its URL and local path from the file number, starts at zero progress in
 * the initial state, and takes its total size from the file size. The list form converts each file
 * in turn.
 */
package net.telvonix.mdzhaj.netfile.entity;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.netfile.NetFilePath;
import net.telvonix.mdzhaj.netfile.NetFileUtil;

public class NetFileEntity {
    public int id;
    public String moduleid;
    public String pkvalue;
    public String modifytime;
    public String netpath;// 网络路径
    public String localfile;// 下载后的本地文件路径
    public String upfileuuid="";//上传后返回的fileuuid
    public String updownpath="";
    public int upordown;// 上传或下载
    public int downlength;// 下载的长度
    public int downspeed;// 下载的速度
    public int totallength;// 总长度
    public int virtualuplength;// 伪上传的字节数
    public int state;// 状态

    /**
     * Makes a fresh download record with downloadlength and downspeed at zero and state
     * STATE_NONE, so a transfer can start from the beginning.
     */
    public static NetFileEntity toNetFileEntity(String moduleid, String pkvalue, FileEntity fileEntity) {
        NetFileEntity netEntity = new NetFileEntity();
        netEntity.moduleid = moduleid;
        netEntity.pkvalue = pkvalue;
        // The network path and both local paths are derived from the same fileno, so two files
        // with the same number share a download directory.
        netEntity.netpath = NetFileUtil.getUrlForBreakpointDownload(fileEntity.fileno);
        // The local file is the download directory plus the separator plus the plain file name, so
        // two files with the same name in one directory map to the same path.
        netEntity.localfile = NetFilePath.getDownloadDir(fileEntity.fileno) + File.separator + fileEntity.filename;
        netEntity.updownpath=NetFilePath.getDownloadDir(fileEntity.fileno).toString();
        netEntity.modifytime = fileEntity.uploadtime;
        netEntity.upordown = FileUpDown.DOWN;
        netEntity.downlength = 0;
        netEntity.downspeed = 0;
        // An empty or null filesize gives a total length of 0, while a non-numeric or over-int
        // value makes Integer.parseInt throw NumberFormatException.
        netEntity.totallength = TextUtils.isEmpty(fileEntity.filesize) == true ? 0 : Integer.parseInt(fileEntity.filesize);
        netEntity.state = FileUpDownState.STATE_NONE;
        return netEntity;
    }

    /**
     * Output order matches the input order, an empty input gives an empty list, and a null input
     * list throws NullPointerException in the for-each loop.
     */
    public static List<NetFileEntity> toNetFileEntityList(String moduleid, String pkvalue, List<FileEntity> fileEntities) {
        List<NetFileEntity> netFileEntities = new ArrayList<>();
        for (FileEntity entity : fileEntities) {
            netFileEntities.add(toNetFileEntity(moduleid, pkvalue, entity));
        }
        return netFileEntities;
    }
}
