/*
 * TextView whose background is a GradientDrawable built from XML attributes. init reads the shape,
 * radii, stroke and fill from the ShapeTextView styleable and hands them to a ShapeHelper.
 * refreshDrawableState then rebinds that helper every time the view's drawable state changes, so
 * colour lists that depend on state follow states such as pressed and enabled. The public setters
 * update only the helper, and their changes show when the drawable state is next refreshed.
 */
package net.telvonix.mdzhaj.ui.view.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

/**
 * TextView形状
 */

public class ShapeTextView extends TextView {
    private float radius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private float topLeftRadius;
    private ShapeHelper shapeHelper;
    private int strokeWidth;        // 描边宽度
    private ColorStateList strokeColor; // 描边色
    private ColorStateList solidColor;  // 填充色
    private int shape;
    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs){
        // Dimensions are read as whole pixels; missing ones default to 0, which ShapeHelper treats
        // as no overall radius and no stroke width.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        shape = ta.getInt(R.styleable.ShapeTextView_stvShape, ShapeHelper.RECTANGLE);
        radius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvRadius, 0);
        topLeftRadius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvTopLeftRadius, 0);
        topRightRadius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvTopRightRadius, 0);
        bottomRightRadius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvBottomRightRadius, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvBottomLeftRadius, 0);

        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeTextView_stvStrokeWidth, 0);
        // getColorStateList returns null when the attribute is absent, and bind then skips that
        // colour.
        strokeColor = ta.getColorStateList(R.styleable.ShapeTextView_stvStrokeColor);
        solidColor = ta.getColorStateList(R.styleable.ShapeTextView_stvSolidColor);

        // The array is recycled only after every value has been read, because it can't be used
        // once recycled.
        ta.recycle();
        initDrawable();
    }
    private void initDrawable() {
        shapeHelper = new ShapeHelper();
        shapeHelper.shape(shape)
                .strokeWidth(strokeWidth)
                .strokeColor(strokeColor)
                .radius(radius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                .solidColor(solidColor);
    }

    /**
     * 设置View背景
     */
    @Override
    public void refreshDrawableState(){
        super.refreshDrawableState();
        // The null check covers calls made before init has created the helper.
        if (shapeHelper != null)
            shapeHelper.bind(this);
    }

    /**
     * 圆角
     */
    public void setRadius(float radius, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // Changes only the helper; the background updates at the next refreshDrawableState.
        shapeHelper.radius(radius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    /**
     * 描边宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        shapeHelper.strokeWidth(strokeWidth);
    }

    /**
     * 描边颜色
     */
    public void setStrokeColor(int strokeColor) {
        shapeHelper.strokeColor(ColorStateList.valueOf(strokeColor));
    }

    /**
     * 填充色
     */
    public void setSolidColor(int solidColor) {
        shapeHelper.solidColor(ColorStateList.valueOf(solidColor));
    }
}
