/*
 * Sends a POST with one text field, one file and one header through HttpUtils to a route on the
 * test server. It then waits until the server has recorded the request and checks that all three
 * arrived intact.
 */
package net.telvonix.mdzhaj.util.HttpUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.util.Utils;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import plantserver.Request;

import static org.junit.Assert.assertEquals;

public class HttpUtilsTest extends ServerTestCase {

    @Test
    public void aRequestToTheWebserviceKeepsItsFilesAndHeadersBesideItsEncryptedFields() throws Exception {
        // The route answers with a fixed success body. The test checks only what the server
        // received, so both callbacks stay empty.
        server.register("uploadCheckPhoto", request -> "{\"result\":\"success\"}");
        File photo = File.createTempFile("check", ".jpg");
        // Three bytes, so a received file length of 3 shows the upload arrived whole.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyNo", "D-7");
        params.addBodyParameter("upfile", photo);
        params.addHeader("X-Check", "D-7");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("uploadCheckPhoto"), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
        // The request may complete after send returns, so the test polls until the route has
        // recorded one before reading it.
        await(() -> !server.getRequests("uploadCheckPhoto").isEmpty());
        Request sent = server.getRequests("uploadCheckPhoto").get(0);
        assertEquals("D-7", sent.param("keyNo"));
        assertEquals(3, sent.files("upfile").get(0).getBytes().length);
        assertEquals("D-7", sent.header("X-Check"));
    }
}
