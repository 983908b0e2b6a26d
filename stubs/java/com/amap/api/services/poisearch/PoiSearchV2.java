// Stands in for AMap's search SDK class com.amap.api.services.poisearch.PoiSearchV2, whose searches go to AMap's
// web service, which can't be reached here. A search around a point asks the phone's Geocoder for the places at the
// bound's centre (nearest first) and keeps those within its range (AMap's code 1000 for success, 1900 for an
// error); it runs in the background and reports on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearchV2 {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class Query {
        private int pageSize = 20;

        /**
         * The keyword, category and city are ignored here, unlike AMap, whose search matches
         * places against them.
         */
        public Query(String query, String ctgr) {
        }

        public Query(String query, String ctgr, String city) {
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<PoiItemV2> pois = new ArrayList<>();
            int code = 1000;
            try {
                // Without setBound the centre lookup throws and the search reports 1900; AMap
                // would then search by keyword alone.
                LatLonPoint c = bound.getCenter();
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(c.getLatitude(), c.getLongitude(), query.getPageSize());
                for (Address a : found == null ? new ArrayList<Address>() : found) {
                    float[] d = new float[1];
                    Location.distanceBetween(c.getLatitude(), c.getLongitude(), a.getLatitude(), a.getLongitude(), d);
                    if (a.hasLatitude() && a.hasLongitude() && d[0] <= bound.getRange()) {
                        StringBuilder line = new StringBuilder();
                        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) line.append(a.getAddressLine(i));
                        // Ids are the item's index in this result as text, not AMap's place ids.
                        pois.add(new PoiItemV2(String.valueOf(pois.size()), new LatLonPoint(a.getLatitude(), a.getLongitude()),
                                a.getFeatureName(), line.toString()));
                    }
                }
            } catch (Exception e) {
                code = 1900;
            }
            int rCode = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(new PoiResultV2(pois), rCode);
            });
        }).start();
    }
}
