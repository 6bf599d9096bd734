/*
 * Subclasses com.example.form.KVWidget and adds nothing. The one- and two-argument constructors
 * chain to the three-argument one with null attributes and style 0.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class KVWidget extends com.example.form.KVWidget {
    public KVWidget(Context context) {
        this(context, null);
    }

    public KVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
