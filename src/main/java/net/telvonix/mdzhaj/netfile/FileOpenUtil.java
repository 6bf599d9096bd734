/*
 * Opens a network file through SingleFileOpenActivity, first asking for confirmation on mobile
 * data when no local copy is found. openFileDialog looks for a copy in the opening cache or the
 * download folder, and shows a CheckDialog only when neither counts, the OpenDownload preference
 * is unset and NetUtils.is3GAvailable is true. Confirming, or not needing to ask, leads to
 * openFile, which checks the file path and starts the activity.
 */
package net.telvonix.mdzhaj.netfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import net.telvonix.mdzhaj.entity.FileEntity;
import net.telvonix.mdzhaj.util.NetUtils;

public class FileOpenUtil {

    public static void openFileDialog(final Context context, final FileEntity fileEntity) {
        // Defaults to the "default" cache folder and a null action.
        openFileDialog(context, fileEntity, "default", null);
    }

    public static void openFileDialog(final Context context, final FileEntity fileEntity, String folderno) {
        openFileDialog(context, fileEntity, folderno, null);
    }

    public static void openFileDialog(final Context context, final FileEntity fileEntity, final String folderno, final String action) {

        boolean noti = true;
        File openfileDir = NetFilePath.getDiskCacheDir(context,
                folderno + File.separator + fileEntity.fileno);
        File file = new File(openfileDir, fileEntity.filename);
        SharedPreferences sharedPreferencesSingleFileOpen = context
                .getApplicationContext().getSharedPreferences("SingleFileOpen",
                        Context.MODE_PRIVATE);
        // A cached copy counts only when its SingleFileOpen preference, keyed by absolute path,
        // equals -1; otherwise the download folder path fileno/filename is checked.
        if (file.exists() && sharedPreferencesSingleFileOpen
                .getInt(file.getAbsolutePath(), 0) == -1) {
            noti = false;
        } else {
            // 判断downloaddir是否存在
            File downloadDir = new File(
                    NetFilePath.getDownloadDir(fileEntity.fileno)
                            + File.separator + fileEntity.filename);
            if (downloadDir.exists()) {
                noti = false;
            }
        }

        final SharedPreferences sharedPreferences = context
                .getSharedPreferences("NetstateIsxg", Context.MODE_PRIVATE);
        // All three must hold before asking: no usable local copy, no earlier "don't remind"
        // choice, and mobile data available.
        if (noti && !sharedPreferences.getBoolean("OpenDownload", false) && NetUtils.is3GAvailable(context)) {
            String netstate = "当前为2G/3G/4G网络，继续打开将消耗您的流量，是否继续？";
            CheckDialog cancelDialog = new CheckDialog(context, netstate,
                    "不再提醒", false, new CheckDialog.CheckDialogListener() {

                @Override
                public void negativeClick() {
                    // 取消

                }

                @Override
                public void checkedPositiveClick() {
                    // 确定// 不再提醒
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("NetstateIsxg", Context.MODE_PRIVATE);
                    // 存入数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saving true makes later calls skip this dialog.
                    editor.putBoolean("OpenDownload", true);
                    editor.commit();
                    FileOpenUtil.openFile(context, fileEntity, folderno, action);
                }

                @Override
                public void unchecPositiveClick() {
                    // 确定
                    FileOpenUtil.openFile(context, fileEntity, folderno, action);
                }
            });
            cancelDialog.show();
        } else {
            openFile(context, fileEntity, folderno, action);
        }
    }

    /**
     * 打开文件
     */
    public static void openFile(final Context context, final FileEntity fileEntity, final String folderno, String action) {

        // getDiskCacheDir throws IllegalArgumentException if folderno or fileno leads outside the
        // cache root.
        File openfileDir = NetFilePath.getDiskCacheDir(context,
                folderno + File.separator + fileEntity.fileno);
        // A filename that resolves outside the folder, such as "../x.pdf", makes this return
        // without opening anything.
        if (!isInside(openfileDir, new File(openfileDir, fileEntity.filename))) {
            return;
        }
        Intent intent = new Intent(context, SingleFileOpenActivity.class);
        intent.putExtra("fileno", fileEntity.fileno);
        intent.putExtra("filename", fileEntity.filename);
        intent.putExtra("modifytime", fileEntity.modifytime);
        intent.putExtra("folderno", folderno);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Compares canonical paths and requires the separator after dir, so dir itself and a sibling
     * such as dir2 fail; an IOException also yields false.
     */
    private static boolean isInside(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
