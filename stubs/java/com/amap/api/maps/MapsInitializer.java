// Stands in for AMap's map SDK class com.amap.api.maps.MapsInitializer: records the privacy-compliance
// answers the SDK requires before a map may be created.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyShown;
    private static boolean privacyContained;
    private static boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    static boolean isPrivacyCompliant() {
        return privacyContained && privacyShown && privacyAgreed;
    }
}
