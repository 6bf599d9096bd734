/*
 * Lets a TextView show its full text in a dialog when double-tapped; the touch listener feeds
 * every event to a GestureDetector, which opens the dialog on a double tap.
 */
package net.telvonix.mdzhaj.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * Replaces any touch listener already on the view.
     */
    public static void setFullTextListener(final Context context, final TextView textView) {

        final GestureDetector detector = new GestureDetector(null, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showFullTextDialog(context, textView);
                return true;
            }
        });
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is always handed to the detector, since it needs the whole down and up
                // sequence to spot a double tap.
                detector.onTouchEvent(event);
                // Returning true consumes every touch, so the view's own click, long-click and
                // scroll handling no longer receive events.
                return true;
            }
        });
    }

    private static void showFullTextDialog(Context context, TextView textView) {
        // The text is read when the dialog opens, so later changes to the view still show up.
        CharSequence msg = textView.getText();
        // A null button listener means the button just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

}
