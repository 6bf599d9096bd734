package net.telvonix.mdzhaj.entity;

import java.io.Serializable;

/**
 * 文件或文件夹（网盘、附件列表、本地文件）。字段名与服务端 json 的键一致，
 * 只有 pathno 对应服务端的 "path"。
 */
public class FileEntity implements Serializable {
    public String fileno;//文件编号
    public String filename;//文件名
    public String filetype;//"file" 或 "folder"
    public String fileext;//扩展名
    public String filesize;//大小（字节）
    public String modifytime;//修改时间
    public String uploadtime;//上传时间
    public String shared;//是否共享
    public String mark;//是否收藏
    public String shortcut;//快捷方式
    public String coordination;//文档协作
    public String permission;//权限
    public String owner;//所有者
    public String pathno;//所在目录
    public String check;//本地列表中 "1" 为选中，"0" 为未选中
}
