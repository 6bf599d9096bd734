// Stand-in for iFlytek speech (com.iflytek.cloud), not served by any registry; there is no speech engine behind it.
package com.iflytek.cloud;

/**
 * 初始化结果回调，code 为 ErrorCode.SUCCESS 表示成功。
 */
public interface InitListener {
    void onInit(int code);
}
