// Stand-in for the xlog logging library (com.elvishew.xlog), written from the project's calls; not served by any registry.
package com.elvishew.xlog.formatter.message.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 JSON 文本缩进排版；不是 JSON 时原样返回。
 */
public class DefaultJsonFormatter {
    private static final int INDENT = 4;

    public String format(String json) {
        if (json == null) {
            return "null";
        }
        String trimmed = json.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(INDENT);
            }
        } catch (JSONException e) {
            // 不是合法 JSON，原样返回
        }
        return json;
    }
}
