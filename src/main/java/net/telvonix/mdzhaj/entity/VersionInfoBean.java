package net.telvonix.mdzhaj.entity;

/**
 * 应用的一个版本（版本列表接口 rows 中的一项）。
 */
public class VersionInfoBean {
    public String versionCode;//版本号，如 1.2.3
    public String description;//更新说明
    public String url;//安装包下载地址
    public String forcedUpdate;//"1" 为强制更新
    public String time;//发布时间
}
