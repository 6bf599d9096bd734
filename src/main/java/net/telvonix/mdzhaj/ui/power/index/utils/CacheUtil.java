/*
 * Marks cached plant and unit data as stale by setting version keys in the "sp_power" preferences
 * to an empty string. It blanks "version_powerplanttype" and every key containing the unit-param
 * or plant-param version text. Stored values stay in place.
 */
package net.telvonix.mdzhaj.ui.power.index.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 缓存工具类
 */

public class CacheUtil {

    /**
     * 清除电厂参数和机组参数缓存（版本号置为空字符串）
     */
    public static boolean doCacheClean(Context context) {
        boolean clearSucceed = false;
        SharedPreferences sp = context.getSharedPreferences("sp_power", Context.MODE_PRIVATE);
        if (sp != null) {
            sp.edit().putString("version_powerplanttype", "").commit();
            // The key listing is read after the plant-type key is blanked. Each matching key is
            // then written through its own editor and committed at once.
            Map<String, ?> tmpMap = sp.getAll();
            Set<?> tmpSet = tmpMap.entrySet();
            Iterator<?> it = tmpSet.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String chmKey = String.valueOf(entry.getKey());
                // This is a substring test, so a key such as "version_plantparam_12" is matched as
                // well as the bare prefix.
                if (chmKey.contains("version_unitparam") || chmKey.contains("version_plantparam")) {
                    sp.edit().putString(chmKey, "").commit();
                }
            }
            // The result only records that the preferences object was obtained. The commit return
            // values are not checked.
            clearSucceed = true;
        }
        return clearSucceed;
    }

}
