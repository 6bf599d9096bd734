package net.telvonix.mdzhaj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.http.HttpHandler;
import com.photoselector.model.PhotoModel;
import com.quaravel.anchors.MenuUtil;

import net.telvonix.mdzhaj.dao.CacheContactDao;
import net.telvonix.mdzhaj.dao.UploadLogDao;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.entity.SelectInfo;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.check.dao.CheckMaterialDao;
import net.telvonix.mdzhaj.ui.entry.EntrySplashActivity;
import net.telvonix.mdzhaj.ui.view.xlist.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import plantserver.PlantServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the plant server's stand-in on a free port, points the app's "address" setting at it and
 * signs a user in the way the login screen leaves the preferences. Also the steps the tests of
 * every module share: another person signing in, the activities started, the approval screen, a
 * photo from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected PlantServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new PlantServer().start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("address", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1")
                .putString("port", String.valueOf(server.getPort()))
                .commit();
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit()
                .putString("userId", "zhangsan")
                .putString("userName", "张三")
                .putString("orgNo", "ORG01")
                .putString("orgName", "一号电厂")
                .commit();
        // the plant's network: Wi-Fi, so no mobile-data prompts
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ButterKnife's click listeners ignore clicks until a runnable posted by the last one has run:
        // one left queued by an earlier test would swallow this test's clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * The people picked in a test become frequent contacts in the cache database that a static
     * CacheContactDao keeps open past the test: the next test opens its own.
     */
    @After
    public void forgetFrequentContacts() throws Exception {
        Field instance = CacheContactDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The stock count's materials and the log uploads are kept in databases that static DAOs keep
     * open past the test too: the next test opens its own.
     */
    @After
    public void forgetLocalDatabases() throws Exception {
        for (Field instance : new Field[]{CheckMaterialDao.class.getDeclaredField("sInstance"),
                UploadLogDao.class.getDeclaredField("instance")}) {
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The screens a test left open stay subscribed to the event bus: the next test starts with a new one. */
    @After
    public void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The menu groups the home page took from the server stay in a static list: the next test starts without. */
    @After
    public void forgetMenu() {
        MenuUtil.init(new ArrayList<ModuleItem>());
    }

    /**
     * A request the test left running fails once the server stops; its callback is waited for so
     * that it is posted while the test is still on (the main looper's queue is dropped after it),
     * not run in the next test.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        long end = System.currentTimeMillis() + 10000;
        while (requestRunning() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Whether a thread of the app's HTTP client (xUtils' HttpHandler) is still on a request. */
    private static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals(HttpHandler.class.getName()) && frame.getMethodName().equals("execute")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new user (no one signed in, no address kept) starts the app from the launcher, every
     * permission the manifest asks for granted as a user would: the launcher activity.
     */
    protected Activity launch() throws Exception {
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("address", Context.MODE_PRIVATE).edit().clear().commit();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        PackageInfo info = packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = packages.queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        return Robolectric.buildActivity(EntrySplashActivity.class, launch).setup().get();
    }

    /** Another person signs in, as the login screen leaves the preferences. */
    protected void signIn(String userId, String userName) {
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putString("userId", userId).putString("userName", userName).commit();
    }

    /** The next activity of this type the app started, from any screen (others started meanwhile are passed over), built. */
    protected <T extends Activity> T started(Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    /** The intent of the next activity of this type the app started, from any screen (others started meanwhile are passed over). */
    protected Intent startedIntent(Class<?> type) throws Exception {
        return nextOfType(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), type);
    }

    /** The intent of the next activity of this type that the screen started (others started meanwhile are passed over). */
    protected Intent startedIntent(Activity from, Class<?> type) throws Exception {
        return nextOfType(() -> shadowOf(from).getNextStartedActivity(), type);
    }

    /** Awaits the next of the started activities (taken one by one from starts) that is of this type. */
    private Intent nextOfType(Callable<Intent> starts, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while (found[0] == null && (next = starts.call()) != null) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks a row (0 is the first) of the bottom pop-up last shown (the operations, a choice). */
    protected static void pick(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.view_bottom_pop_listView)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the list down from its top and lets go, as a user pulls it to refresh; it is refreshing then. */
    protected static void pullDown(XListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, 10 + 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 10, 610, 0));
        if (!list.getPullRefreshing()) {
            fail("the pull did not start a refresh");
        }
    }

    /** Ticks a person among those an approval screen offers for the next node. */
    protected void tick(ApprovalActivity screen, String name) throws Exception {
        LinearLayout nodes = (LinearLayout) screen.findViewById(R.id.approval_multinexthandler_lnr);
        await(() -> nodes.getChildCount() == 1);
        ListView people = (ListView) nodes.getChildAt(0).findViewById(R.id.approval_multinext_listview);
        for (int i = 0; i < people.getCount(); i++) {
            if (name.equals(((SelectInfo) people.getItemAtPosition(i)).name)) {
                people.performItemClick(null, i, i);
            }
        }
    }

    /** The approval screen's 确定, until the screen closes. */
    protected void confirm(ApprovalActivity screen) throws Exception {
        screen.findViewById(R.id.right_sure_text).performClick();
        await(screen::isFinishing);
    }

    /** On the approval screen: ticks the person among those offered for the next node, and confirms. */
    protected void sendTo(ApprovalActivity approval, String name) throws Exception {
        tick(approval, name);
        confirm(approval);
    }

    /** In the approval screen the flow step opened: the person of the next node ticked, and 确定. */
    protected void sendTo(String name) throws Exception {
        sendTo(started(ApprovalActivity.class), name);
    }

    /** A photo the camera left in the gallery: a 64 x 48 JPEG, blue. */
    protected static File cameraPhoto(String name) throws Exception {
        return cameraPhoto(name, 64, 48, Color.rgb(40, 120, 200));
    }

    /** A photo the camera left in the gallery: a JPEG of the size, all of the colour. */
    protected static File cameraPhoto(String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** What the photo selector hands back when the photo is chosen. */
    protected static Intent selected(File photo) {
        ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
        photos.add(new PhotoModel(photo.getAbsolutePath(), true));
        return new Intent().putExtra("photos", photos);
    }

    /** The photo selector's answer: a photo the camera left in the gallery (64 x 48, brick red). */
    protected static Intent photo(String name) throws Exception {
        return selected(cameraPhoto(name, 64, 48, Color.rgb(200, 80, 40)));
    }

    /** The phone's location, as the location client (Baidu's) fixes it: in the plant's main building. */
    protected static void fixAtThePlant() {
        BDLocation fix = new BDLocation();
        fix.setAddrStr("一号电厂");
        fix.setStreet("厂前路");
        fix.setStreetNumber("1号");
        fix.setBuildingName("主厂房");
        LocationClient.setLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    protected void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
