// Stand-in for the plant's server: small helpers the endpoints share to build their answers.
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * {"result":"success",...} and the fail answers ({"result":"fail"} with message, msg or both), a
 * kept row as a detail answer, paging by the page/limit parameters, search over every value of a
 * row, a flow's state, a field option's label, and the names of a user (table "user", see
 * OrgEndpoints), a department and a company.
 */
final class Answers {

    private Answers() {
    }

    static JSONObject success() {
        return CoreEndpoints.success();
    }

    static String fail(String message) {
        return new JSONObject(true).fluentPut("result", "fail").fluentPut("message", message).toJSONString();
    }

    /** {"result":"fail","msg":...}, for the screens that read msg. */
    static String failMsg(String msg) {
        return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", msg).toJSONString();
    }

    /** {"result":"fail","msg":...,"message":...}, for the screens that read either key. */
    static String failMsgAndMessage(String msg) {
        return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", msg).fluentPut("message", msg).toJSONString();
    }

    /** The row's values after "result":"success" (a new object: the kept row stays as it is). */
    static JSONObject detail(JSONObject row) {
        JSONObject answer = success();
        answer.putAll(row);
        answer.put("result", "success");
        return answer;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The page asked for by page (from 1) and limit; every row when page is not sent. */
    static List<JSONObject> page(List<JSONObject> rows, Request request) {
        if (request.param("page") == null) {
            return rows;
        }
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int limit = Integer.parseInt(request.param("limit", "10"));
        int from = Math.min(rows.size(), (page - 1) * limit);
        return new ArrayList<JSONObject>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** {"result":"success","total":n,"rows":[the page asked for]} */
    static String paged(List<JSONObject> rows, Request request) {
        return success().fluentPut("total", rows.size()).fluentPut("rows", page(rows, request)).toJSONString();
    }

    /** As paged, with the total as a text: {"result":"success","total":"n","rows":[the page asked for]} */
    static String pagedTotalText(List<JSONObject> rows, Request request) {
        return success().fluentPut("total", String.valueOf(rows.size())).fluentPut("rows", page(rows, request)).toJSONString();
    }

    /** Whether text (ignoring case) is part of one of the row's values; an empty text matches all. */
    static boolean matches(JSONObject row, String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        String wanted = text.trim().toLowerCase();
        for (Object value : row.values()) {
            if (value != null && String.valueOf(value).toLowerCase().contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    /** The value as a JSON array: an array as it is, a JSON text parsed, nothing as empty. */
    static JSONArray array(Object value) {
        if (value instanceof Collection) {
            return new JSONArray(new ArrayList<Object>((Collection<?>) value));
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return new JSONArray();
        }
        return JSONArray.parseArray(value.toString());
    }

    /** A record's state after a step of its flow: "node|node name" while it runs, "99|已完成" once ended, "98|已终止" when stopped; draft without a flow. */
    static String flowState(JSONObject flow, String draft) {
        if (flow == null) {
            return draft;
        }
        if (FlowEndpoints.ENDED.equals(flow.getString("status"))) {
            return "99|已完成";
        }
        if (FlowEndpoints.STOPPED.equals(flow.getString("status"))) {
            return "98|已终止";
        }
        return flow.getString("node") + "|" + flow.getString("nodeName");
    }

    /** The label of a field option's value (table "fieldoption" {tblNam, field, value, label}), "" when there is none. */
    static String label(Store store, String table, String field, String value) {
        List<JSONObject> options = store.select("fieldoption", o -> table.equals(o.getString("tblNam"))
                && field.equals(o.getString("field")) && value != null && value.equals(o.getString("value")));
        return options.isEmpty() ? "" : options.get(0).getString("label");
    }

    /** The name of the department with this id (table "dept", key "id"), "" when there is none. */
    static String deptName(Store store, String id) {
        JSONObject dept = id == null || id.isEmpty() ? null : store.find("dept", "id", id);
        return dept == null ? "" : dept.getString("name");
    }

    /** The name of the company with this id (table "org", key "orgId"), "" when there is none. */
    static String orgName(Store store, String id) {
        JSONObject org = id == null ? null : store.find("org", "orgId", id);
        return org == null ? "" : org.getString("orgNam");
    }

    /** The name of the user with this id (table "user", key "id"), else the id itself. */
    static String userName(Store store, String userid) {
        JSONObject user = OrgEndpoints.user(store, userid);
        return user == null ? userid : user.getString("name");
    }
}
