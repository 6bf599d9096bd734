// Stand-in for the plant's server: the safety-activity attendance records (安全活动上岗到位) that
// SafePositionAddActivity saves.
package plantserver;

import com.alibaba.fastjson.JSONObject;

/**
 * addSafePosition (orgno, userid, the record's fields as the app's SafePositionBean writes them:
 * leaderid, leader, rectifycstno, rectifycstname, rectifymajorno, rectifymajorname, content, time,
 * demand, measure, ...; positionno: the record's key, empty for a new one) keeps the record as a row
 * of table "safeposition" {positionno, pgmid, tblnam, status, createuserid, those fields}: a new
 * record gets a new key and status "01" (not yet in its flow), a kept one is changed in place. The
 * photos are uploaded afterwards to the record (tabNam "EOSFXCPZMST", keyNo = positionno, see
 * FileEndpoints). Answers {"result":"success","pkvalue":positionno}, or "fail" with msg for an
 * unknown key.
 */
final class SafePositionEndpoints {

    static final String TABLE = "safeposition";

    /** What the bean carries back from earlier answers and the server's own keys: not taken from the app. */
    private static final String[] NOT_KEPT = {"result", "msg", "userid", "achments", "todolistno", "pgmid", "tblnam",
            "status"};

    private SafePositionEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("addSafePosition", SafePositionEndpoints::save);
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
                        .fluentPut("tblnam", "EOSFXCPZMST").fluentPut("status", "01")
                        .fluentPut("createuserid", request.param("userid", ""));
                fields.put("positionno", key);
                store.insert(TABLE, row.fluentPutAll(fields));
            } else if (store.update(TABLE, "positionno", key, fields) == null) {
                return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", "记录不存在").toJSONString();
            }
        }
        return Answers.success().fluentPut("pkvalue", key).toJSONString();
    }
}
