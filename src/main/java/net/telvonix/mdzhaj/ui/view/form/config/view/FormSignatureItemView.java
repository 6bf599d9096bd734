/*
 * A form row that shows a signature as an image instead of text. setValue treats a non-empty value
 * as Base64 image bytes, decodes it and shows the bitmap; an empty value shows a placeholder
 * drawable. Tapping the image reports the row to the value observer together with the hidden value
 * text view.
 */
package net.telvonix.mdzhaj.ui.view.form.config.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.form.core.FormItemView;
import net.telvonix.mdzhaj.util.PixelUtils;

public class FormSignatureItemView extends FormItemView {

    protected ImageView imageView;

    public FormSignatureItemView(Context context) {
        super(context);
        init();
    }

    public FormSignatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormSignatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mValueTxt.setVisibility(GONE);

        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image spans the full width at a fixed 50 dp height, and CENTER_INSIDE shrinks it to
        // fit without cropping.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(50f));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mValueObserver != null && mValueTxt != null) {
                    mValueObserver.onValueClicked(mValueTxt, FormSignatureItemView.this);
                }
            }
        });
        addView(imageView, imageParams);
    }

    @Override
    public void setValue(CharSequence value) {
        super.setValue(value);
        if (imageView != null) {
            if (TextUtils.isEmpty(value)) {
                // A null or empty value shows the placeholder rather than keeping an earlier
                // image.
                imageView.setImageResource(R.drawable.plan_childtask_icon);
            } else {
                try {
                    // Malformed Base64 throws IllegalArgumentException, which is caught below and
                    // leaves the image unchanged. Bytes that are not a decodable image give a null
                    // bitmap, which clears the image.
                    byte[] bytes = Base64.decode(value.toString(), Base64.DEFAULT);
                    Bitmap bitmap =  BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Only delegates, so the image stays clickable whatever the editability.
        super.setEditable(editable);
    }
}
