/*
 * Sends attachment requests to the server and loads remote images. uploadAttach_normal builds one
 * multipart body with a part for each file, shrinking photos through PhotoUtil first. It then adds
 * the user, organisation and record fields and posts the body to the upload servlet. deleteAttach
 * posts a file number to the web service, and loadImage hands a URL to the shared image loader.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

/**
 * 附件上传、删除和图片加载
 */
public class UploadDownloadUtil {

    /**
     * 上传一组附件到业务记录（表名+主键）下。每个文件以map的key（唯一序号）为表单字段名，
     * 照片先压缩再上传
     *
     * @return 请求句柄，可用于取消上传
     */
    public static HttpHandler<String> uploadAttach_normal(String tblNam, String pkValue, String pgmid,
                                                          Map<String, File> fileMap, RequestCallBack<String> callBack) {
        HttpUtils httpUtils = new HttpUtils(180000);
        MultipartEntity multipartEntity = new MultipartEntity();
        // Part names are the map keys, so each key must be unique in the form. A photo that
        // FileExtUtil reports as compressible is replaced by its processed copy in the thumb
        // folder, or by the original file when processing fails.
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            File file = entry.getValue();
            if (FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())) {
                file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
            }
            multipartEntity.addPart(entry.getKey(), new FileBody(file));
        }
        // The form fields are added after all the file parts. StringBody declares
        // UnsupportedEncodingException, which is why they are grouped in this try.
        try {
            multipartEntity.addPart("userid", new StringBody(Utils.getUserId()));
            multipartEntity.addPart("orgno", new StringBody(Utils.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(tblNam));
            multipartEntity.addPart("keyNo", new StringBody(pkValue));
            // A null pgmid is sent as an empty string because StringBody needs text.
            multipartEntity.addPart("pgmid", new StringBody(pgmid == null ? "" : pgmid));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.setBodyEntity(multipartEntity);
        // The servlet address comes from getServeLetUrl, so the query "type=2" is appended after
        // "/Liems/". The returned handle lets the caller cancel the upload.
        return httpUtils.sendSafe(HttpRequest.HttpMethod.POST,
                Utils.getServeLetUrl("mobileUploadFileServlet?type=2"), params, callBack);
    }

    /**
     * 删除服务器上的附件
     */
    public static void deleteAttach(String fileno, RequestCallBack<String> callBack) {
        // The base request parameters come from App.ctx.getParams_2(), and fileno is added on top
        // of them.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("fileno", fileno);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("deleteAttach"), params, callBack);
    }

    /**
     * 加载网络图片到控件，缓存到内存和磁盘
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // New options are built on each call. considerExifParams makes the loader rotate JPEGs by
        // their EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
