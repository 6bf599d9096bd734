/*
 * Shows the signed-in user's profile: avatar, name and department-position, plus rows that open
 * help, settings, personal-info and health screens, show yearly duty and monthly training
 * summaries in dialogs, and log out. Each onResume reloads the labels and sends two asynchronous
 * POST requests. getSign fills the static base64Data. getPersonResumption fills the seven summary
 * strings that showPerson and showEducation read, so those dialogs show empty values until that
 * response arrives. onActivityResult changes the avatar in steps: album pick or camera shot,
 * system crop, rounded re-save, upload, then reload.
 */
package net.telvonix.mdzhaj.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.leancloud.chatkit.kit.KitUtil;

import com.elvishew.xlog.XLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.File;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.service.LongRunningService;
import net.telvonix.mdzhaj.ui.base_activity.BaseFragment;
import net.telvonix.mdzhaj.ui.contact.ContactActivity;
import net.telvonix.mdzhaj.ui.view.CircleImageView;
import net.telvonix.mdzhaj.util.HttpUtils.HttpUtils;
import net.telvonix.mdzhaj.util.PathUtils;
import net.telvonix.mdzhaj.util.PhotoUtils;
import net.telvonix.mdzhaj.util.QRCodeUtil;
import net.telvonix.mdzhaj.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Album and
     * camera results both continue into a crop launched with CROP_REQUEST.
     */
    private static final int IMAGE_PICK_REQUEST = 1;
    private static final int CROP_REQUEST = 2;
    private static final int IMAGE_CAMERA = 3;
    @InjectView(R.id.profile_avatar_view)
    CircleImageView avatarView;
    @InjectView(R.id.profile_username_view)
    TextView userNameView;
    @InjectView(R.id.profile_position_view)
    TextView userPosition;
    @InjectView(R.id.app_help)
    LinearLayout app_help;
    @InjectView(R.id.about_telvonix)
    LinearLayout telvonix;
    @InjectView(R.id.chageHeadPic)
    View chageHeadPic;
    @InjectView(R.id.fragment_profile_personLyt)
    LinearLayout personLyt;
    @InjectView(R.id.fragment_profile_educationLyt)
    LinearLayout educationLyt;
    @InjectView(R.id.fragment_profile_workhealthLyt)
    LinearLayout workhealthLyt;
    @InjectView(R.id.fragment_profile_updateinfoLyt)
    LinearLayout updateinfoLyt;

    /**
     * Static, so it is shared across instances. getSign sets it from the response's data field on
     * success and sets it to empty on network failure; any other outcome keeps the previous value.
     */
    public static String base64Data;
    private KitUtil kitUtil = KitUtil.getInstance();
    private LoginUser loginUser;
    private Activity mActivity;
    private View view;
    private PopupWindow popupWindow;
    /**
     * Set by getImageFromCamera before the camera starts, because the camera writes to this file
     * and onActivityResult rebuilds the Uri from it for IMAGE_CAMERA.
     */
    private String cameraPath;
    /**
     * Chosen in startImageCrop as the crop target. It stays null until a crop is launched, and
     * while it is null saveCropAvatar returns null and no upload happens.
     */
    private String outputPath = null;

    /**
     * Summary values copied as-is from getPersonResumption. They start empty, so the dialogs show
     * blanks if no successful response has arrived yet.
     */
    private String resumptionNum = "";
    private String completeNum = "";
    private String evaluate = "";
    private String educationNum = "";
    private String educationTime = "";
    private String examNum = "";
    private String averageMarks = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Fields must be bound before anything reads them. onDestroyView undoes this with
        // ButterKnife.reset.
        ButterKnife.inject(this, view);
        XLog.d("set");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The user object is fetched once here. refresh reads name, department and position from
        // it on every resume.
        loginUser = App.ctx.getLoginUser();
        headerLayout.showTitle(getString(R.string.profile));
        config();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, for example after
        // PersonalInfoActivity closes. Both requests complete later on their callbacks, not before
        // this method returns.
        refresh();
        getSign();
        getPersonResumption();
    }

    private void refresh() {
        // The avatar is keyed by getUserId_2. The upload success path clears NetFileUtil's head
        // icon for the same id before calling refresh.
        NetFileUtil.loadAvatar(getActivity(), avatarView, App.ctx.getUserId_2());
        String username = loginUser.getUserName();
        // TextUtils.isEmpty covers both null and "", so either case shows the not-logged-in label.
        if (TextUtils.isEmpty(username)) {
            username = "未登录";
        }
        userNameView.setText(username);
        // Joins department and position with a dash, for example "Ops" and "Engineer" give
        // "Ops-Engineer".
        String positionstr = loginUser.getDeptName() + "-" + loginUser.getPosition();
        userPosition.setText(positionstr);
    }

    @OnClick(R.id.app_help)
    public void onHelpClick() {
        Intent intent = new Intent(mActivity, ContactActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.about_telvonix)
    public void aboutLu() {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_out)
    public void onLogoutClick() {
        // 登出，注销
        App.firstLogin = true;
        // The fragment only sets the flag and posts LoginOutEvent. Any further logout work is left
        // to subscribers of that event on the default EventBus.
        EventBus.getDefault().post(new LoginOutEvent());

        // LongRunningService is stopped only when AppConfig.onlineStatistics is set.
        if (AppConfig.onlineStatistics) {
            Intent i = new Intent(getActivity(), LongRunningService.class);
            getActivity().stopService(i);
        }
    }

    @OnClick(R.id.fragment_profile_personLyt)
    public void showPerson() {
        //弹出的对话框内容
        TextView textView = new TextView(getActivity());
        // The message is built at click time from the current summary fields.
        textView.setTextColor(getActivity().getResources().getColor(R.color.red));
        textView.setTextSize(16);
        textView.setPadding(50, 50, 50, 50);
        // For example, resumptionNum "12", completeNum "5" and evaluate "good" produce
        // "本年应履职12次,累计完成5次，总体评价good.".
        textView.setText("本年应履职" + resumptionNum + "次,累计完成" + completeNum + "次，总体评价" + evaluate + ".");

        //创建对话框
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(textView)
                .create();
        // The dialog has no buttons; it closes through the default cancel on back press or an
        // outside tap.
        alertDialog.show();//显示对话框
    }

    @OnClick(R.id.fragment_profile_educationLyt)
    public void showEducation() {
        //弹出的对话框内容
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getActivity().getResources().getColor(R.color.red));
        textView.setTextSize(16);
        textView.setPadding(50, 50, 50, 50);
        // Same pattern as showPerson, using the four training fields. For example, "3", "2h", "1"
        // and "90" fill the four slots in that order.
        textView.setText("本月参与培训" + educationNum + "次,学习总时长" + educationTime + "，参与考试" + examNum + "次,平均分数" + averageMarks);

        //创建对话框
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(textView)
                .create();
        alertDialog.show();//显示对话框
    }

    @OnClick(R.id.fragment_profile_updateinfoLyt)
    public void turnToInfo() {
        Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_profile_workhealthLyt)
    public void turnToWork() {
        Intent intent = new Intent(mActivity, PersonalHealthActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.profile_avatar_layout)
    public void onAvatarClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through untouched, so backing out of the picker, camera
        // or crop changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_PICK_REQUEST) {
                // The album picker returns the chosen image's Uri in the result intent.
                Uri uri = data.getData();
                // Both sources are cropped to 200x200 and come back under CROP_REQUEST.
                startImageCrop(uri, 200, 200, CROP_REQUEST);
            } else if (requestCode == IMAGE_CAMERA) {
                // The camera was told to write to cameraPath, so the Uri is rebuilt from that file
                // rather than read from data.
                Uri uri = Uri.fromFile(new File(cameraPath));
                startImageCrop(uri, 200, 200, CROP_REQUEST);
            } else if (requestCode == CROP_REQUEST) {
                // saveCropAvatar ignores data and reads the file written to outputPath. A null
                // result means nothing could be decoded, so the upload is skipped.
                String path = saveCropAvatar(data);
                if (path == null) {
                    return;
                }
                File file = new File(path);
                // The server's JSON must carry result "success" to count as uploaded. Any other
                // value shows the failure toast, and unparseable JSON shows the data-error toast.
                NetFileUtil.uploadAvatar(file, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("abc", "uploadAvatar==" + responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result = jsonObject.optString("result");
                            if (result.equals("success")) {
                                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                                // Clears NetFileUtil's head icon for this user id, then calls
                                // refresh to load the avatar again.
                                NetFileUtil.clearHeadIcon(App.ctx.getUserId_2());
                                refresh();
                            } else {
                                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only transport failures land here; server-side rejections arrive in
                        // onSuccess.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    // 1.启动系统裁剪图片的 activity
    public Uri startImageCrop(Uri uri, int outputX, int outputY, int requestCode) {
        // Uses the system crop action with a 1:1 box and a fixed output size. return-data false
        // together with EXTRA_OUTPUT makes the cropped image come back as a file, not as a Bitmap
        // extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 设置允许裁剪
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);// 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Stored in a field so that saveCropAvatar can find the same file when CROP_REQUEST
        // returns.
        outputPath = PathUtils.getAvatarTmpPath();
        File tempFile = new File(outputPath);
        Uri outputUri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, requestCode);
        return outputUri;
    }

    /**
     * Decodes the crop output, rounds its corners with radius 10 and writes it to the avatar crop
     * path. It returns that path, or null when no crop was launched or the file could not be
     * decoded.
     */
    private String saveCropAvatar(Intent data) {
        String path = null;
        if (outputPath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
            if (bitmap != null) {
                bitmap = PhotoUtils.toRoundCorner(bitmap, 10);
                path = PathUtils.getAvatarCropPath();
                PhotoUtils.saveBitmap(path, bitmap);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The bitmap is recycled only after saveBitmap has run, because the pixels are
                    // no longer needed once saved.
                    bitmap.recycle();
                }
            }
        }
        return path;
    }

    /**
     * Shows a full-screen bottom sheet offering camera, album or cancel. The PopupWindow is
     * created on the first call and reused afterwards, with its content view replaced on each
     * call.
     */
    private void showPopupWindow() {
        View pView = View.inflate(mActivity, R.layout.popup_camera, null);
        RelativeLayout paizhao = (RelativeLayout) pView
                .findViewById(R.id.paizhao);
        RelativeLayout album = (RelativeLayout) pView
                .findViewById(R.id.xiangce);
        Button btnCancle = (Button) pView.findViewById(R.id.bt_cancle);
        // 动画
        Animation mFadeIn = AnimationUtils.loadAnimation(mActivity,
                R.anim.fade_in);
        pView.startAnimation(mFadeIn);
        // 动画
        Animation mPushBottomIn = AnimationUtils.loadAnimation(mActivity,
                R.anim.push_bottom_in);
        LinearLayout ll_popup = (LinearLayout) pView
                .findViewById(R.id.parent_popup);
        ll_popup.startAnimation(mPushBottomIn);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(pView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets the popup be dismissed by outside touches and the back
            // key on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(pView);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        paizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice dismisses the sheet first and then starts its activity; the result
                // arrives in onActivityResult.
                popupWindow.dismiss();
                getImageFromCamera();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                getImageFromAlbum();
            }
        });
    }

    /**
     * Shows a popup sized to the full display metrics. Tapping either the image or the layout
     * dismisses it.
     */
    public void showScanPopupWindow(final Activity context, View parentView) {
        View view = context.getLayoutInflater().inflate(R.layout.shareunifypopwindow, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        pop.setWidth(dm.widthPixels);
        pop.setHeight(dm.heightPixels);
        pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        final ImageView sharepop_img = (ImageView) view.findViewById(R.id.sharepop_img);
        sharepop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        RelativeLayout sharepop_layout = (RelativeLayout) view.findViewById(R.id.sharepop_layout);
        sharepop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // A fixed file name in the cache directory, so each call overwrites the previous image.
        final String filePath = PathUtils.getAvailableCacheDir() + File.separator + "sepAndroid.jpg";
        // The QR image is built off the main thread and written to filePath. Only on success is
        // the file decoded and set on the ImageView through runOnUiThread, since views must be
        // touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = QRCodeUtil.createQRImage("https://appstore.example/sepAndroid", 800, 800,
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_sep), filePath);
                if (success) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sharepop_img.setImageBitmap(BitmapFactory.decodeFile(filePath));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns this package's versionName, or "" if the package lookup throws
     * NameNotFoundException.
     */
    private String getVersion() {
        PackageManager packageManager = mActivity.getPackageManager();
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 从相册获取图片
    private void getImageFromAlbum() {
        // The picked image returns to onActivityResult under IMAGE_PICK_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, IMAGE_PICK_REQUEST);
    }

    // 从相机获取图片
    private void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // The photo is written to external storage, so the camera is only started when that
        // storage is mounted; otherwise a toast reports no SD card.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            String temppath = Environment.getExternalStorageDirectory()
                    + "/fhdl/photo/";
            File file = new File(temppath);
            if (!file.exists()) {
                // Creates the photo directory if needed, so the camera has somewhere to write.
                file.mkdirs();
            }

            // A timestamp name gives each shot its own file instead of overwriting the last one.
            cameraPath = temppath + System.currentTimeMillis() + ".jpg";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(cameraPath)));
            getImageByCamera.putExtra(
                    MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(getImageByCamera, IMAGE_CAMERA);// 用户点击了从照相机获取
        } else {
            Toast.makeText(mActivity, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void config() {
        // The back button appears only when this fragment is hosted by ProfileActivity.
        if (mActivity instanceof ProfileActivity) {
            headerLayout.showLeftBackButton();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the injector. Any callback that reaches them after
        // this point would find null references.
        ButterKnife.reset(this);
    }

    /**
     * POSTs userid and orgno to the getSign endpoint from App.ctx.getUrl.
     */
    private void getSign() {
        final HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        http.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getSign"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("", "----getSign result: " + responseInfo.result);
                        boolean result = false;
                        try {
                            final JSONObject jsonObject = new JSONObject(responseInfo.result);
                            result = TextUtils.equals(jsonObject.optString("result"), "success");
                            if (result) {
                                base64Data = jsonObject.optString("data");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // result stays false when JSON parsing throws, so a malformed body and a
                        // non-success result show the same toast.
                        if (!result) {
                            toast(R.string.get_version_info_fail);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        base64Data = "";
                        toast(R.string.netnotavaliable);
                    }
                });
    }

    /**
     * POSTs the same userid and orgno, but builds the endpoint with Utils.getServiceUrl instead of
     * App.ctx.getUrl.
     */
    private void getPersonResumption() {
        final HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", Utils.getUserId());
        params.addBodyParameter("orgno", Utils.getOrgNo());
        http.send(HttpRequest.HttpMethod.POST, Utils.getServiceUrl("getPersonResumption"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        try {
                            JSONObject object = new JSONObject(stringResponseInfo.result);
                            // On a success result all seven fields are overwritten. On any other
                            // result they keep their old values and a toast is shown.
                            if ("success".equals(object.optString("result"))) {
                                resumptionNum = object.optString("resumptionNum");
                                completeNum = object.optString("completeNum");
                                evaluate = object.optString("evaluate");
                                educationNum = object.optString("educationNum");
                                educationTime = object.optString("educationTime");
                                examNum = object.optString("examNum");
                                averageMarks = object.optString("averageMarks");
                            } else {
                                Utils.toast("获取数据失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Utils.showCustomToast(getActivity(), "请求服务器失败");
                    }
                });
    }
}
