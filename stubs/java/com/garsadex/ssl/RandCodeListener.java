package com.garsadex.ssl;

import android.graphics.drawable.Drawable;

/** Stand-in for the older VPN SDK's captcha callback (not served). */
public interface RandCodeListener {
    void onShowRandCode(Drawable randCode);
}
