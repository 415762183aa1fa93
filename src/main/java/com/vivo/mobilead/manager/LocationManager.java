/*
 * Gives the freshest last-known location among enabled providers. It returns null without
 * coarse-location permission, without the system service, or when no provider has a fix.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.vivo.ad.model.LocationInfo;

import java.util.List;

/**
 * 设备最近一次的位置(有定位权限时), 经纬度乘以一百万取整
 */
public class LocationManager {
    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    public LocationInfo getLocation(Context context) {
        if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix wins by getTime; on equal times the provider listed first is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Degrees are multiplied by one million and cut toward zero, so 116.3971285 becomes
        // 116397128, and negative values lose their fraction the same way. Longitude is passed
        // first.
        return best == null ? null
                : new LocationInfo((int) (best.getLongitude() * 1e6), (int) (best.getLatitude() * 1e6));
    }
}
