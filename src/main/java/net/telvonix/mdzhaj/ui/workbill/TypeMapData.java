/*
 * Fills once, at class load, a public map keyed by program number. Each B1WOM key holds an Object
 * array of a work-bill type code and a string resource id for its name.
 */
package net.telvonix.mdzhaj.ui.workbill;

import net.telvonix.mdzhaj.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序编号与工单类型及名称资源的对应关系
 */
public class TypeMapData {

    public static JSONObject pgm_map = new JSONObject();

    static {
        try {
            pgm_map.put("B1WOM51010", new Object[]{"DQ1", R.string.electric_1st});
            pgm_map.put("B1WOM51011", new Object[]{"DQ2", R.string.electric_2nd});
            pgm_map.put("B1WOM51012", new Object[]{"RJ1", R.string.RJ1});
            pgm_map.put("B1WOM51013", new Object[]{"RJ2", R.string.RJ2});
            pgm_map.put("B1WOM51014", new Object[]{"RK1", R.string.RK1});
            pgm_map.put("B1WOM51015", new Object[]{"RK2", R.string.RK2});

            // These two keys hold plain strings rather than arrays, so readers must check a
            // value's type before casting.
            pgm_map.put("DH1", "7");
            pgm_map.put("DH2", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
