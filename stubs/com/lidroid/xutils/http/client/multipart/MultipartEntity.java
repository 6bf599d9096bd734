// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body built from named parts, in the order they were added
 * (a name may repeat, e.g. several files under "upfile"). Names, file names and text are UTF-8.
 */
public class MultipartEntity extends AbstractHttpEntity {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHES = {'-', '-'};

    private static final class Part {
        final String name;
        final ContentBody body;

        Part(String name, ContentBody body) {
            this.name = name;
            this.body = body;
        }
    }

    private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
    private final List<Part> parts = new ArrayList<Part>();

    public MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentBody body) {
        if (name == null || body == null) {
            throw new IllegalArgumentException("Part name and body may not be null");
        }
        parts.add(new Part(name, body));
    }

    private byte[] partHeader(Part part) {
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition: form-data; name=\"").append(quote(part.name)).append('"');
        if (part.body.getFilename() != null) {
            sb.append("; filename=\"").append(quote(part.body.getFilename())).append('"');
        }
        sb.append("\r\nContent-Type: ").append(part.body.getMimeType()).append("\r\n\r\n");
        return sb.toString().getBytes(UTF_8);
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public long getContentLength() {
        byte[] boundaryBytes = boundary.getBytes(UTF_8);
        long length = 0;
        for (Part part : parts) {
            long bodyLength = part.body.getContentLength();
            if (bodyLength < 0) {
                return -1;
            }
            length += DASHES.length + boundaryBytes.length + CRLF.length
                    + partHeader(part).length + bodyLength + CRLF.length;
        }
        return length + DASHES.length + boundaryBytes.length + DASHES.length + CRLF.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] boundaryBytes = boundary.getBytes(UTF_8);
        for (Part part : parts) {
            out.write(DASHES);
            out.write(boundaryBytes);
            out.write(CRLF);
            out.write(partHeader(part));
            part.body.writeTo(out);
            out.write(CRLF);
        }
        out.write(DASHES);
        out.write(boundaryBytes);
        out.write(DASHES);
        out.write(CRLF);
        out.flush();
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        writeTo(buffer);
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
