/*
 * Application subclass that records itself in the static ctx during onCreate and, only when init()
 * is called, starts the uncaught-exception handler, push, the cloud SDK, the image loader, map and
 * location, XLog and data-action registration in that order. Its user getters read the private
 * "LoginUser" preferences file on each call, so they reflect whatever was last written there, and
 * all except getUserId_2 fall back to an empty string. It also holds in-memory company and
 * logistic lists, static org data slots, a handler that leaves the VPN on any message, and helpers
 * for dp/px conversion, locale and cache or download directories.
 */
package net.telvonix.mdzhaj.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.formatter.border.DefaultBorderFormatter;
import com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter;
import com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter;
import com.elvishew.xlog.formatter.message.xml.DefaultXmlFormatter;
import com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter;
import com.elvishew.xlog.formatter.thread.DefaultThreadFormatter;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.mdzhaj.entity.Company;
import net.telvonix.mdzhaj.entity.LoginUser;
import net.telvonix.mdzhaj.entity.LogisticEntity;
import net.telvonix.mdzhaj.push.PushManager;
import net.telvonix.mdzhaj.ui.power.network.PlantUnitInfoResult;
import net.telvonix.mdzhaj.util.AppShortCutUtil;
import net.telvonix.mdzhaj.util.DataActionRegister;
import net.telvonix.mdzhaj.util.EasyVpnUtil;
import net.telvonix.mdzhaj.util.LeancloudUtil;
import net.telvonix.mdzhaj.util.LocationManager;
import net.telvonix.mdzhaj.util.Logger;
import net.telvonix.mdzhaj.util.Utils;

public class App extends MultiDexApplication {
    /**
     * In this class it is read only in onCreate, so changing it afterwards does not switch strict
     * mode or the Logger level.
     */
    public static boolean debug = false;
    public static boolean firstLogin = true;

    /**
     * Assigned in onCreate, so it is null for code that runs before the application object is
     * created.
     */
    public static App ctx;
    public EasyVpnUtil easyVpnUtil;
    /**
     * Held in memory only; the setter replaces the list reference rather than copying it.
     */
    private List<Company> companies = new ArrayList<>();
    private List<LogisticEntity> logisticEntities = new ArrayList<LogisticEntity>();

    /**
     * Static slots that start null; nothing in this class assigns them, so readers must allow for
     * null.
     */
    public static PlantUnitInfoResult baseOrgUnitData = null;
    public static List<String> orgTypeName = null;

    // 收到消息时退出VPN
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, logs out of the VPN; nothing happens while
            // easyVpnUtil is unset.
            if (easyVpnUtil != null) {
                easyVpnUtil.vpnOut();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before anything else so code using App.ctx sees this instance from here on.
        ctx = this;
        if (debug)
            openStrictMode();

        // The level is chosen once here from debug: 0 when set, 5 otherwise.
        if (debug)
            Logger.level = 0;
        else
            Logger.level = 5;

    }

    /**
     * Not called from onCreate, so the crash handler, push, image loader, map, XLog and
     * data-action registration exist only after a caller runs this; calling it again repeats every
     * step.
     */
    public void init() {
        Utils.fixAsyncTaskBug();
        // 捕获应用程序抛出的异常
        UnCaught.getInstance().init(this);
        //极光推送初始化
        PushManager.getInstance(this).init();
        LeancloudUtil.initLeancloud(this);
        // Uses the static ctx, which onCreate has already set, so this must run after onCreate.
        initImageLoader(ctx);
        initBaiduMap();
        initXlog();
        DataActionRegister.init();
    }

    /**
     * 系统内存不足时回调，更新应用快捷方式
     */
    @Override
    public void onTrimMemory(int level) {
        // Refreshes the app shortcut on every trim callback, whatever the level.
        super.onTrimMemory(level);
        AppShortCutUtil.setShortCut(this);
    }

