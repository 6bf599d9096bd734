// Stand-in for Huawei Mobile Services (com.huawei.hms), not served by any registry; no HMS on this device.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * 华为推送服务。没有 HMS：申请 token 得到空 token，删除 token 无事可做。
 */
public class HuaweiPush {
    public static final Api<Void> PUSH_API = new Api<>("HuaweiPush.API");
    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(null));
        }

        public void deleteToken(HuaweiApiClient client, String token) {
            // 从未发出过 token，没有要删除的
        }
    }
}
