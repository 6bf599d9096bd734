/*
 * A static helper used across the app. It reads the logged-in user and server address from
 * SharedPreferences and builds service URLs from that address. It shows toasts on the main thread
 * and keeps a shared list of selected users. It also stores defect quick searches and holds
 * string, view and file helpers. Most methods use App.ctx, so they need the application to be
 * created before they are called.
 */
package net.telvonix.mdzhaj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.entity.SortUser;
import net.telvonix.mdzhaj.ui.defectmanager.DefectSearchParam;

/**
 * 公共工具类：登录用户信息、服务器地址、提示、字符串和界面的常用操作
 */
public class Utils {

    /**
     * 登录用户信息，登录界面(EntryLoginActivity.saveLoginUser)写入
     */
    private static final String PREF_LOGIN_USER = "LoginUser";
    /**
     * 登录名和密码，登录界面(EntryLoginActivity.saveUser)写入
     */
    private static final String PREF_USER_INFO = "UesrInfo";
    /**
     * 服务器地址，设置地址界面(SetIpActivity)和登录界面写入，"ip"/"port"为当前使用的地址
     */
    private static final String PREF_ADDRESS = "address";
    /**
     * 缺陷快捷查询，每条以快捷查询名称为key
     */
    private static final String PREF_DEFECT_SEARCH = "defect_search_param";

    /**
     * 选人界面中已选中的人员，跨通讯录各级界面共用
     */
    public static List<SortUser> allUsers = new ArrayList<SortUser>();

    /**
     * Used by runOnMain to move toast work onto the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // ---------------- 登录用户 ----------------

    private static SharedPreferences getLoginUserPref() {
        // Each getter opens this file again and falls back to "" when a key is missing, so before
        // login the user fields read as empty strings rather than null.
        return App.ctx.getSharedPreferences(PREF_LOGIN_USER, Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        return getLoginUserPref().getString("userId", "");
    }

    public static String getUserName() {
        return getLoginUserPref().getString("userName", "");
    }

    public static String getOrgNo() {
        return getLoginUserPref().getString("orgNo", "");
    }

    public static String getOrgName() {
        return getLoginUserPref().getString("orgName", "");
    }

    /**
     * 用户所在部门（成本中心）编号
     */
    public static String getCstNo() {
        return getLoginUserPref().getString("cstNo", "");
    }

    public static String getCstName() {
        return getLoginUserPref().getString("cstName", "");
    }

    /**
     * 岗位名称
     */
    public static String getPositionName() {
        return getLoginUserPref().getString("position", "");
    }

