package net.telvonix.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import net.telvonix.qrcode.util.Constants;

/**
 * 相机预览与解码。
 * Stand-in for the camera preview: no camera is opened here, the view only shows the preview
 * area. Frames reach the decoder through onPreviewFrame, as a camera's preview callback would
 * hand them over; decoding is done by ZXing.
 */
public class QRCodeReaderView extends View {

    /**
     * 识别到条码/二维码的回调，在主线程调用
     */
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private static final int PREVIEW_COLOR = 0xFF303030;
    private static final int TORCH_COLOR = 0xFF5A5A5A;

    private OnQRCodeReadListener mOnQRCodeReadListener;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mQrDecodingEnabled = true;
    private boolean mPreviewing;
    private boolean mTorchEnabled;
    private long mAutofocusInterval = Constants.DEFAULT_AUTO_FOCUS_INTERVAL_MS;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        mOnQRCodeReadListener = onQRCodeReadListener;
    }

    /**
     * 是否解析；读到一个码后自动关闭，需再次打开才继续读
     */
    public void setQRDecodingEnabled(boolean qrDecodingEnabled) {
        mQrDecodingEnabled = qrDecodingEnabled;
    }

    /**
     * Kept for the camera's autofocus; the stand-in has no lens to focus.
     */
    public void setAutofocusInterval(long autofocusInterval) {
        mAutofocusInterval = autofocusInterval;
    }

    /**
     * 闪光灯；预览区域随之变亮
     */
    public void setTorchEnabled(boolean enabled) {
        mTorchEnabled = enabled;
        invalidate();
    }

    public void startCamera() {
        mPreviewing = true;
        invalidate();
    }

    public void stopCamera() {
        mPreviewing = false;
        invalidate();
    }

    /**
     * Decodes one preview frame in the camera's YUV layout (NV21: a width x height luminance plane
     * first). Frames are dropped while the preview is stopped or decoding is off. A found code
     * turns decoding off and goes to the listener on the main thread.
     *
     * @return the text found, or null
     */
    public String onPreviewFrame(byte[] data, int width, int height) {
        if (!mPreviewing || !mQrDecodingEnabled || data == null) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        final Result result;
        try {
            result = mReader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
        mQrDecodingEnabled = false;
        final PointF[] points = transformToViewCoordinates(result.getResultPoints(), width, height);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (mOnQRCodeReadListener != null) {
                    mOnQRCodeReadListener.onQRCodeRead(result.getText(), points);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mMainHandler.post(deliver);
        }
        return result.getText();
    }

    /**
     * Scales the frame's result points to this view's size.
     */
    private PointF[] transformToViewCoordinates(ResultPoint[] resultPoints, int frameWidth, int frameHeight) {
        if (resultPoints == null) {
            return new PointF[0];
        }
        float scaleX = getWidth() > 0 ? getWidth() / (float) frameWidth : 1f;
        float scaleY = getHeight() > 0 ? getHeight() / (float) frameHeight : 1f;
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            ResultPoint point = resultPoints[i];
            points[i] = point == null ? new PointF() : new PointF(point.getX() * scaleX, point.getY() * scaleY);
        }
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(!mPreviewing ? Color.BLACK : mTorchEnabled ? TORCH_COLOR : PREVIEW_COLOR);
    }
}
