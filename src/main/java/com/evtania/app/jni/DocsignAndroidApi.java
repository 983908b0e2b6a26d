/*
 * Supplies the Android values that DocsignApi asks for: an SDK signature built from app string
 * resources, the licensed name from Provision, and false for loadDigitalSignatureWithImage.
 */
package com.evtania.app.jni;

import android.content.Context;

import com.evtania.app.R;
import com.evtania.app.activation.Provision;
import com.evtania.app.docsign.jni.DocsignApi;
import com.evtania.app.utils.ContextUtils;

public class DocsignAndroidApi extends DocsignApi {

    @Override
    protected String getSDKSignature() {
        Context applicationContext = ContextUtils.getApplicationContext();
        // Without an application context the resources can't be read, so a fixed signature string
        // is returned instead.
        if (applicationContext == null) {
            return "NTKO Office SDK for Android";
        }
        return applicationContext.getString(R.string.mosdk_app_signature_name) + " " + applicationContext.getString(R.string.mosdk_app_build_info);
    }

    @Override
    protected String getLicensedName() {
        Provision provision = Provision.getInstance();
        // Until the provision is fulfilled, an evaluation-only label replaces the corporation
        // name.
        return provision.isFulfilled() ? provision.getCorporationName() : "评估专用演示版";
    }

    @Override
    protected boolean loadDigitalSignatureWithImage() {
        return false;
    }
}
