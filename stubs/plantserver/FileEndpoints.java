// Stand-in for the plant's server: its file upload and download, which every module's
// attachments use.
package plantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Upload (mobileUploadFileServlet) keeps each file of a multipart body as a row of table
 * "attachment" (fileno, filename, fileext, filesize, filetype, modifytime and the record it
 * belongs to: tabNam, keyNo, stage, businessType, pgmid, userid, orgno; type 3 is an avatar,
 * headid = userid) with its bytes under fileno. Download (mobileDownloadFileService with
 * fileno, docId or for type 3 headid; ShowFileContent with docId) serves them back.
 */
public final class FileEndpoints {

    public static final String TABLE = "attachment";

    private static final String[] RECORD_KEYS = {"tabNam", "keyNo", "stage", "businessType", "pgmid", "orgno"};

    private FileEndpoints() {
    }

    static void register(PlantServer server) {
        server.register("mobileUploadFileServlet", FileEndpoints::upload);
        server.registerRaw("mobileDownloadFileService", FileEndpoints::download);
        server.registerRaw("ShowFileContent", FileEndpoints::download);
    }

    /** The files kept for one record (tabNam, keyNo), oldest first. */
    public static List<JSONObject> listFor(Store store, final String tabNam, final String keyNo) {
        return store.select(TABLE, row -> tabNam != null && tabNam.equals(row.getString("tabNam"))
                && keyNo != null && keyNo.equals(row.getString("keyNo")));
    }

    /** Answers {"result":"success","files":[rows kept]}. */
    static String upload(Request request) {
        Store store = request.store();
        String type = request.param("type", "2");
        String userid = request.param("userid", "");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray kept = new JSONArray();
        for (Request.UploadedFile file : request.files()) {
            String filename = file.getFilename();
            int dot = filename.lastIndexOf('.');
            JSONObject row = new JSONObject(true);
            row.put("fileno", store.nextId());
            row.put("filename", filename);
            row.put("fileext", dot < 0 ? "" : filename.substring(dot + 1));
            row.put("filesize", String.valueOf(file.getBytes().length));
            row.put("filetype", "file");
            row.put("modifytime", now);
            for (String key : RECORD_KEYS) {
                String value = request.param(key);
                if (value != null) {
                    row.put(key, value);
                }
            }
            row.put("userid", userid);
            row.put("type", type);
            row.put("field", file.getField());
            if ("3".equals(type)) {
                row.put("headid", userid);
            }
            store.putBlob(row.getString("fileno"), file.getBytes());
            store.insert(TABLE, row);
            kept.add(row);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("result", "success");
        answer.put("files", kept);
        return answer.toJSONString();
    }

    /** The file's bytes, or 404 when there is no such file. */
    static Response download(Request request) {
        Store store = request.store();
        JSONObject row = null;
        if ("3".equals(request.param("type")) && request.param("headid") != null) {
            List<JSONObject> avatars = store.findAll(TABLE, "headid", request.param("headid"));
            row = avatars.isEmpty() ? null : avatars.get(avatars.size() - 1);
        } else {
            String id = request.param("fileno", request.param("docId"));
            if (id != null) {
                row = store.find(TABLE, "fileno", id);
            }
        }
        byte[] bytes = row == null ? null : store.blob(row.getString("fileno"));
        if (bytes == null) {
            return Response.notFound("文件不存在");
        }
        String filename = row.getString("filename");
        return Response.file(filename, URLConnection.guessContentTypeFromName(filename), bytes);
    }
}
