/*
 * Checks the app store for a newer version of this package and, when one exists, asks the user
 * whether to download it. update() fetches the first row of the version list through
 * getAppVersionList, compares its versionCode with the installed versionName using isNeedUpdate,
 * then shows a dialog whose yes button starts a FileDownLoad to external storage. The static
 * firstCheck flag is shared by all instances: automatic checks run only once per process, while
 * manual checks always run and toast when no update is found.
 */
package net.telvonix.mdzhaj.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.VersionInfoBean;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.util.FileDownLoad;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;

public class AppUpdate {
    private Context context;
    private boolean isAutoCheck;
    private String filePath; //下载路径

    /**
     * Cleared by the first update() call that proceeds, auto or manual, so every later auto-check
     * instance does nothing.
     */
    private static boolean firstCheck = true;

    public AppUpdate(Context context,boolean isAutoCheck){
        this.context=context;
        this.isAutoCheck=isAutoCheck;
    }

    public void update() {
        if (!isAutoCheck||firstCheck){
            firstCheck = false;
            getAppVersionList(context, 1, 1, new ParseCallback<VersionInfoResp>() {
                @Override
                public void complete(Exception e, VersionInfoResp resp) {
                    // A null response, a result other than "success" or an empty rows list all
                    // fall to the else branch, which toasts only for manual checks.
                    if (resp != null && "success".equals(resp.getResult()) && resp.getRows().size() > 0) {
                        final VersionInfoBean info = resp.getRows().get(0);//获取第一个信息
                        // Index 1 of getPkgAndVer is the installed versionName, an empty string if
                        // the package lookup failed.
                        String localVersion = getPkgAndVer(context)[1];
                        String versionId = info.versionCode;
                        //服务器端的版本比本地的新
                        if (isNeedUpdate(localVersion, versionId)) {
                            String appUpdateDescription = info.description;
                            if (TextUtils.isEmpty(appUpdateDescription)) {
                                appUpdateDescription = "有新版本，是否更新？";
                            }
                            // A forcedUpdate of "1" makes the dialog non-cancelable, so back or an
                            // outside tap cannot dismiss it.
                            new AlertDialog.Builder(context)
                                    .setCancelable(TextUtils.equals("1", info.forcedUpdate) ? false : true)
                                    .setTitle("软件升级")
                                    .setMessage(appUpdateDescription)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The file is named after the server versionCode, e.g.
                                            // versionId "2.1.0" gives HSE-2.1.0.apk under kkfd/app
                                            // on external storage.
                                            filePath = Environment.getExternalStorageDirectory() + "/kkfd/app/HSE-" + versionId + ".apk";
                                            File file = new File(filePath);
                                            // Any earlier file at this path is deleted before the
                                            // download is started.
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                            FileDownLoad fileDownLoad = new FileDownLoad(context, info.url, filePath);
                                            fileDownLoad.download();
                                        }
                                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining a forced update closes the screen; this cast needs
                                    // the dialog's context to be an Activity.
                                    if (TextUtils.equals("1", info.forcedUpdate)) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }).show();
                        } else {
                            if (!isAutoCheck) {
                                Toast.makeText(context, R.string.profile_software_upgrade, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (!isAutoCheck) {
                            Toast.makeText(context, R.string.profile_software_upgrade, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    //根据包名从服务器获取应用的版本列表
    public static void getAppVersionList(final Context context, int page,
                                         int limit, final ParseCallback callback) {
        // Posts the package name, platform "A" and paging values to the getAllVersionList
        // endpoint; the callback always gets exactly one of an exception or the parsed response.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("packageName", getPkgAndVer(context)[0]);
        params.addBodyParameter("platform", "A");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        String url = AppConfig.appStoreUrl + "getAllVersionList";
        httpUtils.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("getVersionList", responseInfo.result);
                        VersionInfoResp result = null;
                        try {
                            // A fastjson parse error is swallowed and leaves result null, which is
                            // reported as a data exception rather than thrown.
                            result = JSON.parseObject(responseInfo.result, VersionInfoResp.class);
                        } catch (Exception e) {

                        }
                        if (result == null) {
                            callback.complete(new Exception("数据异常"), null);
                        } else {
                            callback.complete(null, result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callback.complete(new Exception("无法连接到服务器"), null);
                    }
                });
    }

    //当服务器端版本比当前版本新时，返回true
    private boolean isNeedUpdate(String local, String server) {
        // Compares dot-separated numeric parts left to right and the first differing part decides:
        // for local "1.2" and server "1.10", the parts 1 match, then 10 > 2 gives true, where a
        // plain string comparison would not.
        String[] tempL = local.split("\\.");
        String[] tempS = server.split("\\.");

        int maxLength = Math.max(tempL.length, tempS.length);
        for (int i = 0; i < maxLength; i++) {
            // A shorter version is padded with zeros, so "1.2" against "1.2.0" compares 0 with 0
            // at the end and returns false.
            int partL = i < tempL.length ? parseVersionPart(tempL[i]) : 0;
            int partS = i < tempS.length ? parseVersionPart(tempS[i]) : 0;
            if (partS != partL) {
                return partS > partL;
            }
        }
        // Equal versions, or a server version lower than the local one, need no update.
        return false;
    }

    private int parseVersionPart(String part) {
        try {
            // A part that is not a plain integer, such as "0-beta", counts as 0, so "1.0-beta"
            // compares like "1.0".
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //获取包名和版本号
    public static String[] getPkgAndVer(Context context) {
        // Returns {packageName, versionName}; if the lookup fails both entries are empty strings.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            String version = pi.versionName;
            String pakage = pi.packageName;
            return new String[]{pakage, version};
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[]{"", ""};
    }

}
