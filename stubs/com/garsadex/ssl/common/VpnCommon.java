// Stand-in for the com.garsadex.ssl VPN SDK, not served by any registry; there is no VPN service behind it.
package com.garsadex.ssl.common;

/**
 * VPN 公共工具。
 */
public class VpnCommon {

    /** 点分 IPv4 地址转为整数，如 "1.2.3.4" 为 0x01020304；不是 IPv4 地址时为 0 */
    public static long ipToLong(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        for (String part : parts) {
            int n;
            try {
                n = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return 0;
            }
            if (n < 0 || n > 255) {
                return 0;
            }
            value = (value << 8) | n;
        }
        return value;
    }
}
