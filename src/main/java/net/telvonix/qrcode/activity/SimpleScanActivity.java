/*
 * An abstract scanning screen that shows a ZXingView and a flash toggle, and leaves the decode
 * callback to subclasses through OnQRCodeReadListener. The light sensor decides whether the toggle
 * is shown, so it appears only in dim light. onResume registers the sensor and starts the camera.
 * onPause undoes both, then unchecks and hides the toggle and turns the torch off, so every resume
 * starts with the torch off. A layout returned by an overridden getLayoutId must still contain the
 * zxingview and flash_control ids, or initView fails on a null view.
 */
package net.telvonix.qrcode.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import net.telvonix.qrcode.R;
import net.telvonix.qrcode.view.QRCodeReaderView;
import net.telvonix.qrcode.view.ZXingView;

public abstract class SimpleScanActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener, SensorEventListener {

    protected ZXingView zXingView;
    CheckedTextView flashTxt;
    SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected int getLayoutId() {
        return R.layout.simple_scan_view;
    }

    protected void initView() {
        zXingView = (ZXingView) findViewById(R.id.zxingview);
        flashTxt = (CheckedTextView) findViewById(R.id.flash_control);
        zXingView.setOnQRCodeReadListener(this);
        flashTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checked state first and then applies the new state to the torch, so
                // the toggle and the torch always agree.
                if(flashTxt.isChecked()){
                    flashTxt.setChecked(false);
                }
                else {
                    flashTxt.setChecked(true);
                }
                zXingView.getmPreview().setTorchEnabled(flashTxt.isChecked());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerLightSensor();
        zXingView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterLightSensor();
        zXingView.stopCamera();
        // The sensor is already unregistered here, so the hidden toggle stays hidden until a new
        // light reading arrives after the next resume.
        flashTxt.setChecked(false);
        flashTxt.setVisibility(View.GONE);
        zXingView.getmPreview().setTorchEnabled(false);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT){
            float lux = sensorEvent.values[0];
            // While the toggle is checked its visibility is left alone, so it stays reachable for
            // turning the torch off even if the reading rises.
            if(!flashTxt.isChecked()) {
                // With the default threshold of 8, a reading of 3 shows the toggle, while 8 or
                // more hides it; a reading of -1 also hides it.
                if(lux != -1 && lux < getStandardLight()){
                    flashTxt.setVisibility(View.VISIBLE);
                }
                else {
                    flashTxt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Threshold in lux, the unit of TYPE_LIGHT readings; subclasses override this to change when
     * the flash toggle appears.
     */
    protected float getStandardLight() {
        return 8;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private void registerLightSensor() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Devices without a light sensor get no listener, so nothing here ever makes the toggle
        // visible.
        if (mLightSensor != null) {
            mSensorManager.registerListener(this, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void unRegisterLightSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

}