    /**
     * initXLog
     */
    private void initXlog() {
        // Blacklisted tags are dropped by the interceptor before reaching either printer; all
        // other logs at any level go to both logcat and the file printer.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)                                // 指定日志级别，低于该级别的日志将不会被打印，默认为 LogLevel.ALL
                .tag(getPackageName())                                         // 指定 TAG，默认为 "X-LOG"
                .t()                                                   // 允许打印线程信息，默认禁止
                .st(2)                                                 // 允许打印深度为2的调用栈信息，默认禁止
                .jsonFormatter(new DefaultJsonFormatter())             // 指定 JSON 格式化器，默认为 DefaultJsonFormatter
                .xmlFormatter(new DefaultXmlFormatter())               // 指定 XML 格式化器，默认为 DefaultXmlFormatter
                .throwableFormatter(new DefaultThrowableFormatter())   // 指定可抛出异常格式化器，默认为 DefaultThrowableFormatter
                .threadFormatter(new DefaultThreadFormatter())         // 指定线程信息格式化器，默认为 DefaultThreadFormatter
                .stackTraceFormatter(new DefaultStackTraceFormatter()) // 指定调用栈信息格式化器，默认为 DefaultStackTraceFormatter
                .borderFormatter(new DefaultBorderFormatter())         // 指定边框格式化器，默认为 DefaultBorderFormatter
                .addInterceptor(new BlacklistTagsFilterInterceptor(    // 添加黑名单 TAG 过滤器
                        "blacklist1", "blacklist2", "blacklist3"))
                .build();
        Printer androidPrinter = new AndroidPrinter();
        // Log files go under Constant.ROOT_DIR/log, one name per date from the generator.
        Printer filePrinter = new FilePrinter                      // 打印日志到文件系统
                .Builder(Constant.ROOT_DIR + "/log")          // 指定保存日志文件的路径
                .fileNameGenerator(new DateFileNameGenerator())        // 指定日志文件名生成器，ChangelessFileNameGenerator("log") 为默认
                .backupStrategy(new NeverBackupStrategy())             // 指定日志文件备份策略，NeverBackupStrategy 为默认
                .logFlattener(new ClassicFlattener())                  // 指定日志平铺器，默认为 DefaultFlattener
                .setFileDelDays(2)
                .build();
        XLog.init(config,                                       // 指定日志配置，如果不指定，会默认使用 new LogConfiguration.Builder().build()
                androidPrinter,                                   // 添加任意多的打印器。如果没有添加任何打印器，会默认使用 AndroidPrinter(Android)/ConsolePrinter(java)
                filePrinter);
    }

    public void openStrictMode() {
        // Violations on the calling thread are only logged, not fatal; called from onCreate it
        // watches the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork() // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }

    public static void initImageLoader(Context context) {
        // Three loader threads at priority NORM_PRIORITY - 2, which is 5 - 2 = 3; the memory cache
        // size is 4 * 1024 * 1024 = 4,194,304 bytes; LIFO order serves the newest request first,
        // and only one size of each image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(4 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    private void initBaiduMap() {
        // Errors here are printed and swallowed, so initXlog and DataActionRegister still run if
        // map or location setup fails.
        try {
            /***
             * 初始化定位sdk，建议在Application中创建
             */
            SDKInitializer.initialize(this);
            // Location setup follows SDK initialization and uses the application context.
            LocationManager.getmInstance().initLocation(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public String getUrl(String action) {
        return Utils.getServiceUrl(action);
    }
    public String getUrl(String action,boolean isDoclevelData) {
        // With the flag set, the action is appended to a fixed base address instead of the
        // configured service URL; otherwise this matches getUrl(action).
        if (isDoclevelData)
            return "http://203.0.113.9:20000/mock/5d351d0bb3b5481bc868bfdb/"+action;
        return Utils.getServiceUrl(action);
    }

    public String getUrlPath() {
        return Utils.getServeLetUrl("");
    }

    public RequestParams getParams_2() {
        // Builds body params with orgno and userid from the LoginUser preferences, empty when
        // absent, and logs both values at error level.
        RequestParams params = new RequestParams();
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        params.addBodyParameter("orgno", settings.getString("orgNo", ""));
        params.addBodyParameter("userid", settings.getString("userId", ""));
        Log.e("orgno", settings.getString("orgNo", ""));
        Log.e("userid", settings.getString("userId", ""));
        return params;
    }

    public String getOrgverNo() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("orgVerNo", "");
    }



    public String getDeptNo() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("deptNo", "");
    }

    public String getDeptName() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("deptName", "");
    }

    public String getUserId_2() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        // Unlike the other getters this falls back to "SYS", not an empty string, when no user id
        // is stored.
        return settings.getString("userId", "SYS");
    }

