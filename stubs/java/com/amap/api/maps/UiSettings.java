// Stands in for AMap's map SDK class com.amap.api.maps.UiSettings: gesture settings of the map view.
package com.amap.api.maps;

public final class UiSettings {
    private boolean gestureScaleByMapCenter;

    public void setGestureScaleByMapCenter(boolean enabled) {
        this.gestureScaleByMapCenter = enabled;
    }

    public boolean isGestureScaleByMapCenter() {
        return gestureScaleByMapCenter;
    }
}
