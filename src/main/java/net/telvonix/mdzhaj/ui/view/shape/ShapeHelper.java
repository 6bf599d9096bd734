/*
 * Builds one GradientDrawable through chained setters and sets it as a view's background. Shape
 * and radii go to the drawable at once. Stroke width and the two colour lists are only stored
 * until bind. bind resolves the colours for the view's current drawable state before setting the
 * drawable, so it has to run again whenever that state changes.
 */
package net.telvonix.mdzhaj.ui.view.shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeHelper {
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;
    private GradientDrawable gradientDrawable;
    private ColorStateList strokeColor; // 描边色
    private ColorStateList solidColor;  // 填充色
    private int strokeWidth = 0;        // 描边宽度

    public ShapeHelper() {
        gradientDrawable = new GradientDrawable();
    }

    public ShapeHelper shape(int shape) {
        // Values other than RECTANGLE and OVAL leave the drawable's shape unchanged.
        switch (shape) {
            case RECTANGLE:
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case OVAL:
                gradientDrawable.setShape(GradientDrawable.OVAL);
                break;
        }
        return this;
    }

    public ShapeHelper radius(float radius) {
        if (radius != 0)
            gradientDrawable.setCornerRadius(radius);
        return this;
    }

    public ShapeHelper radius(float radius, float topLift, float topRight, float bottomRight, float bottomLift) {
        // Each corner takes an x and a y radius, in the order setCornerRadii expects: top-left,
        // top-right, bottom-right, bottom-left.
        float[] radii = new float[]{
                topLift, topLift,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLift, bottomLift
        };
        gradientDrawable.setCornerRadii(radii);
        // A non-zero overall radius is set after the per-corner array, and zero leaves the array
        // alone.
        if (radius != 0)
            gradientDrawable.setCornerRadius(radius);
        return this;
    }

    public ShapeHelper strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeHelper strokeColor(int color) {
        this.strokeColor = ColorStateList.valueOf(color);
        return this;
    }

    public ShapeHelper solidColor(int color) {
        this.solidColor = ColorStateList.valueOf(color);
        return this;
    }

    public ShapeHelper strokeColor(ColorStateList stateList) {
        this.strokeColor = stateList;
        return this;
    }

    public ShapeHelper solidColor(ColorStateList stateList) {
        this.solidColor = stateList;
        return this;
    }

    /**
     * 设置Shape
     */
    public void bind(View v) {
        // Stroke width is used only here, and only when a stroke colour is set; a state with no
        // match falls back to colour 0.
        if (strokeColor != null)
            gradientDrawable.setStroke(strokeWidth, strokeColor.getColorForState(v.getDrawableState(), 0));

        if (solidColor != null)
            gradientDrawable.setColor(solidColor.getColorForState(v.getDrawableState(), 0));

        // The same drawable instance is set on every bind, so later binds change it in place.
        v.setBackgroundDrawable(gradientDrawable);
    }
}
