/*
 * Integer codes for the transfer direction, upload 1 and download 0, plus a key string.
 */
package net.telvonix.mdzhaj.netfile.entity;

public class FileUpDown {
    public static final int UP = 1;// 上传
    public static final int DOWN = 0;// 下载
    /**
     * 上传、下载
     */
    public static final String UPORDOWN = "UPORDOWN";
}
