// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/** The content of one part of a multipart/form-data body. */
public abstract class ContentBody {

    /** The file name sent with the part, or null for a plain field. */
    public abstract String getFilename();

    public abstract String getMimeType();

    /** Length in bytes, -1 when not known. */
    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
