package net.telvonix.mdzhaj;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import net.telvonix.mdzhaj.netfile.NetFilePath;
import net.telvonix.mdzhaj.netfile.SingleFileOpenActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the misc tests share besides SafetyTestCase: a list row clicked as a user taps it,
 * a tab's list, a date picked, a file opened from a screen and a server page as the screens'
 * web views load it.
 */
public abstract class MiscTestCase extends SafetyTestCase {

    /** The list's row (0 is the first below the header), as shown. */
    protected static View row(ListView list, int row) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** The text of the row's view. */
    protected static String text(ListView list, int row, int id) {
        return text(row(list, row).findViewById(id));
    }

    /** The list (id) of the ViewPager's page (0 is the first) of a screen with tabs. */
    protected static ListView page(FragmentActivity screen, int index, int list) {
        Fragment page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return (ListView) page.getView().findViewById(list);
    }

    /**
     * Clicks the field until its pop-up, showing, offers the label (its options come from the
     * server: before they do, the field shows none), then picks it.
     */
    @Override
    protected void pick(final View field, final String label) throws Exception {
        await(() -> {
            field.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (popup() != null && popup().isShowing() && indexOf(popupList(), label) >= 0) {
                return true;
            }
            if (popup() != null) {
                popup().dismiss();
            }
            return false;
        });
        ListView list = popupList();
        list.performItemClick(null, indexOf(list, label), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the operation from the screen's 操作 menu, once its operations have come. */
    protected void operate(Activity screen, String operation) throws Exception {
        await(() -> "操作".equals(text(screen, R.id.right_sure_text)));
        pick(screen.findViewById(R.id.right_sure_text), operation);
    }

    /** Picks the date the dialog of a date field opens at (today for an empty field). */
    protected static void pickDate(View field) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_choose_ok).performClick();
    }

    /** The file the screen opened (SingleFileOpenActivity), downloaded into its folder: its text. */
    protected String opened(Activity from, String folder, String fileno, String filename) throws Exception {
        SingleFileOpenActivity opener = next(from, SingleFileOpenActivity.class);
        View open = opener.findViewById(R.id.single_file_open);
        await(() -> open.getVisibility() == View.VISIBLE);
        File cached = new File(NetFilePath.getDiskCacheDir(context, folder + File.separator + fileno), filename);
        return new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
    }

    /** The page at the url (as a web view loads it from the server): its text. */
    protected static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
