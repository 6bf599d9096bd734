/*
 * Joins the first candidate word of each entry in a speech-recognition result into one string.
 */
package com.telvonix.mydemo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写返回的json
 */
public class JsonParser {

    /**
     * 听写结果：ws 为词的列表，每个词的 cw 为候选词，取第一个候选词的 w 依次拼接
     */
    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        // Null input and a result without ws both give an empty string.
        if (json == null) {
            return ret.toString();
        }
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) {
                return ret.toString();
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                // Entries with a missing or empty cw add nothing.
                if (items == null || items.length() == 0) {
                    continue;
                }
                // optString gives an empty string when w is absent.
                ret.append(items.getJSONObject(0).optString("w"));
            }
        } catch (JSONException e) {
            // On malformed JSON the words gathered before the failure are still returned.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
