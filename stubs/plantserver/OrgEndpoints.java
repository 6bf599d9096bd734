// Stand-in for the plant's server: the organisation tree and its people, which the contacts,
// the person and organisation pickers and the company choice at login read.
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One source for the organisation and its people:
 * <ul>
 * <li>table "org": the companies, {orgId, orgNam};</li>
 * <li>table "dept": the departments, {id, name, parentNo, orgNo}; parentNo is the department
 * above, or the company's orgId for a top department (orgNo stands in when parentNo is empty);</li>
 * <li>table "user": the people, {id, name, positionNo, position, orgNo, orgName, cstNo (their
 * department's id), dept (its name), phone, email, cloudSta}; orgName and dept default to the
 * names of orgNo and cstNo.</li>
 * </ul>
 * orginfo answers the companies as a bare array of {orgId, orgNam, ID, NAME, ...}: with userid
 * only those the user (id, any case) has a row in; with search only those matching it.
 * orgnaizinfo (currNo, level) answers {"depts":[{id, name, leafage ("0" when it has departments
 * below), ...}],"users":[user rows]}: level "2" the user whose id is currNo, level "3" every user
 * of company currNo, else (levels "0" and "1") the departments right below currNo and the users
 * whose cstNo is currNo.
 */
public final class OrgEndpoints {

    private static final String[] USER_KEYS = {"id", "name", "positionNo", "position", "orgNo", "dept", "cstNo",
            "orgName", "phone", "cloudSta", "email"};

    private OrgEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("orginfo", OrgEndpoints::orgInfo);
        server.register("orgnaizinfo", OrgEndpoints::organizeInfo);
    }

    static String orgInfo(Request request) {
        Store store = request.store();
        String userid = request.param("userid");
        JSONArray orgs = new JSONArray();
        for (JSONObject org : store.table("org")) {
            if (userid != null && !userid.isEmpty() && userOf(store, userid, org.getString("orgId")) == null
                    || !Answers.matches(org, request.param("search"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.putAll(org);
            row.put("ID", org.getString("orgId"));
            row.put("NAME", org.getString("orgNam"));
            orgs.add(row);
        }
        return orgs.toJSONString();
    }

    static String organizeInfo(Request request) {
        final Store store = request.store();
        final String currNo = request.param("currNo", "");
        String level = request.param("level", "0");
        JSONArray depts = new JSONArray();
        List<JSONObject> users;
        if ("2".equals(level)) {
            users = store.select("user", row -> currNo.equalsIgnoreCase(row.getString("id")));
        } else if ("3".equals(level)) {
            users = store.findAll("user", "orgNo", currNo);
        } else {
            for (JSONObject dept : children(store, currNo)) {
                JSONObject row = new JSONObject(true);
                row.putAll(dept);
                row.put("leafage", children(store, dept.getString("id")).isEmpty() ? "1" : "0");
                depts.add(row);
            }
            users = store.findAll("user", "cstNo", currNo);
        }
        JSONArray userRows = new JSONArray();
        for (JSONObject user : users) {
            userRows.add(person(store, user));
        }
        return new JSONObject(true).fluentPut("depts", depts).fluentPut("users", userRows).toJSONString();
    }

    /** The user with this id (any case), or null. */
    static JSONObject user(Store store, final String id) {
        List<JSONObject> users = store.select("user", row -> id != null && id.equalsIgnoreCase(row.getString("id")));
        return users.isEmpty() ? null : users.get(0);
    }

    private static JSONObject userOf(Store store, final String id, final String orgNo) {
        List<JSONObject> users = store.select("user", row -> id.equalsIgnoreCase(row.getString("id"))
                && orgNo != null && orgNo.equals(row.getString("orgNo")));
        return users.isEmpty() ? null : users.get(0);
    }

    /** The departments right below a department or company. */
    private static List<JSONObject> children(Store store, final String parent) {
        return store.select("dept", row -> parent.equals(isEmpty(row.getString("parentNo"))
                ? row.getString("orgNo") : row.getString("parentNo")));
    }

    /** The user row with every key the app reads (empty when not kept), names filled in. */
    private static JSONObject person(Store store, JSONObject user) {
        JSONObject row = new JSONObject(true);
        for (String key : USER_KEYS) {
            row.put(key, "");
        }
        row.putAll(user);
        JSONObject dept = store.find("dept", "id", user.getString("cstNo"));
        if (isEmpty(row.getString("dept")) && dept != null) {
            row.put("dept", dept.getString("name"));
        }
        JSONObject org = store.find("org", "orgId", user.getString("orgNo"));
        if (isEmpty(row.getString("orgName")) && org != null) {
            row.put("orgName", org.getString("orgNam"));
        }
        return row;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
