// Stand-in for the plant's server: what the app's forms share (field options, new keys, the
// attachments of a saved record, common phrases).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <ul>
 * <li>getFieldOption (tblfields "TABLE@@FIELD,TABLE@@FIELD", orgno): the options of table
 * "fieldoption" {tblNam, field, value, label, orgno (optional: then only for that company)} in
 * the order kept, as {TABLE:{FIELD:[{value, label}]}} with every pair asked for (empty when none);</li>
 * <li>getTablePkvalue (tblNam): a new key, kept as {tblNam, pkvalue, userid} in table "pkvalue",
 * answered {"result":"success","pkvalue":..};</li>
 * <li>mobileServerFileService (table, pkvalue, filenos [{fileno, status}]): status "1" ties the
 * uploaded file (table "attachment", see FileEndpoints) to the record (tabNam = table,
 * keyNo = pkvalue; a copy when it already belongs to another), "2" takes it off the record,
 * "0" leaves it; answers {"result":"success"};</li>
 * <li>getCommLangList (userid, tblNam, pkValue): the caller's phrases of table "commlang"
 * {custNo, vocSht, userid, orgno, tblNam, pkValue} (and those kept without userid) as
 * {"result":"success","rows":[{name: vocSht, value: custNo}]}; addCommLangRecord (vocSht, tblNam,
 * pkValue) keeps one; deleteCommLangRecord (custNo) removes the caller's phrase.</li>
 * </ul>
 */
final class FormEndpoints {

    private FormEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getFieldOption", FormEndpoints::fieldOption);
        server.register("getTablePkvalue", FormEndpoints::tablePkvalue);
        server.register("mobileServerFileService", FormEndpoints::syncFiles);
        server.register("getCommLangList", FormEndpoints::commLangList);
        server.register("addCommLangRecord", FormEndpoints::addCommLang);
        server.register("deleteCommLangRecord", FormEndpoints::deleteCommLang);
    }

    static String fieldOption(Request request) {
        final String orgno = request.param("orgno", "");
        JSONObject answer = new JSONObject(true);
        for (String pair : request.param("tblfields", "").split(",")) {
            final String[] tf = pair.split("@@", 2);
            if (tf.length < 2) {
                continue;
            }
            JSONArray options = new JSONArray();
            for (JSONObject row : request.store().select("fieldoption", row -> tf[0].equals(row.getString("tblNam"))
                    && tf[1].equals(row.getString("field"))
                    && (row.getString("orgno") == null || orgno.isEmpty() || orgno.equals(row.getString("orgno"))))) {
                options.add(new JSONObject(true).fluentPut("value", row.getString("value"))
                        .fluentPut("label", row.getString("label")));
            }
            JSONObject table = answer.getJSONObject(tf[0]);
            if (table == null) {
                table = new JSONObject(true);
                answer.put(tf[0], table);
            }
            table.put(tf[1], options);
        }
        return answer.toJSONString();
    }

    static String tablePkvalue(Request request) {
        String tblNam = request.param("tblNam", "");
        if (tblNam.isEmpty()) {
            return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", "缺少表名").toJSONString();
        }
        String pkvalue = request.store().nextId();
        request.store().insert("pkvalue", new JSONObject(true).fluentPut("tblNam", tblNam)
                .fluentPut("pkvalue", pkvalue).fluentPut("userid", request.param("userid")));
        return Answers.success().fluentPut("pkvalue", pkvalue).toJSONString();
    }

    static String syncFiles(Request request) {
        Store store = request.store();
        final String table = request.param("table");
        final String pkvalue = request.param("pkvalue");
        if (table == null || pkvalue == null) {
            return Answers.fail("缺少业务表或主键");
        }
        for (Object item : Answers.array(request.param("filenos"))) {
            final String fileno = ((JSONObject) item).getString("fileno");
            String status = ((JSONObject) item).getString("status");
            List<JSONObject> onRecord = store.select(FileEndpoints.TABLE, row -> fileno.equals(row.getString("fileno"))
                    && table.equals(row.getString("tabNam")) && pkvalue.equals(row.getString("keyNo")));
            JSONObject file = store.find(FileEndpoints.TABLE, "fileno", fileno);
            if ("1".equals(status) && onRecord.isEmpty() && file != null) {
                JSONObject link = new JSONObject().fluentPut("tabNam", table).fluentPut("keyNo", pkvalue);
                if (file.getString("tabNam") == null || file.getString("tabNam").isEmpty()) {
                    store.update(FileEndpoints.TABLE, "fileno", fileno, link);
                } else {
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(file);
                    store.insert(FileEndpoints.TABLE, copy.fluentPutAll(link));
                }
            } else if ("2".equals(status)) {
                store.delete(FileEndpoints.TABLE, onRecord::contains);
            }
        }
        return Answers.success().toJSONString();
    }

    static String commLangList(Request request) {
        final String userid = request.param("userid", "");
        JSONArray rows = new JSONArray();
        for (JSONObject row : request.store().select("commlang", row -> row.getString("userid") == null
                || row.getString("userid").isEmpty() || userid.equalsIgnoreCase(row.getString("userid")))) {
            rows.add(new JSONObject(true).fluentPut("name", row.getString("vocSht")).fluentPut("value", row.getString("custNo")));
        }
        return Answers.success().fluentPut("rows", rows).toJSONString();
    }

    static String addCommLang(Request request) {
        if (request.param("vocSht", "").trim().isEmpty()) {
            return Answers.fail("常用语为空");
        }
        JSONObject row = new JSONObject(true).fluentPut("custNo", request.store().nextId());
        for (String key : new String[]{"vocSht", "userid", "orgno", "tblNam", "pkValue"}) {
            row.put(key, request.param(key, ""));
        }
        request.store().insert("commlang", row);
        return Answers.success().fluentPut("custNo", row.getString("custNo")).toJSONString();
    }

    static String deleteCommLang(Request request) {
        final String custNo = request.param("custNo", "");
        final String userid = request.param("userid", "");
        int removed = request.store().delete("commlang", row -> custNo.equals(row.getString("custNo"))
                && userid.equalsIgnoreCase(row.getString("userid")));
        return removed == 0 ? Answers.fail("常用语不存在") : Answers.success().toJSONString();
    }
}
