/*
 * Holds app identifiers for third-party services, with one nested class per service.
 */
package net.telvonix.mdzhaj.config;

/**
 * 第三方服务的应用标识
 */
public class APPID {
    /**
     * 即时通讯（LeanCloud）应用id和key，发布时替换为申请到的值
     */
    public static class leancloud {
        public static final String appId = "YOUR_LEANCLOUD_APP_ID";
        public static final String appKey = "YOUR_LEANCLOUD_APP_KEY";
    }
}
