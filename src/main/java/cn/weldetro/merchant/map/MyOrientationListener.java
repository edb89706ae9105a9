/*
 * Reports the phone's azimuth from the orientation sensor and drops small jitter. start registers
 * this object at UI rate and stop unregisters it, so each start needs a matching stop. Between the
 * two, onSensorChanged compares each reading with the last reported one and forwards only jumps
 * above one degree.
 */
package cn.weldetro.merchant.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听，手机朝向变化超过 1 度时回调方位角
 */
public class MyOrientationListener implements SensorEventListener {

    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * Last reported azimuth. It starts at 0, so the first reading above 1 degree is reported at
     * once.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[SensorManager.DATA_X];
        // The reading is compared with the last reported value, not the last reading, so slow
        // drift still gets through: 10, then 10.6, then 11.2 reports 11.2. Across north, 0.2 after
        // 359.5 counts as a 359.3 jump and is reported.
        if (Math.abs(x - lastX) > 1.0) {
            lastX = x;
            // lastX advances even with no listener set, so a listener attached later only hears
            // the next jump from that baseline.
            if (mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
