// Stand-in for the plant's server: the standard bills (work, hot-work and operation tickets) that
// WorkBillInfoActivity loads and saves.
package plantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bill's form is kept per table in table "billform": {tblNam, pgmId (optional: then only for
 * that program), saveNode, pkField, wfField, typField, startWfsta, fields:[{fldid, fldlabel, fldtyp,
 * parentlabel, visibleNode, editNode, notNullNode, multselect, foreigninfo}], childTables:[{tblNam,
 * label, visibleNode, editNode, notNullNode, pkField, wjzdNam (the child's field holding the bill's
 * key), fields}]}. The bills are rows of the table named by tblNam: {pkField: key, TTK_STANO,
 * lstusrDtm, pgmId, userid, orgno, and every field's value list FLDID:[{name, value}]}; the rows of a
 * child table likewise, tied to their bill by wjzdNam.
 * <ul>
 * <li>getWorkBillInfo (pgmId, tblNam, pkfield, pkvalue): {"result":"success","lstusrDtm":..,
 * "mainTable":{saveNode, pkField, .., fields, columns:[{opt, values:[{fldid, value}]}]},
 * "childTables":[{.., fields, columns}]}; a new bill (pkvalue empty) has no columns;</li>
 * <li>saveWorkBillInfo (pgmId, tblNam, lstusrDtm, json: the whole form as the app holds it): a
 * main column with opt "new" becomes a new bill (a new key, state "01"), "modify" changes the
 * bill its key field names, refused when lstusrDtm is not the bill's (saved by someone since);
 * child columns "new", "modify" and "delete" add, change and drop child rows. Answers
 * {"result":"success","pkvalue":..,"lstusrDtm":..} or {"result":"fail","msg":..}.</li>
 * </ul>
 */
final class WorkBillEndpoints {

    static final String FORM_TABLE = "billform";
    static final String STATE = "TTK_STANO";

    private WorkBillEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getWorkBillInfo", WorkBillEndpoints::billInfo);
        server.register("saveWorkBillInfo", WorkBillEndpoints::saveBill);
        // the work tickets run through the approval flow; a ticket's state is its flow's node
        FlowEndpoints.records(server, "RMTTKAJMST", "RMTTKAJMST", "TTK_NO", "工作票",
                (store, bill, flow) -> bill.put(STATE, flow.getString("node")));
    }

    static String billInfo(Request request) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        JSONObject form = form(store, tblNam, request.param("pgmId", ""));
        if (form == null) {
            return fail("没有" + tblNam + "的单据定义");
        }
        String pkField = pkField(form, request.param("pkfield"));
        String key = request.param("pkvalue", "");
        JSONObject bill = null;
        if (!key.isEmpty()) {
            bill = find(store, tblNam, pkField, key);
            if (bill == null) {
                return fail("单据不存在");
            }
        }
        JSONObject main = new JSONObject(true);
        for (String k : new String[]{"saveNode", "hmgzField", "hmgzId", "startWfsta", "wfField", "typField"}) {
            main.put(k, form.getString(k) == null ? "" : form.getString(k));
        }
        main.put("pkField", pkField);
        main.put("fields", Answers.array(form.get("fields")));
        JSONArray columns = new JSONArray();
        if (bill != null) {
            columns.add(column(bill, main.getJSONArray("fields")));
        }
        main.put("columns", columns);
        JSONArray children = new JSONArray();
        for (Object item : Answers.array(form.get("childTables"))) {
            JSONObject child = new JSONObject(true);
            child.putAll((JSONObject) item);
            JSONArray childColumns = new JSONArray();
            if (bill != null) {
                for (JSONObject row : store.select(child.getString("tblNam"),
                        r -> key.equals(onlyValue(r, child.getString("wjzdNam"))))) {
                    childColumns.add(column(row, Answers.array(child.get("fields"))));
                }
            }
            child.put("fields", Answers.array(child.get("fields")));
            child.put("columns", childColumns);
            children.add(child);
        }
        return Answers.success().fluentPut("lstusrDtm", bill == null ? "" : bill.getString("lstusrDtm"))
                .fluentPut("mainTable", main).fluentPut("childTables", children).toJSONString();
    }

    static String saveBill(Request request) {
        Store store = request.store();
        String tblNam = request.param("tblNam", "");
        JSONObject form = form(store, tblNam, request.param("pgmId", ""));
        if (form == null) {
            return fail("没有" + tblNam + "的单据定义");
        }
        JSONObject sent = JSON.parseObject(request.param("json", "{}"));
        JSONObject main = sent.getJSONObject("mainTable");
        JSONArray mainColumns = main == null ? null : main.getJSONArray("columns");
        if (mainColumns == null || mainColumns.isEmpty()) {
            return fail("单据为空");
        }
        String pkField = pkField(form, main.getString("pkField"));
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        String key;
        synchronized (store) {
            JSONObject column = mainColumns.getJSONObject(0);
            JSONObject bill;
            if ("new".equals(column.getString("opt"))) {
                key = store.nextId();
                bill = new JSONObject(true).fluentPut(STATE, "01").fluentPut("pgmId", request.param("pgmId", ""))
                        .fluentPut("userid", request.param("userid", "")).fluentPut("orgno", request.param("orgno", ""));
                store.insert(tblNam, bill);
            } else {
                key = onlyValue(values(column), pkField);
                bill = key.isEmpty() ? null : find(store, tblNam, pkField, key);
                if (bill == null) {
                    return fail("单据不存在");
                }
                if (!bill.getString("lstusrDtm").equals(request.param("lstusrDtm", ""))) {
                    return fail("单据已被他人修改，请刷新后再保存");
                }
            }
            bill.putAll(values(column));
            bill.put(pkField, pair(key));
            bill.put("lstusrDtm", stamp);
            for (Object item : Answers.array(sent.get("childTables"))) {
                saveChild(store, (JSONObject) item, key);
            }
        }
        return Answers.success().fluentPut("pkvalue", key).fluentPut("lstusrDtm", stamp).toJSONString();
    }

    private static void saveChild(Store store, JSONObject child, String key) {
        String table = child.getString("tblNam");
        String pkField = child.getString("pkField");
        for (Object item : Answers.array(child.get("columns"))) {
            JSONObject column = (JSONObject) item;
            JSONObject values = values(column);
            String rowKey = onlyValue(values, pkField);
            String opt = column.getString("opt");
            if ("delete".equals(opt)) {
                store.delete(table, r -> key.equals(onlyValue(r, child.getString("wjzdNam")))
                        && rowKey.equals(onlyValue(r, pkField)));
                continue;
            }
            List<JSONObject> rows = rowKey.isEmpty() ? new ArrayList<JSONObject>()
                    : store.select(table, r -> rowKey.equals(onlyValue(r, pkField)));
            JSONObject row = rows.isEmpty() ? store.insert(table, new JSONObject(true)) : rows.get(0);
            row.putAll(values);
            row.put(pkField, pair(rowKey.isEmpty() ? store.nextId() : rowKey));
            row.put(child.getString("wjzdNam"), pair(key));
        }
    }

    /** The bill's form: the one kept for this program, else the table's. */
    private static JSONObject form(Store store, String tblNam, String pgmId) {
        JSONObject general = null;
        for (JSONObject form : store.findAll(FORM_TABLE, "tblNam", tblNam)) {
            if (pgmId.equals(form.getString("pgmId"))) {
                return form;
            }
            if (form.getString("pgmId") == null && general == null) {
                general = form;
            }
        }
        return general;
    }

    private static String pkField(JSONObject form, String asked) {
        String pkField = form.getString("pkField");
        return pkField != null && !pkField.isEmpty() ? pkField : asked == null || asked.isEmpty() ? "TTK_NO" : asked;
    }

    private static JSONObject find(Store store, String table, String pkField, String key) {
        List<JSONObject> rows = store.select(table, r -> key.equals(onlyValue(r, pkField)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A kept row as the app reads a column: each field's value list, in the form's order. */
    private static JSONObject column(JSONObject row, JSONArray fields) {
        JSONArray values = new JSONArray();
        for (Object field : fields) {
            String fldid = ((JSONObject) field).getString("fldid");
            JSONArray value = Answers.array(row.get(fldid));
            values.add(new JSONObject(true).fluentPut("fldid", fldid).fluentPut("value", value));
        }
        return new JSONObject(true).fluentPut("opt", "").fluentPut("values", values);
    }

    /** A column's values as FLDID:[{name, value}]. */
    private static JSONObject values(JSONObject column) {
        JSONObject values = new JSONObject(true);
        for (Object item : Answers.array(column.get("values"))) {
            JSONObject value = (JSONObject) item;
            JSONArray list = new JSONArray();
            for (Object pair : Answers.array(value.get("value"))) {
                list.add(new JSONObject(true).fluentPut("name", ((JSONObject) pair).getString("name"))
                        .fluentPut("value", ((JSONObject) pair).getString("value")));
            }
            values.put(value.getString("fldid"), list);
        }
        return values;
    }

    /** The first value kept under fldid, or "". */
    private static String onlyValue(JSONObject row, String fldid) {
        JSONArray list = fldid == null ? null : Answers.array(row.get(fldid));
        if (list == null || list.isEmpty()) {
            return "";
        }
        String value = list.getJSONObject(0).getString("value");
        return value == null ? "" : value;
    }

    private static JSONArray pair(String value) {
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("name", value).fluentPut("value", value));
        return list;
    }

    private static String fail(String msg) {
        return new JSONObject(true).fluentPut("result", "fail").fluentPut("msg", msg).toJSONString();
    }
}
