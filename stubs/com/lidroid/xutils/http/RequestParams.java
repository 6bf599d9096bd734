// Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), not served by any registry.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request: query string parameters, body fields, files, headers, or a
 * whole body entity. The body is form-urlencoded (UTF-8), multipart/form-data when files are
 * added, or the entity given.
 */
public class RequestParams {

    private static final String CHARSET = "UTF-8";

    // HttpUtils (the app's wrapper) reads this list by reflection under this name.
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
    private final List<String> fileNames = new ArrayList<String>();
    private final List<ContentBody> fileBodies = new ArrayList<ContentBody>();
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileNames.add(name);
        fileBodies.add(new FileBody(file));
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    /** The whole body: once set, body fields and files are not sent. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * The request body these parameters make, or null when there is none: the entity set, else
     * multipart/form-data when there are files, else the body fields form-urlencoded.
     */
    public HttpEntity getEntity() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        try {
            if (!fileBodies.isEmpty()) {
                MultipartEntity entity = new MultipartEntity();
                for (NameValuePair pair : bodyParams) {
                    entity.addPart(pair.getName(), new StringBody(pair.getValue()));
                }
                for (int i = 0; i < fileBodies.size(); i++) {
                    entity.addPart(fileNames.get(i), fileBodies.get(i));
                }
                return entity;
            }
            if (bodyParams.isEmpty()) {
                return null;
            }
            return new UrlEncodedFormEntity(bodyParams, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    List<NameValuePair> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : queryStringParams) {
            sb.append(sb.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(pair.getValue());
        }
        for (NameValuePair pair : bodyParams) {
            sb.append(sb.length() == 0 ? "" : "&").append(pair.getName()).append('=').append(pair.getValue());
        }
        for (int i = 0; i < fileBodies.size(); i++) {
            sb.append(sb.length() == 0 ? "" : "&").append(fileNames.get(i)).append('=')
                    .append(fileBodies.get(i).getFilename());
        }
        return sb.toString();
    }
}
