// Stand-in for AMap's location client (its location engine is native Android code that can't load
// on the JVM): it reports the location from Android's LocationManager (GPS, else network), with
// the address from Android's Geocoder where one is available. Results come on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Each startLocation first drops any running request, then picks one Android provider and reports
 * through report or fail. In Device_Sensors mode this stub falls back to the network provider when
 * GPS is off, unlike AMap, where that mode locates by GPS only.
 */
public class AMapLocationClient {

    /** Receives the location with its address filled in, after getReGeoLocation. */
    public interface ReGeoLocationCallback {
        void onReGeoLocation(AMapLocation location);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private ReGeoLocationCallback reGeoLocationCallback;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener systemListener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setReGeoLocationCallback(ReGeoLocationCallback callback) {
        this.reGeoLocationCallback = callback;
    }

    public void startLocation() {
        stopLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (lm != null) {
            if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                    && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        }
        if (provider == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位服务未开启");
            return;
        }
        try {
            if (option.isOnceLocation() && !option.isOnceLocationLatest()) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    report(last);
                    return;
                }
            }
            final LocationManager manager = lm;
            systemListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (option.isOnceLocation()) {
                        manager.removeUpdates(this);
                        systemListener = null;
                    }
                    report(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            lm.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限:" + e.getMessage());
        }
    }

    public void stopLocation() {
        if (systemListener != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) lm.removeUpdates(systemListener);
            systemListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
        reGeoLocationCallback = null;
    }

    /**
     * Looks up the address of the location in the background and hands it to the
     * ReGeoLocationCallback.
     */
    public void getReGeoLocation(final AMapLocation location) {
        if (location == null) return;
        new Thread(() -> {
            fillAddress(location);
            mainHandler.post(() -> {
                if (reGeoLocationCallback != null) reGeoLocationCallback.onReGeoLocation(location);
            });
        }).start();
    }

    private void report(Location location) {
        final AMapLocation result = new AMapLocation(location);
        new Thread(() -> {
            fillAddress(result);
            mainHandler.post(() -> {
                if (listener != null) listener.onLocationChanged(result);
            });
        }).start();
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                    sb.append(a.getAddressLine(i));
                }
                location.setAddress(sb.toString());
                location.setAoiName(a.getFeatureName() != null ? a.getFeatureName() : "");
            }
        } catch (Exception ignored) {
            // No address: the location is reported with an empty one.
        }
    }

    private void fail(int code, String info) {
        final AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        mainHandler.post(() -> {
            if (listener != null) listener.onLocationChanged(result);
        });
    }
}
