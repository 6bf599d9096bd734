/*
 * Builds server requests for attachments and avatars: multipart uploads through HttpUtils, and
 * download URLs assembled with UrlGenerater from the user id and org number held on App.ctx.
 * Attachment uploads first replace photo files the helper accepts with a revised copy, then post
 * them with the table name and key value to a host read from the "address" preferences. Avatar
 * display, avatar cache clearing and the avatar URL all go through getHeadUrl, so one string keys
 * the image loader caches. The download URLs differ by their type parameter: 1 for breakpoint
 * downloads, 2 for normal downloads and 3 for avatars.
 */
package net.telvonix.mdzhaj.netfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.netfile.entity.UrlGenerater;
import net.telvonix.mdzhaj.util.FileExtUtil;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PhotoUtil;
import net.telvonix.mdzhaj.util.PhotoUtils;

public class NetFileUtil {

	/**
	 * Wraps the single file in a one-element list so both overloads share one upload path.
	 */
	public static void uploadAttach_normal(String table, String pkValue, File file,RequestCallBack<String> requestCallBack) {
		List<File> fileList = new ArrayList<File>();
		fileList.add(file);
		uploadAttach_normal(table,pkValue,fileList,requestCallBack);
	}

    public static void uploadAttach_normal(String table, String pkValue,List<File> fileList, RequestCallBack<String> requestCallBack) {
        // Built with an explicit 180000 argument, unlike uploadAvatar, which uses the no-argument
        // constructor.
        HttpUtils httpUtils = new HttpUtils(180000);
        RequestParams params = new RequestParams();
        MultipartEntity multipartEntity = new MultipartEntity();
        for (File file : fileList) {
			// Files the helper accepts are replaced by the copy that reviseAndCopyBitmap returns,
			// so the uploaded part is that copy and not the caller's file; other files go as
			// given.
			if(FileExtUtil.isCanCompressPhotoFile(file.getAbsolutePath())){
				file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
			}
            // Every file goes under the same part name "upfile", one part per list entry; an empty
            // list sends only the text fields.
            multipartEntity.addPart("upfile", new FileBody(file));
        }
        // If a StringBody throws, the exception is printed and the request is still sent with the
        // text parts added before it.
        try {
            multipartEntity.addPart("userid", new StringBody(App.ctx.getUserId_2()));
            multipartEntity.addPart("orgno", new StringBody(App.ctx.getOrgNo()));
            multipartEntity.addPart("tabNam", new StringBody(table));
            multipartEntity.addPart("keyNo", new StringBody(pkValue));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.setBodyEntity(multipartEntity);
        // Unlike the download URLs, this address is built here from the ip and port preferences,
        // read again on every call, rather than through UrlGenerater.
        SharedPreferences sp = App.ctx.getSharedPreferences("address", Context.MODE_PRIVATE);
        String ip = sp.getString("ip", null);
        String port = sp.getString("port", null);
        String url = "http://"+ip+":"+port + "/Liems/mobileUploadFileServlet?type=2";
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);

    }

    /**
     * 获取断点下载文件的URl
     * 
     * @param fileid
     * @return
     */
    public static String getUrlForBreakpointDownload(String fileid) {
        return getUrlForBreakpointDownload(fileid, "mobileDownloadFileService");
    }

    /**
     * 获取断点下载文件的URl
     * 
     * @param fileid
     * @return
     */
    public static String getUrlForBreakpointDownload(String fileid, String action) {
        // The action is handed to UrlGenerater with App.ctx; the one-argument overload supplies
        // mobileDownloadFileService.
        UrlGenerater urlGenerater = new UrlGenerater(App.ctx, action);
        urlGenerater.addParam("orgno", App.ctx.getOrgNo());
        urlGenerater.addParam("userid", App.ctx.getUserId_2());
        urlGenerater.addParam("assettype", "1");// 1固定
        urlGenerater.addParam("fileno", fileid);
        urlGenerater.addParam("type", "1");
        return urlGenerater.getUrl();
    }

    /**
     * 获取文件下载的URl
     * 
     * @param fileno
     * @return
     */
    public static String getUrlForNormalDownload(String fileno) {
        return getUrlForNormalDownload(fileno, null);
    }

    /**
     * 获取文件下载的URl
     * 
     * @param fileno
     * @return
     */
    public static String getUrlForNormalDownload(String fileno, String action) {
        // A null action falls back to mobileDownloadFileService, so both overloads use the same
        // service unless a caller names another. The file number goes under docId here, not fileno
        // as in breakpoint URLs.
        action = (action == null ? "mobileDownloadFileService" : action);
        UrlGenerater urlGenerater = new UrlGenerater(App.ctx, action);
        urlGenerater.addParam("orgno", App.ctx.getOrgNo());
        urlGenerater.addParam("userid", App.ctx.getUserId_2());
        urlGenerater.addParam("type", "2");
        urlGenerater.addParam("docId", fileno);
        return urlGenerater.getUrl();
    }

    /**
     * 加载头像
     * 
     * @param context
     * @param imageView
     * @param headid
     */
    public static void loadAvatar(Context context, ImageView imageView, String headid) {
        // Uses the same URL as clearHeadIcon, so once that URL is cleared from the caches the next
        // display fetches the image again.
        String uri = getHeadUrl(headid);
        ImageLoader.getInstance().displayImage(uri, imageView, PhotoUtils.avatarImageOptions);
    }

    /**
     * 上传头像
     * 
     * @param file
     * @param requestCallBack
     */
    public static void uploadAvatar(File file, RequestCallBack<String> requestCallBack) {
        // Unlike attachment uploads, the file is added as the plain body parameter "file", and the
        // URL comes from App.ctx.getUrlPath().
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", App.ctx.getUserId_2());
        params.addBodyParameter("orgno", App.ctx.getOrgNo());
        params.addBodyParameter("type", "3");
        params.addBodyParameter("pgmid", "B1CMD00750");
		// Every avatar goes through reviseAndCopyBitmap with no extension check, so the uploaded
		// file is the returned copy.
		file = PhotoUtil.reviseAndCopyBitmap(file.getAbsolutePath());
        params.addBodyParameter("file", file);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrlPath() + "mobileUploadFileServlet?type=3", params,
                requestCallBack);
    }

    /**
     * The image loader caches by URI, so loadAvatar and clearHeadIcon match only while both build
     * the URL here; any change to these parameters affects both.
     */
    public static String getHeadUrl(String headid) {
        UrlGenerater urlGenerater = new UrlGenerater(App.ctx, "mobileDownloadFileService");
        urlGenerater.addParam("orgno", App.ctx.getOrgNo());
        urlGenerater.addParam("userid", App.ctx.getUserId_2());
        urlGenerater.addParam("type", "3");
        urlGenerater.addParam("headid", headid);
        return urlGenerater.getUrl();
    }

    /**
     * 清除头像缓存以便最新的重新加载
     */
    public static void clearHeadIcon(String headid) {
        String uri = getHeadUrl(headid);
        // Both memory and disk entries are removed; clearing only the memory cache would still let
        // the loader take the old image from disk.
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
    }
}
