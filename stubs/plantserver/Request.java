// Stand-in for the plant's server: a request as the plant server stand-in's endpoints see it.
package plantserver;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its endpoint name, the parameters of the query string and of a form-urlencoded
 * or multipart body in one map (UTF-8, in the order sent; a name may repeat), the uploaded files,
 * the headers and the store.
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class UploadedFile {
        private final String field;
        private final String filename;
        private final String contentType;
        private final byte[] bytes;

        UploadedFile(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The form field name it was sent under. */
        public String getField() {
            return field;
        }

        public String getFilename() {
            return filename;
        }

        public String getContentType() {
            return contentType;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    private final String method;
    private final String path;
    private final String endpoint;
    private final Map<String, List<String>> params;
    private final List<UploadedFile> files;
    private final Map<String, String> headers;
    private final String body;
    private final Store store;

    Request(String method, String path, String endpoint, Map<String, List<String>> params,
            List<UploadedFile> files, Map<String, String> headers, String body, Store store) {
        this.method = method;
        this.path = path;
        this.endpoint = endpoint;
        this.params = params;
        this.files = files;
        this.headers = headers;
        this.body = body;
        this.store = store;
    }

    public String method() {
        return method;
    }

    /** The request path without the query string. */
    public String path() {
        return path;
    }

    /** The last segment of the path, which the request was routed by. */
    public String endpoint() {
        return endpoint;
    }

    /** The first value sent under name, or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value sent under name, or def when it is missing or empty. */
    public String param(String name, String def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : value;
    }

    /** All values sent under name, in order. */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    public Map<String, List<String>> paramMap() {
        return Collections.unmodifiableMap(params);
    }

    /** Every parameter with its first value, as a JSON object (e.g. to keep a submitted form). */
    public JSONObject form() {
        JSONObject form = new JSONObject(true);
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            form.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        return form;
    }

    public List<UploadedFile> files() {
        return Collections.unmodifiableList(files);
    }

    /** The files sent under the field name, in order. */
    public List<UploadedFile> files(String field) {
        List<UploadedFile> result = new ArrayList<UploadedFile>();
        for (UploadedFile file : files) {
            if (file.getField().equals(field)) {
                result.add(file);
            }
        }
        return result;
    }

    /** A request header (name in any case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The body as text when it was neither a form nor multipart, else "". */
    public String body() {
        return body;
    }

    public Store store() {
        return store;
    }

    @Override
    public String toString() {
        return method + " " + endpoint + " " + params + (files.isEmpty() ? "" : " files=" + files.size());
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the pairs of a query string or form-urlencoded body to params. */
    static void parseUrlEncoded(String text, Map<String, List<String>> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(params, name, value);
        }
    }

    static void add(Map<String, List<String>> params, String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    /** Adds the fields and files of a multipart/form-data body. */
    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params,
                               List<UploadedFile> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[end - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                addPart(headerText, content, params, files);
            }
            pos = next;
        }
    }

    private static void addPart(String headerText, byte[] content, Map<String, List<String>> params,
                                List<UploadedFile> files) {
        String name = null;
        String filename = null;
        String type = null;
        String charset = "UTF-8";
        for (String line : headerText.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = attribute(value, "name");
                filename = attribute(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
                String cs = attribute(value, "charset");
                if (cs != null) {
                    charset = cs;
                }
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.add(new UploadedFile(name, filename, type, content));
        } else {
            try {
                add(params, name, new String(content, charset));
            } catch (UnsupportedEncodingException e) {
                add(params, name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** The value of attr="..." (or attr=...) in a header value, or null. */
    static String attribute(String header, String attr) {
        int n = header.length();
        int i = 0;
        while (i < n) {
            while (i < n && (header.charAt(i) == ';' || Character.isWhitespace(header.charAt(i)))) {
                i++;
            }
            int keyStart = i;
            while (i < n && header.charAt(i) != '=' && header.charAt(i) != ';') {
                i++;
            }
            String key = header.substring(keyStart, i).trim();
            String value = null;
            if (i < n && header.charAt(i) == '=') {
                i++;
                while (i < n && header.charAt(i) == ' ') {
                    i++;
                }
                StringBuilder sb = new StringBuilder();
                if (i < n && header.charAt(i) == '"') {
                    for (i++; i < n && header.charAt(i) != '"'; i++) {
                        char c = header.charAt(i);
                        if (c == '\\' && i + 1 < n) {
                            c = header.charAt(++i);
                        }
                        sb.append(c);
                    }
                    i++;
                    value = sb.toString();
                } else {
                    while (i < n && header.charAt(i) != ';') {
                        sb.append(header.charAt(i++));
                    }
                    value = sb.toString().trim();
                }
            }
            if (key.equalsIgnoreCase(attr)) {
                return value;
            }
        }
        return null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
