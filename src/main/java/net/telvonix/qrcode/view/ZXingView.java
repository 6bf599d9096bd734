/*
 * A FrameLayout that builds its own children in code: a QRCodeReaderView camera preview with a
 * ScanBoxView overlay, and both receive the same XML attributes. Most public methods forward to
 * one child after a null check, so callers start and stop the camera, switch decoding and set the
 * read listener through this view alone. The getters expose the children for anything not
 * forwarded, such as the torch.
 */
package net.telvonix.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 条形码与二维码扫描入口
 */
public class ZXingView extends FrameLayout {

    protected QRCodeReaderView mPreview;
    protected ScanBoxView mScanBoxView;

    public ZXingView(Context context) {
        this(context, null);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mPreview = new QRCodeReaderView(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.initCustomAttrs(context, attrs);
        // The preview is added first because FrameLayout draws later children on top, which keeps
        // the scan box above the camera image.
        addView(mPreview);
        addView(mScanBoxView);
    }

    /**
     * 显示扫描框
     */
    public void showScanRect() {
        // The child fields are protected and could be replaced by a subclass, so each forwarding
        // method checks them for null first.
        if (mScanBoxView != null) {
            mScanBoxView.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏扫描框
     */
    public void hiddenScanRect() {
        if (mScanBoxView != null) {
            mScanBoxView.setVisibility(GONE);
        }
    }

    /**
     * 开始预览，此方法一般在 {@link android.app.Activity#onResume()} 中调用
     */
    public void startCamera() {
        if (mPreview != null) {
            mPreview.startCamera();
        }
    }

    /**
     * 关闭预览并释放资源，此方法一般在 {@link android.app.Activity#onPause()} 中调用
     */
    public void stopCamera() {
        if (mPreview != null) {
            mPreview.stopCamera();
        }
    }

    /**
     * 是否启用二维码解析
     */
    public void setDecodingEnabled(boolean enable) {
        if (mPreview != null) {
            mPreview.setQRDecodingEnabled(enable);
        }
    }

    /**
     * One interval in milliseconds sets both the autofocus period and the scan box animation time.
     */
    public void setAutofocusInterval(long autofocusInterval) {
        if (mPreview != null) {
            mPreview.setAutofocusInterval(autofocusInterval);
        }
        if (mScanBoxView != null) {
            // The cast to int wraps around for values above Integer.MAX_VALUE.
            mScanBoxView.setAnimTime((int) autofocusInterval);
        }
    }

    /**
     * 设置识别二维码监听
     */
    public void setOnQRCodeReadListener(QRCodeReaderView.OnQRCodeReadListener onQRCodeReadListener) {
        if (mPreview != null) {
            mPreview.setOnQRCodeReadListener(onQRCodeReadListener);
        }
    }

    public ScanBoxView getmScanBoxView() {
        return mScanBoxView;
    }

    public QRCodeReaderView getmPreview() {
        return mPreview;
    }
}
