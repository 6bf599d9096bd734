/*
 * Forwards debug messages to android.util.Log.d under the given tag.
 */
package net.telvonix.mdzhaj.ui.view.image_chrome_client;

import android.util.Log;

public class Logger {

    public static void d(String tag, String content){
        Log.d(tag, content);
    }
}
