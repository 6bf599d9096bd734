/*
 * Downloads a file to a given path and offers to install it as an app. The constructor at once
 * shows a non-cancelable "downloading" dialog and prepares a progress notification; download()
 * then fetches the file and updates notification id 0 as bytes arrive. On success or failure, the
 * notification and the dialog are removed and a new dialog asks whether to install or to retry.
 * The context must be able to show dialogs, since one is shown from the constructor.
 */
package net.telvonix.mdzhaj.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import net.telvonix.mdzhaj.R;

public class FileDownLoad {

    private String url;//设置下载的地址
    private String FILE_PATH;
    private Context context;
    private NotificationManager manager;
    NotificationCompat.Builder mBuilder;
    private AlertDialog dialog;

    /**
     * 更新接口
     *
     * @param context
     * @param url       下载地址
     * @param file_path 保存文件路径
     */
    public FileDownLoad(Context context, String url, String file_path) {
        super();
        this.context = context;
        this.url = url;
        this.FILE_PATH = file_path;
        // Because this runs in the constructor, creating a FileDownLoad shows the dialog even
        // before download() is called.
        initNotify();

    }


    private void initNotify() {
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT);
        mBuilder.setOngoing(true).setSmallIcon(R.drawable.icon);
        mBuilder.setTicker("智慧SEP平台更新开始...");
        dialog = new AlertDialog.Builder(context).setCancelable(false).setMessage("正在下载中").create();
        dialog.show();
    }

    //启动下载
    public void download() {
        File apkfile = new File(FILE_PATH);
        // Any old file at the path is removed first, so resume has nothing to continue from and
        // the file is fetched in full.
        if (apkfile.exists()) {
            apkfile.delete();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, FILE_PATH, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                manager.cancel(0);
                dialog.dismiss();

                //下载完成，弹出dialog询问是否安装
                new AlertDialog.Builder(context).setTitle("智慧SEP平台").setMessage("更新完成，立即安装？").setCancelable(false)
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appInstall();
                    }
                }).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                manager.cancel(0);
                dialog.dismiss();
                new AlertDialog.Builder(context).setTitle("智慧SEP平台").setMessage("更新失败，是否重试？").setCancelable(false)
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry rebuilds the notification and shows a fresh dialog, since the
                        // old one was dismissed above, and then downloads again.
                        initNotify();
                        download();
                    }
                }).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // For example, 3,000,000 of 12,000,000 bytes gives 25; the notification is posted
                // only here, so it first appears with the first progress update.
                int progress = (int) (current * 100 / total);
                mBuilder.setContentTitle("智慧SEP平台");
                mBuilder.setContentText("已下载" + progress + "%");
                mBuilder.setProgress(100, progress, false);
                manager.notify(0, mBuilder.build());
            }
        });
    }

    //apk安装
    private void appInstall() {
        File appFile = new File(FILE_PATH);
        // Installation starts only if the file is still present at FILE_PATH.
        if (appFile.exists())
            context.startActivity(IntentUtils
                    .getInstallAppIntent(context, appFile));
    }
}
