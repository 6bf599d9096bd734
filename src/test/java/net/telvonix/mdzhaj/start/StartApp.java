package net.telvonix.mdzhaj.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import plantserver.PlantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -Pstart test): the plant server's stand-in on the address the
 * app's defaults name, the app in its host, every permission the manifest asks for granted as a
 * user would, the first screen started and drawn to target/start.png. Asserts nothing.
 * Until the start path (splash, login, main screen) is in, the first screen is the profile tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        PlantServer server = new PlantServer().start(8080);
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
            // what the splash does before the first screen
            App.ctx.init();
            Activity activity = Robolectric.buildActivity(ProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activity.getClass().getName() + "; screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
