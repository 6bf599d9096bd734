/*
 * Checks that an ImageView given through setIcon before init becomes the second of SpeechText's
 * two children, as the same instance rather than a view the widget builds.
 */
package com.telvonix.mydemo;

import android.app.Activity;
import android.widget.ImageView;

import net.telvonix.mdzhaj.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SpeechTextTest extends ServerTestCase {

    @Test
    public void anIconGivenInPlaceOfTheOldIsTheOneShown() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SpeechText speech = new SpeechText(screen);
        ImageView mic = new ImageView(screen);
        speech.setIcon(mic);
        speech.init();
        assertEquals(2, speech.getChildCount());
        assertSame(mic, speech.getChildAt(1));
    }
}