    public String getUserName() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("userName", "");
    }

    public String getOrgName() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("orgName", "");
    }

    public String getOrgNo() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("orgNo", "");
    }


    public String getUserLang() {
        SharedPreferences settings = getSharedPreferences("LoginUser",
                Context.MODE_PRIVATE);
        return settings.getString("LANG_ID", "");
    }

    public LoginUser getLoginUser() {
        // Always returns a new object; every field missing from the preferences becomes an empty
        // string.
        LoginUser loginUser = new LoginUser();
        SharedPreferences sp = getSharedPreferences("LoginUser", Context.MODE_PRIVATE);
        if (sp != null) {
            loginUser.setUserId(sp.getString("userId", ""));
            loginUser.setUserName(sp.getString("userName", ""));
            loginUser.setResult(sp.getString("result", ""));
            loginUser.setOrgNo(sp.getString("orgNo", ""));
            loginUser.setOrgId(sp.getString("orgId", ""));
            loginUser.setOrgName(sp.getString("orgName", ""));
            loginUser.setOrgVerNo(sp.getString("orgVerNo", ""));
            loginUser.setDeptNo(sp.getString("deptNo", ""));
            loginUser.setDeptName(sp.getString("deptName", ""));
            loginUser.setPositionNo(sp.getString("positionNo", ""));
            loginUser.setPosition(sp.getString("position", ""));
            loginUser.setPhoto(sp.getString("photo", ""));
            loginUser.setLANG_ID(sp.getString("LANG_ID", ""));
            loginUser.setPassword(sp.getString("password", ""));
            loginUser.setCstNo(sp.getString("cstNo", ""));
            loginUser.setCstName(sp.getString("cstName", ""));
            loginUser.setGroupNo(sp.getString("groupNo", ""));
            loginUser.setGroupName(sp.getString("groupName", ""));
        }
        return loginUser;
    }

    public List<LogisticEntity> getLogisticEntities() {
        return logisticEntities;
    }

    public void setLogisticEntities(List<LogisticEntity> logisticEntities) {
        this.logisticEntities = logisticEntities;
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     */
    public int Dp2Px(int dp) {
        // Adds 0.5 before truncating to round: with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * 将px值转换为dp值，保证尺寸大小不变
     */
    public int Px2Dp(int px) {
        float density = getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (int) (px * 1.0 / density + 0.5);
    }

    public int getAppVersion() {
        // Stays 1 when the package lookup fails, so callers get 1 rather than an error.
        int currentVerCode = 1;
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            currentVerCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVerCode;
    }

    public String getAppName() {
        // Empty string if the package cannot be found.
        String appName = "";
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), 0);
            appName = (String) getPackageManager().getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    public void setLang() {
        ctx.getUserLang();
        Resources resources = getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // The locale is set to US English on the shared Resources configuration, so resources
        // looked up afterwards through this object resolve against that locale.
        config.locale = Locale.US; // 英文环境
        resources.updateConfiguration(config, dm);
    }

    public String updateLocale() {
        // Maps the device default language to one of two codes: "en" gives "ENG", and every other
        // language, for example "zh" or "fr", gives "CHZ".
        Locale locale = Locale.getDefault();
        String languageCode = locale.getLanguage();
        if ("en".equals(languageCode)) {
            languageCode = "ENG";
        } else {
            languageCode = "CHZ";
        }
        return languageCode;
    }

    /**
     * @param uniquName 子目录名
     * @Description 获取缓存目录
     */
    public File getDiskCacheDir(String uniquName) {
        // 检测缓存文件是否存在
        String diskCachePath = getDiskCacheDir() + File.separator + uniquName;
        // The subdirectory sits under the openingfilecache base from getDiskCacheDir() and is
        // created, with any missing parents, if it does not exist.
        File file = new File(diskCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * @Description 获取缓存路径
     */
    public File getDiskCacheDir() {
        String cachePath;
        // 有sd卡，或者不能移除
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            // External cache is used when storage is mounted or built in; getExternalCacheDir can
            // still return null, in which case the internal cache directory is used.
            File externalCacheDir = getApplicationContext().getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath()
                    : getApplicationContext().getCacheDir().getPath();
        } else {
            cachePath = getApplicationContext().getCacheDir().getPath();
        }

        // Both branches end in the same openingfilecache subdirectory, created on first use.
        String diskCachePath = cachePath + File.separator + "openingfilecache";
        File file = new File(diskCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public File getDownloadDir() {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            // The download folder sits at the root of external storage, not in the app's own
            // directory.
            String cachePath = Environment.getExternalStorageDirectory().getPath();
            file = new File(cachePath + File.separator + "示例download");
        } else {
            // Without usable external storage the folder is a relative path, resolved against the
            // process working directory.
            file = new File("示例download");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
