/*
 * Builds the anti-fraud device report as one JSON string. It starts with identifier values filled
 * in by the store and the UID resolver, then optionally adds the vendor device ID. After that come
 * the sensor, build-field, property, battery and emulator sections, each of which the option's
 * disabled set can switch off by key. One shared instance is reached through getInstance, and any
 * exception while building gives an empty string instead of a report.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.AppUidResolver;
import com.vivo.mobilead.antifraud.cellinfo.EmulatorDetector;
import com.vivo.mobilead.antifraud.cellinfo.FieldReflector;
import com.vivo.mobilead.antifraud.cellinfo.ReflectiveValueReader;
import com.vivo.mobilead.antifraud.cellinfo.SensorInfoCollector;
import com.vivo.mobilead.antifraud.cellinfo.StickyIntentReader;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/**
 * 汇总各采集器的设备信息(JSON文本), 和厂商提供的设备ID
 */
public class DeviceInfoProvider {
    /** flags: 第1位 带原始标识, 第2位 服务端配置缺失或停用 */
    public static final int FLAG_ORIGIN_ID = 1;
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    /**
     * Builds a new deviceid2 collector with the shared app context on every call and returns its
     * ID.
     */
    public String getDeviceId() {
        return new com.vivo.mobilead.antifraud.deviceid2.DeviceInfoCollector(AppContextHolder.context).getDeviceId();
    }

    /**
     * Only bit 0 of flags is tested. Example: flags 1 adds vendorId and passes true to the
     * build-field reader, while flags 0 leaves vendorId out and passes false.
     */
    public String getDeviceInfo(int flags) {
        try {
            // A null option or a null set means nothing is disabled. The ids section and vendorId
            // are written whatever the set holds.
            Set<String> disabled = VivoAntiFraud.option == null ? null : VivoAntiFraud.option.getDisabledItems();
            JSONObject info = new JSONObject();
            DeviceInfoCollector collector = new DeviceInfoCollector();
            DeviceIdStore.getInstance().fillInfo(collector);
            AppUidResolver.reportUid(collector);
            info.put("ids", collector.toJson());
            if ((flags & FLAG_ORIGIN_ID) != 0) {
                info.put("vendorId", getDeviceId());
            }
            // The sensor array is kept in a variable because its text also feeds the emulator
            // signature, even when the sensors key itself is disabled.
            JSONArray sensors = new JSONArray(SensorInfoCollector.listSensorDescriptions());
            putUnlessDisabled(info, disabled, "sensors", sensors);
            putUnlessDisabled(info, disabled, "build", new JSONObject(FieldReflector.collectFieldValues((flags & FLAG_ORIGIN_ID) != 0)));
            putUnlessDisabled(info, disabled, "props", new JSONObject(ReflectiveValueReader.readValues()));
            putUnlessDisabled(info, disabled, "battery", new JSONObject(StickyIntentReader.readIntExtras()));
            putUnlessDisabled(info, disabled, "emulator", EmulatorDetector.getDeviceSignature(sensors.toString(), ""));
            return info.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Skips the key only when the disabled set contains it. Example: disabled {"battery"} drops
     * that section and keeps all the others.
     */
    private static void putUnlessDisabled(JSONObject info, Set<String> disabled, String key, Object value) throws Exception {
        if (disabled == null || !disabled.contains(key)) {
            info.put(key, value);
        }
    }
}
