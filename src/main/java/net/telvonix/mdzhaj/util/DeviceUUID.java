/*
 * Gives the device a stable identifier. The platform ANDROID_ID is used when it is usable.
 * Otherwise a random UUID is generated on the first call and kept in private preferences, so later
 * calls return the same value. The method is synchronized so two concurrent first calls cannot
 * each generate and store a different UUID.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceUUID {

    private static final String PREF_NAME = "device_uuid";
    private static final String KEY_UUID = "uuid";
    // 部分早期设备共用的ANDROID_ID，不能区分设备
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * 优先使用ANDROID_ID；取不到或不可用时生成一个UUID并保存，之后一直使用该值
     */
    public static synchronized String getExactDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            // Stripping the dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the value is stored before it is returned.
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
