// Stands in for AMap's map SDK class com.amap.api.maps.MapView (the map engine is native code that cannot
// load on the JVM). A plain view with the SDK's lifecycle calls; it draws no map tiles, only the markers
// and the device position placed around the camera target (Web Mercator at the camera zoom).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws the markers and the device position as dots on a plain background. In this stub onCreate,
 * onResume, onPause and onSaveInstanceState have empty bodies, unlike AMap's MapView, which runs
 * its map renderer through them. onDestroy only turns off my-location.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        markerPaint.setColor(Color.rgb(0xE5, 0x3E, 0x30));
        locationPaint.setColor(Color.rgb(0x2B, 0x7C, 0xFF));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            if (p != null) {
                float[] xy = toScreen(p.latitude, p.longitude);
                canvas.drawCircle(xy[0], xy[1], 8 * density, markerPaint);
            }
        }
        Location me = map.getMyLocation();
        if (me != null) {
            float[] xy = toScreen(me.getLatitude(), me.getLongitude());
            canvas.drawCircle(xy[0], xy[1], 6 * density, locationPaint);
        }
    }

    private float[] toScreen(double lat, double lon) {
        double scale = 256 * Math.pow(2, map.getZoom());
        LatLng t = map.getTarget();
        double dx = (mercatorX(lon) - mercatorX(t.longitude)) * scale;
        double dy = (mercatorY(lat) - mercatorY(t.latitude)) * scale;
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    private static double mercatorX(double lon) {
        return (lon + 180) / 360;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
