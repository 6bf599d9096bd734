package net.telvonix.mdzhaj;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import net.telvonix.mdzhaj.netfile.NetFilePath;
import net.telvonix.mdzhaj.netfile.SingleFileOpenActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * What the tests of part misc share besides SafetyTestCase: a list row clicked as a user taps it,
 * a file opened from a screen and a server page as the screens' web views load it.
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
