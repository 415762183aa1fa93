/*
 * Builds one string per sensor from the SensorManager reached through AppContextHolder.context,
 * joining the sensor's integer type and vendor with a decrypted separator. It returns an empty
 * list when no context is set, and keeps any entries added before an exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器信息采集器
 */
public final class SensorInfoCollector {

    /**
     * 获取传感器描述列表
     *
     * @return 传感器类型和生产商的列表
     */
    public static List<String> listSensorDescriptions() {
        List<String> result = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                // If the decrypted service name yields null, getSensorList throws and the catch
                // leaves the list empty.
                SensorManager sensorManager = (SensorManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 92));
                // TYPE_ALL asks for every sensor, whatever its type.
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensors) {
                    String desc = sensor.getType() + HexDecryptUtils.decrypt(new byte[]{}, 242) + sensor.getVendor();
                    result.add(desc);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
