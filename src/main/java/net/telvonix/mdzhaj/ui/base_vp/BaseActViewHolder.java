/*
 * Binds data of type T into activity views and submits the attachments they collect. The
 * constructor calls initView, changeState and changeEnable, in that order. checkNecessary then
 * validates the KVWidget views registered through addViews. saveOrUpdateSuccessComm gathers image,
 * voice and compressed video files, uploads them through uploadImage, and on failure stores them
 * as a JSON FileHolder in LocalStorage for later upload. One CustomProgressDialog, created lazily,
 * covers both video compression and upload.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.leancloud.chatkit.kit.SimpleListener;
import cn.leancloud.chatkit.utils.LCIMPathUtils;

import com.alibaba.fastjson.JSON;
import com.example.form.KVWidget;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.vincent.videocompressor.VideoCompress;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.safe_manager.RefreshEvent;
import net.telvonix.mdzhaj.ui.team_meeting.UploadFilesActivity;
import net.telvonix.mdzhaj.ui.team_meeting.act.BeforeMeetingInfoActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.EditImageLayout;
import net.telvonix.mdzhaj.ui.view.VoicePlayButton;
import net.telvonix.mdzhaj.util.LocalStorage;
import net.telvonix.mdzhaj.util.ToastUtil;
import net.telvonix.mdzhaj.util.UploadDownloadUtil;
import net.telvonix.mdzhaj.util.Utils;
import net.telvonix.mdzhaj.util.video.VideoLayout;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActViewHolder<T> {

    /**
     * Views that checkNecessary scans; addViews replaces the whole list, so only the last call's
     * views are validated.
     */
    protected List<View> mViews;

    /**
     * Fixed at construction; canOperate returns it and changeEnable receives it.
     */
    private boolean flag;
    private FragmentActivity mAct;


    /**
     * initView runs inside this constructor, so subclass field initializers have not yet run when
     * it executes; it must not rely on them.
     */
    protected BaseActViewHolder(FragmentActivity act, boolean flag) {
        mViews = new ArrayList<>();
        this.mAct = act;
        this.flag = flag;
        initView();
        changeState();
        // Runs after changeState, so enable state is applied to views that initView has already
        // found.
        changeEnable(this.flag);
    }

    public BaseActViewHolder(FragmentActivity act) {
        this( act, false );
    }

    protected FragmentActivity getActivity() {
        return mAct;
    }

    /**
     * Looks the id up in the whole activity layout, not in a detached view, so initView can only
     * find views that are already set as content.
     */
    @Nullable

    public <V extends View> V findViewById(@IdRes int id){
        return  getActivity().findViewById(id);
    }

    /**
     * Finds views and should call addViews with any KVWidget that checkNecessary must validate.
     */
    protected abstract void initView();

    protected void changeState() {
    }

    protected void changeEnable(boolean enable) {
    }

    /**
     * Fills the views from one record.
     */
    public abstract void inject(T data);

    /**
     * Returns null unless a subclass builds the request body.
     */
    public JSONObject createPostBody() {
        return null;
    }


    /**
     * Walks mViews in order and skips anything that is not a KVWidget; with an empty list it
     * returns true.
     */
    public boolean checkNecessary() {
        for (View mViews : mViews) {
            if (!(mViews instanceof KVWidget)) {
                continue;
            }
            //noinspection all
            KVWidget kv = (KVWidget) mViews;
            String v = kv.getValue();
            // Only a widget marked necessary with a null or empty value fails, so optional empty
            // fields pass.
            if (kv.isNecessity() && TextUtils.isEmpty(v)) {
                ((ViewGroup) kv.getValueView().getParent()).setBackgroundResource(R.drawable.error_bg);
                // The prompt before the key depends on isNeedArrow: picker-style widgets get a
                // select prompt and others a fill-in prompt.
                ToastUtil.shortToast(getActivity(), String.format(Locale.getDefault(), "%s%s", kv.isNeedArrow() ? "请选择" : "请填写", kv.getKey()));
                // Stops at the first failure, so widgets after it keep whatever background they
                // had, while earlier passing ones were reset to no background.
                return false;
            }
            ((ViewGroup) kv.getValueView().getParent()).setBackgroundResource( 0 );
        }
        return true;
    }

    public boolean canOperate() {
        return flag;
    }

    /**
     * Array order becomes validation order, and that order decides which missing field is reported
     * first.
     */
    protected void addViews(View... views) {
        mViews.clear();
        mViews.addAll( Arrays.asList( views ) );
    }

    public List<View> getViews() {
        return mViews;
    }

    /**
     * Created on first use and reused, so repeated show calls reuse one dialog instead of stacking
     * new ones.
     */
    private CustomProgressDialog progressDialog;

    protected void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog( getActivity() );
        }
        progressDialog.show( msg );
    }

    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Call after the record itself is saved: pkValue must be non-empty or uploadImage skips the
     * upload and reports success. On success it calls uploadCallBack if set, goes back when
     * canGoBack is true, and posts RefreshEvent. On failure it queues the files, with msg as their
     * description.
     */
    protected void saveOrUpdateSuccessComm(final String tblNam, final String pkValue, final String pgmId, EditImageLayout images,
                                           VoicePlayButton repair_checkin_add_voice_btn, VideoLayout videolayout,
                                           final BeforeMeetingInfoActivity.uploadCallBack uploadCallBack,
                                           final boolean canGoBack,final String msg) {
        // Filled synchronously with images and voice, and asynchronously with the video once
        // compression finishes, so the upload must wait for the listener.
        final Map<String, File> allFiles = new HashMap<>();
        // Single continuation that starts the upload; every path below ends by calling it exactly
        // once.
        final SimpleListener listener = new SimpleListener() {
            @Override
            public void done(Object o, Exception e) {
                uploadImage( tblNam, pkValue, pgmId, allFiles, new SimpleListener() {
                    @Override
                    public void done(Object o, Exception e) {
                        // Any upload error, whether an HTTP failure, a non-success result or bad
                        // JSON, takes this queue-for-later branch.
                        if (e != null) {
                            // Storage is scoped to the current user id, so one user does not see
                            // another user's pending uploads.
                            LocalStorage localStorage = new LocalStorage( getActivity(), App.ctx.getUserId_2(), "BaseActViewHolder2" );
                            Map<String, String> map = new HashMap<>();
                            for (Map.Entry<String, File> stringFileEntry : allFiles.entrySet()) {
                                map.put( stringFileEntry.getKey(), stringFileEntry.getValue().toString() );
                            }
                            FileHolder fileHolder = new FileHolder( tblNam, pkValue, pgmId, map,msg );
                            // Stored under FileHolder.getId(), which is table name plus key, with
                            // file paths as strings so the entry can be rebuilt from JSON.
                            localStorage.insertData( fileHolder.getId(), JSON.toJSONString(fileHolder), new SimpleListener() );
                            new AlertDialog.Builder( getActivity() ).setMessage( "请在网络流畅的条件下进行上传" ).setPositiveButton( R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming opens the pending-upload screen, leaves this
                                    // screen and tells listeners to refresh.
                                    getActivity().startActivity( new Intent( getActivity(),
                                            UploadFilesActivity.class ) );
                                    getActivity().onBackPressed();
                                    EventBus.getDefault().post( new RefreshEvent() );
                                }
                            } ).create().show();
                        } else {
                            if (uploadCallBack != null) {
                                uploadCallBack.success();
                            }
                            if (canGoBack) {
                                getActivity().onBackPressed();
                            }
                            EventBus.getDefault().post( new RefreshEvent() );
                        }
                    }
                } );
            }
        };
        // Example: pgmId "P1" and image "/sd/a.jpg" give the key "image_P1_a.jpg"; paths whose
        // files no longer exist are dropped.
        if (!images.getImagePaths().isEmpty()) {
            Map<String, File> fileMap = convertFileMap( "image_" + pgmId, images.getImagePaths() );
            allFiles.putAll( fileMap );
        }
        //音频
        if (repair_checkin_add_voice_btn.isNeedUpload() && !TextUtils.isEmpty( repair_checkin_add_voice_btn.getPath() )) {
            Map<String, File> fileMap = convertFileMap( "voice_" + pgmId, Arrays.asList( repair_checkin_add_voice_btn.getPath() ) );
            allFiles.putAll( fileMap );
        }
        //视频
        if (videolayout.isNeedUpload() && !TextUtils.isEmpty( videolayout.getPath() )) {
            // Compressed output gets a new path named from the current time, and that path, not
            // the original, is uploaded.
            final String compressPath = LCIMPathUtils.getVideoCompressPathByCurrentTime( getActivity() );
            VideoCompress.compressVideoLow( videolayout.getPath(), compressPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    showProgressDialog( "正在处理..." );
                }

                @Override
                public void onSuccess() {
                    Map<String, File> fileMap = convertFileMap( "video_" + pgmId, Arrays.asList( compressPath ) );
                    allFiles.putAll( fileMap );
                    // The progress dialog opened in onStart is left for uploadImage to reuse and
                    // close.
                    listener.done( null, null );
                }

                @Override
                public void onFail() {
                    // If compression fails the video is left out and the other attachments are
                    // still uploaded.
                    closeProgressDialog();
                    listener.done( null, null );
                }

                @Override
                public void onProgress(float percent) {

                }
            } );
        } else {
            // Without a video to compress, the upload starts at once on this thread.
            listener.done( null, null );
        }
    }

    /**
     * Reports through listener: done(null, null) on success or when skipped, and done(null, error)
     * otherwise; the progress dialog is closed on both server outcomes.
     */
    public void uploadImage(String tblNam, String pkValue, String pgmid, Map<String, File> fileMap, @NonNull final SimpleListener listener) {
        // Nothing to send, or no record key to attach files to, counts as success so callers carry
        // on normally.
        if (fileMap.isEmpty() || TextUtils.isEmpty( pkValue )) {
            listener.done( null, null );
            return;
        }
        showProgressDialog( "正在上传附件..." );
        UploadDownloadUtil.uploadAttach_normal( tblNam, pkValue, pgmid, fileMap, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e( "", "----uploadImage onSuccess " + responseInfo.result );
                closeProgressDialog();
                try {
                    // Success requires a JSON body whose "result" field is exactly the string
                    // "success"; any other value counts as failure.
                    if ("success".equals( new JSONObject( responseInfo.result ).opt( "result" ) )) {
                        listener.done( null, null );
                    } else {
                        Utils.showCustomToast( getActivity(), "附件上传失败" );
                        listener.done( null, new Exception( "附件上传失败" ) );
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Utils.showCustomToast( getActivity(), "附件上传失败" );
                    listener.done( null, e1 );
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, so a placeholder is logged instead.
                Log.e( "", "----uploadImage onFailure e: " + (e != null ? e.toString() : "error") );
                listener.done( null, e );
                closeProgressDialog();
                Utils.showCustomToast( getActivity(), "附件上传失败" );
            }
        } );
    }

    /**
     * Keys are prefix, underscore and file name, so two paths with the same file name collapse
     * into one entry and the last one wins.
     */
    protected Map<String, File> convertFileMap(String filePrefix, List<String> paths) {
        Map<String, File> map = new HashMap<>();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                File file = new File( paths.get( i ) );
                if (file.exists()) {
                    map.put( filePrefix + "_" + file.getName(), file );
                }
            }
        }
        return map;
    }


    /**
     * Pending upload saved as JSON; the no-arg constructor and setters let fastjson rebuild it
     * from the stored string.
     */
    public static class FileHolder {
        String tblNam;
        String pkValue;
        String pgmid;
        Map<String, String> fileMap;
        private String desc;

        public FileHolder() {
        }

        public FileHolder(String tblNam, String pkValue, String pgmid, Map<String, String> fileMap, String desc) {
            this.tblNam = tblNam;
            this.pkValue = pkValue;
            this.pgmid = pgmid;
            this.fileMap = fileMap;
            this.desc = desc;
        }

        /**
         * Example: table "T" and key "9" give "T_9", so every failed upload of the same record
         * produces the same id.
         */
        public String getId() {
            return tblNam + "_" + pkValue;
        }

        public String getTblNam() {
            return tblNam;
        }

        public void setTblNam(String tblNam) {
            this.tblNam = tblNam;
        }

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getPgmid() {
            return pgmid;
        }

        public void setPgmid(String pgmid) {
            this.pgmid = pgmid;
        }

        public Map<String, String> getFileMap() {
            return fileMap;
        }

        public void setFileMap(Map<String, String> fileMap) {
            this.fileMap = fileMap;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
