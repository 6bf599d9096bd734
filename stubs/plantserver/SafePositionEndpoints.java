// Stand-in for the plant's server: the safety-activity attendance records (安全活动上岗到位) that
// SafePositionAddActivity saves, their list and their detail.
package plantserver;

import com.alibaba.fastjson.JSONObject;

/**
 * addSafePosition (orgno, userid, the record's fields as the app's SafePositionBean writes them:
 * leaderid, leader, rectifycstno, rectifycstname, rectifymajorno, rectifymajorname, content, time,
 * demand, measure, ...; positionno: the record's key, empty for a new one) keeps the record as a row
 * of table "safeposition" {positionno, pgmid, tblnam, status, createuserid, those fields}: a new
 * record gets a new key and status "01|待提交" (not yet in its flow), a kept one is changed in place;
 * the unit, team and leader names are filled from their codes. The photos are uploaded afterwards
 * to the record (tabNam "EOSFXCPZMST", keyNo = positionno, see FileEndpoints). Answers
 * {"result":"success","pkvalue":positionno}, or "fail" with msg for an unknown key.
 * getSafePositionList and getSafePositionInfo (positionno) answer them as SafetyEndpoints answers
 * the records of the flow (a list row also carries its key as postionno and its author as
 * builderid; the detail its photos as achments); each flow step writes the status.
 */
final class SafePositionEndpoints {

    static final String TABLE = "safeposition";

    /** What the bean carries back from earlier answers and the server's own keys: not taken from the app. */
    private static final String[] NOT_KEPT = {"result", "msg", "userid", "achments", "todolistno", "pgmid", "tblnam",
            "status"};

    static final SafetyEndpoints.Kind KIND = new SafetyEndpoints.Kind(TABLE, "positionno", "EOSFXCPZMST", "B1SFG60090",
            "安全活动上岗到位", "createuserid").state("status", "01|待提交").files("achments", null)
            .names(new String[][]{{"rectifycstno", "rectifycstname", "getRectifyCstList", "no", "name"},
                    {"rectifymajorno", "rectifymajorname", "getRectifyMajorList", "no", "name"},
                    {"leaderid", "leader", "user"}})
            .filters(new String[][]{{"meetingname", "content", "~"}, {"meetingtime", "time", ">="},
                    {"leaderid", "leaderid", "="}, {"rectifycstno", "rectifycstno", "="},
                    {"rectifymajor", "rectifymajorno", "="}});

    private SafePositionEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("addSafePosition", SafePositionEndpoints::save);
        server.register("getSafePositionList", r -> SafetyEndpoints.list(r, KIND, row -> new JSONObject(true)
                .fluentPutAll(row).fluentPut("postionno", row.getString("positionno"))
                .fluentPut("builderid", row.getString("createuserid"))));
        server.register("getSafePositionInfo", r -> SafetyEndpoints.detail(r, KIND));
        KIND.flow(server);
    }

    static String save(Request request) {
        Store store = request.store();
        JSONObject fields = request.form();
        for (String key : NOT_KEPT) {
            fields.remove(key);
        }
        String key = request.param("positionno", "");
        synchronized (store) {
            if (key.isEmpty()) {
                key = store.nextId();
                JSONObject row = new JSONObject(true).fluentPut("positionno", key).fluentPut("pgmid", "B1SFG60090")
                        .fluentPut("tblnam", "EOSFXCPZMST").fluentPut("status", KIND.draft)
                        .fluentPut("createuserid", request.param("userid", ""));
                fields.put("positionno", key);
                store.insert(TABLE, row.fluentPutAll(fields));
            } else if (store.update(TABLE, "positionno", key, fields) == null) {
                return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", "记录不存在").toJSONString();
            }
            SafetyEndpoints.fillNames(store, store.find(TABLE, "positionno", key), KIND.names);
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }
}
