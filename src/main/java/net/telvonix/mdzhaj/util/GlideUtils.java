/*
 * Loads an image URL into an ImageView through Glide, showing the same drawable while loading and
 * on failure, with no fade animation.
 */
package net.telvonix.mdzhaj.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void displayImage(ImageView imageView, String url, int errorImage) {

        Glide.with(imageView.getContext()).load(url).placeholder(errorImage)
                .error(errorImage).dontAnimate().into(imageView);
    }
}
