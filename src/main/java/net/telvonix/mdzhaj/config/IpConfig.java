/*
 * Default server addresses and ports for the outside and inner networks, kept as strings.
 */
package net.telvonix.mdzhaj.config;

/**
 * 服务器地址的缺省值，首次登录时写入 "address" 配置，可在设置地址界面修改
 */
public class IpConfig {
    // 外网（VPN）地址
    public static final String ipStr_out = "127.0.0.1";
    public static final String portStr_out = "8080";
    // 内网地址
    public static final String ipStr_inner = "127.0.0.1";
    public static final String portStr_inner = "8080";
}
