// Stand-in for AMap's location SDK listener (its location engine is native Android code that
// can't load on the JVM).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
