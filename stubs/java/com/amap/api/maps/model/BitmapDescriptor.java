// Stands in for AMap's map SDK class com.amap.api.maps.model.BitmapDescriptor: an icon for the map,
// held as a drawable resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
