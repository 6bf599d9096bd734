/*
 * Parses a JSON array string into Participant objects with fastjson, returning an empty list
 * instead of null or an exception.
 */
package net.telvonix.mdzhaj.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.ui.plan_management.Participant;

/**
 * 人员数据解析
 */
public class UserUtil {

    /**
     * 参与人JSON数组转为列表，解析失败时返回空列表
     */
    public static ArrayList<Participant> parseJsonArray2ParticipantList(String json) {
        ArrayList<Participant> list = new ArrayList<Participant>();
        try {
            List<Participant> parsed = JSON.parseArray(json, Participant.class);
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
