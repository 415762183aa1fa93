/*
 * Shows a tilt-hint TextView and listens to the accelerometer while that view is attached to a
 * window. Each reading becomes two tilt angles and a rate of change. When the larger tilt first
 * crosses TRIGGER_ANGLE from below, it reports a motion click with the angles to
 * viewClickListener, at most once per instance. A tap on the hint goes to widgetClickListener
 * instead.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdItem;
import com.vivo.mobilead.model.ApiConstants;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interact.AdViewClickListener;
import com.yysg.bbgjj.vivo.R;

/**
 * The tilt interaction of an ad: a hint view that, while shown, follows the phone's tilt from its accelerometer;
 * tilting past {@link #TRIGGER_ANGLE} degrees counts as a click on the ad.
 */
public class AdFloatingView implements SensorEventListener {
    public static final double TRIGGER_ANGLE = 35;
    private final AdViewClickListener viewClickListener;
    private final TextView view;
    private final SensorManager sensorManager;
    private double rotateX;
    private double rotateY;
    private double speed;
    private long lastTime;
    /**
     * This flag is set on the first crossing and never cleared, so each instance reports at most
     * one tilt click.
     */
    private boolean triggered;

    public AdFloatingView(Context context, AdModel adModel, AdWidgetClickListener widgetClickListener, AdViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        view = new TextView(context);
        view.setText(R.string.mobilead_tilt_hint);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null) {
                    widgetClickListener.onClick(v, AdItem.create(-999, -999, -999, -999, false, ApiConstants.AdActionType.CLICK).setView(v));
                }
            }
        });
        // Registration follows attach and detach, so readings arrive only while the hint is
        // attached to a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void start() {
        // Clearing lastTime makes the first reading after each start count as having no earlier
        // reading. That reading therefore neither triggers a click nor works out a speed against a
        // stale time.
        lastTime = 0;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** Tilt around the phone's x axis, in degrees. */
    public double getRotateX() {
        return rotateX;
    }

    /** Tilt around the phone's y axis, in degrees. */
    public double getRotateY() {
        return rotateY;
    }

    /** The larger of the two tilts. */
    public double getAngle() {
        return Math.max(Math.abs(rotateX), Math.abs(rotateY));
    }

    /** How fast the tilt changed at the last reading, in degrees per second. */
    public double getSpeed() {
        return speed;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double before = getAngle();
        // The first reading after start has no earlier angle to compare, so it cannot trigger a
        // click, even if the phone is already tilted past the threshold.
        boolean hadReading = lastTime > 0;
        // Sensor timestamps are in nanoseconds; dividing by 1,000,000 gives the milliseconds that
        // onGravity expects.
        onGravity(event.values[0], event.values[1], event.values[2], event.timestamp / 1000000L);
        // A click fires only on an upward crossing. For example, 30 degrees before and 36 after
        // triggers, but 36 before and 40 after does not.
        if (hadReading && !triggered && getAngle() >= TRIGGER_ANGLE && before < TRIGGER_ANGLE && viewClickListener != null) {
            triggered = true;
            viewClickListener.onAdClick(AdItem.create(-999, -999, -999, -999, false, ApiConstants.AdActionType.MOTION)
                    .setMotionX(rotateX).setMotionY(rotateY).setSensorValue(getAngle()));
        }
    }

    /** Takes one gravity reading (m/s² on the phone's axes) at timeMs. */
    void onGravity(float x, float y, float z, long timeMs) {
        double angle = getAngle();
        // Each tilt is the angle of gravity in a plane through the z axis. Lying flat, (0, 0,
        // 9.81) gives 0 and 0. With y at 5.63 and z at 8.04, atan2 gives about 35 degrees for
        // rotateX.
        rotateX = Math.toDegrees(Math.atan2(y, z));
        rotateY = Math.toDegrees(Math.atan2(x, z));
        // Speed needs an earlier reading and a strictly later time, which also keeps the division
        // away from zero. For example, a 10 degree change over 50 ms gives 10 × 1000 / 50 = 200
        // degrees per second.
        if (lastTime > 0 && timeMs > lastTime) {
            speed = Math.abs(getAngle() - angle) * 1000 / (timeMs - lastTime);
        }
        lastTime = timeMs;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
