/*
 * Builds once, at class load, a shared JSONObject that maps each work-bill type code to a string
 * of safety-option characters; final fixes only the reference, so entries stay changeable.
 */
package net.telvonix.mdzhaj.ui.workbill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各工单类型对应的安全措施选项
 */

public class SafeOptData {

    public static final JSONObject jsonSafeOpt = new JSONObject();

    static {
        try {
            jsonSafeOpt.put("DQ1", "0123");//第一种
            jsonSafeOpt.put("DQ2", "0");//第二种
            jsonSafeOpt.put("RJ1", "012345");//第一种
            jsonSafeOpt.put("RK1", "01");//第一种
            jsonSafeOpt.put("RJ2", "0");//第二种
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