    /**
     * 登录时保存的密码（MD5后的值）
     */
    public static String getUserPwd() {
        return App.ctx.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE).getString("password", "");
    }

    /**
     * 发现页菜单显示方式："0"宫格，"1"列表
     */
    public static String getMenuType() {
        // A value that was never set reads as "0", so the grid layout is the default.
        return getLoginUserPref().getString("menuType", "0");
    }

    public static void setMenuType(String menuType) {
        // commit writes to disk synchronously and returns only when done, so a later read in the
        // same process sees the new value.
        getLoginUserPref().edit().putString("menuType", menuType).commit();
    }

    // ---------------- 服务器地址 ----------------

    private static SharedPreferences getAddressPref() {
        return App.ctx.getSharedPreferences(PREF_ADDRESS, Context.MODE_PRIVATE);
    }

    public static String getServiceIp() {
        // Unlike the user fields, this returns null when no address has been saved.
        return getAddressPref().getString("ip", null);
    }

    /**
     * 是否使用VPN（外网）访问，登录界面选择，缺省内网
     */
    public static boolean getVpn() {
        // The flag is stored under the key "outnet", and false when it is absent.
        return getAddressPref().getBoolean("outnet", false);
    }

    /**
     * 服务器根地址，如 http://ip:port ，不带结尾的"/"
     */
    public static String getBasicServeUrl() {
        SharedPreferences sp = getAddressPref();
        return "http://" + sp.getString("ip", null) + ":" + sp.getString("port", null);
    }

    /**
     * 接口地址：http://ip:port/Liems/webservice/接口名
     */
    public static String getServiceUrl(String action) {
        // For example, getServiceUrl("deleteAttach") gives the base URL plus
        // "/Liems/webservice/deleteAttach".
        return getBasicServeUrl() + "/Liems/webservice/" + action;
    }

    /**
     * 接口调试时使用的地址，接口完成后与正式接口同一地址
     */
    public static String getMockUrl(String action) {
        // Returns exactly what getServiceUrl returns.
        return getServiceUrl(action);
    }

    /**
     * Servlet地址：http://ip:port/Liems/名称（上传下载等）
     */
    public static String getServeLetUrl(String name) {
        // The name can carry a query string, as in "mobileUploadFileServlet?type=2" used by the
        // upload helper.
        return getBasicServeUrl() + "/Liems/" + name;
    }

    // ---------------- 提示 ----------------

    public static void toast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Uses App.ctx, so these overloads can be called without any Context, from any
                // thread.
                Toast.makeText(App.ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(final int resId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.ctx, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 列表页请求失败等提示；context 为空（如 Fragment 已离开页面）时用 App.ctx
     */
    public static void toast(final Context context, final int resId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is taken from the given context, so the posted toast
                // does not keep an Activity alive.
                Toast.makeText(context != null ? context.getApplicationContext() : App.ctx, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 自定义样式的提示
     */
    public static void showCustomToast(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The layout is inflated with the caller's context, which must be non-null. The
                // Toast itself is built on the application context and centred on screen.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
                ((TextView) view.findViewById(R.id.custom_toast_text)).setText(msg);
                Toast toast = new Toast(context.getApplicationContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public static void showCustomToast(Context context, int resId) {
        // The string is resolved on the calling thread before the toast is posted.
        showCustomToast(context, context.getString(resId));
    }

    /**
     * On the main thread, the runnable runs inline, so the toast appears before the call returns.
     * From other threads, it is posted and runs later.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static AlertDialog.Builder getBaseDialogBuilder(Context context, String msg) {
        // Only the title "提示" and the message are set. The caller adds buttons and calls show.
        return new AlertDialog.Builder(context).setTitle("提示").setMessage(msg);
    }

    // ---------------- 字符串 ----------------

    /**
     * null转为""，其他转为字符串
     */
    public static String getSafeString(Object obj) {
        // For example, 12 gives "12" and null gives "". Any other object gives its toString
        // result.
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * Same result as getSafeString, kept under this spelling.
     */
    public static String nulltoempty(Object obj) {
        return getSafeString(obj);
    }

    /**
     * Same result as getSafeString.
     */
    public static String nullToEmpty(Object obj) {
        return getSafeString(obj);
    }

    /**
     * 以","连接，如 [a, b] 得到 "a,b"，null或空列表得到 ""
     */
    public static String getStringFromList(List<String> list) {
        if (list == null) {
            return "";
        }
        // TextUtils.join with an empty list returns "". No space is added after the commas.
        return TextUtils.join(",", list);
    }

    /**
     * 以","连接选择结果（如观察类型的id或名称）
     */
    public static String getName(List<String> list) {
        // The same join as getStringFromList, under a name used by selection screens.
        return getStringFromList(list);
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // Every Java platform must provide MD5 and UTF-8, so these exceptions are rethrown
            // unchecked instead of being declared.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The mask turns a signed byte such as -1 into 255, and bytes below 0x10 get a leading
            // zero. For example, 0x0a becomes "0a", so the result is always 32 lowercase hex
            // characters.
            if ((b & 0xff) < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 是否已是MD5值（32位十六进制）
     */
    public static boolean isMD5Handled(String str) {
        // Hands the check to com.example.form.Utils.
        return com.example.form.Utils.isMD5Handled(str);
    }

    /**
     * 密码复杂度：8位以上，必须包含数字、字母和特殊字符
     */
    public static boolean checkPasswordComplexit(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return false;
        }
        boolean digit = false, letter = false, special = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Only ASCII digits and ASCII letters count in the first two branches. Any other
            // non-whitespace character, including Chinese characters, counts as special.
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (!Character.isWhitespace(c)) {
                special = true;
            }
        }
        // For example, "abc12345" fails because it has no special character, "abc1234!" passes,
        // and a 7-character string fails before the loop.
        return digit && letter && special;
    }

    public static SpannableStringBuilder setColorSpan(String content, String insertStr) {
        // Hands the work to com.example.form.Utils.
        return com.example.form.Utils.setColorSpan(content, insertStr);
    }

    // ---------------- 已选人员 ----------------

    public static void addUser(SortUser user) {
        // Users are compared by id through isCheck, so adding an already selected user leaves the
        // list unchanged.
        if (!isCheck(user)) {
            allUsers.add(user);
        }
    }

    public static void deleteUser(SortUser user) {
        // Walking backwards keeps the indexes valid after each removal. Every entry with the same
        // id is removed, not just the first.
        for (int i = allUsers.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(allUsers.get(i).getUserId(), user.getUserId())) {
                allUsers.remove(i);
            }
        }
    }

    /**
     * 人员是否已选中（按用户id比较）
     */
    public static boolean isCheck(SortUser user) {
        for (SortUser u : allUsers) {
            // TextUtils.equals treats two null ids as equal, so users without an id all match each
            // other.
            if (TextUtils.equals(u.getUserId(), user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    // ---------------- 缺陷快捷查询 ----------------

    public static void saveSearchParams(String name, DefectSearchParam param) {
        // Each entry is keyed by its quick-search name in the defect_search_param preference file.
        new SharedPreferenceUtil(App.ctx, PREF_DEFECT_SEARCH).saveObject(name, param);
    }

    public static void removeParam(String name) {
        new SharedPreferenceUtil(App.ctx, PREF_DEFECT_SEARCH).removeObject(name);
    }

    /**
     * 全部快捷查询，按创建时间倒序
     */
    public static List<DefectSearchParam> getAllSearchParams() {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(App.ctx, PREF_DEFECT_SEARCH);
        List<DefectSearchParam> params = new ArrayList<DefectSearchParam>();
        // Every key is read back through getObject, and any value that is not a DefectSearchParam
        // is skipped, so other data in the file does not break the list.
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            Object obj = sp.getObject(entry.getKey());
            if (obj instanceof DefectSearchParam) {
                params.add((DefectSearchParam) obj);
            }
        }
        // The order comes from DefectSearchParam's own compareTo.
        Collections.sort(params);
        return params;
    }

    /**
     * 最近的limit条快捷查询
     */
    public static List<DefectSearchParam> getLimitSearchParams(int limit) {
        List<DefectSearchParam> params = getAllSearchParams();
        // For example, with 7 saved and a limit of 5, the first 5 after sorting are copied into a
        // new list, so changes to it do not affect the sorted list. When the limit is at least the
        // count, the full list is returned as it is.
        return params.size() > limit ? new ArrayList<DefectSearchParam>(params.subList(0, limit)) : params;
    }

    // ---------------- 界面 ----------------

    public static int getWindowWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        // Uses the application's resources, so no Activity is needed.
        return App.ctx.getResources().getDisplayMetrics();
    }

    public static void hideSoftInputView(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view still provides a window token for the input
            // method manager.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 列表无数据时显示的条目
     */
    public static View getEmptyViewForListView(Context context) {
        TextView textView = new TextView(context);
        // AbsListView.LayoutParams is used because ListView requires its children to carry that
        // type.
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 40dp of vertical padding, rounded down. At density 2 that is 80 pixels above and 80
        // below.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无数据");
        return textView;
    }

    /**
     * 输入框改为只读显示：不可编辑，去掉输入框背景和提示
     */
    public static void changeViewToDetail(TextView view) {
        view.setEnabled(false);
        view.setFocusable(false);
        view.setClickable(false);
        view.setHint("");
        view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // A null key listener stops the EditText from accepting typed input, on top of being
        // disabled and unfocusable.
        if (view instanceof EditText) {
            ((EditText) view).setKeyListener(null);
        }
    }

    /**
     * ScrollView中的ListView按全部条目的高度展开
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item is measured against the list's current width, so call this after the ListView
        // has been laid out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new view for every item. The
            // cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items. For example, 3 items of 50 pixels with a 2-pixel
        // divider give 150 + 2 × 2 = 154.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 移除控件上已添加的全部TextWatcher
     */
    public static void clearTextWatch(TextView textView) {
        try {
            // Reaches TextView's private "mListeners" field by reflection. Any failure, such as a
            // missing field, is caught and logged, and the watchers are left in place.
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            Object listeners = field.get(textView);
            if (listeners instanceof List) {
                ((List<TextWatcher>) listeners).clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开目标界面，values为key、value交替，放入名为paramName的Bundle
     */
    public static void goActivityWithParam(Context context, Class<?> cls, String paramName, String... values) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        // Values are read in key and value pairs. An odd trailing value is ignored, so ("a", "1",
        // "b") stores only a = "1".
        for (int i = 0; i + 1 < values.length; i += 2) {
            bundle.putString(values[i], values[i + 1]);
        }
        intent.putExtra(paramName, bundle);
        if (!(context instanceof Activity)) {
            // A non-Activity Context needs NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 拨打电话（打开拨号界面）
     */
    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast("电话号码为空");
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer, so it needs no call permission, and
        // the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------- 其他 ----------------

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only checks that the active network reports connected, whatever its type.
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了指定包名的应用
     */
    public static boolean checkAPP(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that exception is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 目录不存在时创建
     */
    public static boolean isExist(String dirPath) {
        File dir = new File(dirPath);
        // Returns true when the path already exists, even as a plain file, or when mkdirs creates
        // it.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 签名图片保存为JPG
     */
    public static File saveBitmapToJPG(Bitmap bitmap) {
        // The millisecond timestamp in the name keeps successive signatures from overwriting each
        // other in the cache folder.
        File file = new File(App.ctx.getCacheDir(), "sign_" + System.currentTimeMillis() + ".jpg");
        Bitmap white = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(white);
        // JPEG has no alpha channel, so the signature is drawn onto an opaque white copy first,
        // and transparent areas come out white.
        canvas.drawColor(android.graphics.Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            // Only the white copy is recycled here. The caller's bitmap is still usable.
            white.recycle();
        }
        return file;
    }

    /**
     * 文件内容转Base64，读取失败返回null
     */
    public static String imageToBase64(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop continues until the array is
            // full or the stream ends. Only the bytes actually read are encoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // NO_WRAP leaves out line breaks. For example, a 3-byte file gives a 4-character
            // string.
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Close errors are logged and not thrown, so an error from the main operation is not replaced
     * by one from closing.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实例化范型参数类
     */
    public static <T> T instantiationGeneric(Object source, int genericIndex, Class<?> constructArgs, Object... constructValue) {
        // Hands the work to com.example.form.Utils.
        return com.example.form.Utils.instantiationGeneric(source, genericIndex, constructArgs, constructValue);
    }

    /**
     * 在主线程先加载AsyncTask，避免其在子线程首次加载时绑定到错误的Looper
     */
    public static void fixAsyncTaskBug() {
        try {
            // Class.forName loads and initialises the class on the calling thread, so this must be
            // called from the main thread, before any background thread touches AsyncTask.
            Class.forName(AsyncTask.class.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
