// Stand-in for the plant's server: the endpoints of the app's foundations (attachment lists,
// log upload, keep-alive, version list).
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * getAttachList lists the files kept for a record (total: how many; paged when page is sent,
 * rowLength: how many answered); addNewLog keeps a log record (table "log") that the log file is
 * then uploaded to; commitKeepAlive keeps each device's last call (table "keepalive");
 * getAllVersionList pages the versions kept for a package (table "version").
 */
final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("getAttachList", CoreEndpoints::attachList);
        server.register("addNewLog", CoreEndpoints::addNewLog);
        server.register("commitKeepAlive", CoreEndpoints::keepAlive);
        server.register("getAllVersionList", CoreEndpoints::versionList);
    }

    static String attachList(Request request) {
        List<JSONObject> files = FileEndpoints.listFor(request.store(), request.param("tblName"), request.param("pkValue"));
        JSONArray rows = new JSONArray();
        for (JSONObject file : Answers.page(files, request)) {
            JSONObject row = new JSONObject(file);
            row.put("uploadtime", file.getString("modifytime"));
            rows.add(row);
        }
        return success().fluentPut("rowLength", rows.size()).fluentPut("total", files.size()).fluentPut("rows", rows).toJSONString();
    }

    static String addNewLog(Request request) {
        JSONObject row = request.store().insert("log", "logno", request.form());
        return success().fluentPut("tabNam", "log").fluentPut("pkvalue", row.getString("logno")).toJSONString();
    }

    static String keepAlive(Request request) {
        Store store = request.store();
        store.delete("keepalive", "deviceid", request.param("deviceid"));
        store.insert("keepalive", request.form());
        return success().toJSONString();
    }

    static String versionList(Request request) {
        final String packageName = request.param("packageName");
        final String platform = request.param("platform");
        List<JSONObject> versions = request.store().select("version",
                row -> row.getString("packageName").equals(packageName) && row.getString("platform").equals(platform));
        int page = Integer.parseInt(request.param("page", "1"));
        int limit = Integer.parseInt(request.param("limit", "10"));
        JSONArray rows = new JSONArray();
        // newest first
        for (int i = versions.size() - 1 - (page - 1) * limit; i >= 0 && rows.size() < limit; i--) {
            rows.add(versions.get(i));
        }
        return success().fluentPut("rows", rows).toJSONString();
    }

    static JSONObject success() {
        return new JSONObject(true).fluentPut("result", "success");
    }
}
