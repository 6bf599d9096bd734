// Stand-in for the plant's server: a response of the plant server stand-in.
package plantserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status, content type, body bytes and extra headers of one answer. */
public final class Response {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** Whether a Range request may get part of the body (files). */
    final boolean ranges;

    private Response(int status, String contentType, byte[] body, boolean ranges) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
        this.ranges = ranges;
    }

    /** Text, typed as JSON when it looks like JSON. */
    public static Response text(int status, String text) {
        String body = text == null ? "" : text;
        String trimmed = body.trim();
        String type = trimmed.startsWith("{") || trimmed.startsWith("[")
                ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8";
        return new Response(status, type, body.getBytes(StandardCharsets.UTF_8), false);
    }

    public static Response notFound(String message) {
        return text(404, message);
    }

    /** A file's bytes, offered for download under its name; Range requests are answered. */
    public static Response file(String filename, String contentType, byte[] bytes) {
        Response response = new Response(200,
                contentType == null ? "application/octet-stream" : contentType, bytes, true);
        if (filename != null) {
            response.headers.put("Content-Disposition",
                    "attachment; filename*=UTF-8''" + Request.encode(filename));
        }
        response.headers.put("Accept-Ranges", "bytes");
        return response;
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
