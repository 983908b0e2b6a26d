/*
 * Initialisation contract for the library, with overloads taking an application key or serial
 * numbers and optionally a Product. isInitialized reports whether initialisation has taken place,
 * and getInitParams returns the parameters used.
 */
package com.evtania.app.support.v8;

import android.content.Context;

import com.evtania.app.support.appcompat.Product;
import com.evtania.app.support.appcompat.SDKInitParams;

/**
 * SDK 库的初始化接口（V8）
 */
public interface V8DocumentsLibrary {

    SDKInitParams getInitParams();

    void initialize(Context applicationContext, String applicationKey);

    void initialize(Context context, Product product, String applicationKey);

    void initialize(Context context, Product product, String wpsSerialNumber, String docflowSerialNumer);

    void initialize(Context context, String wpsSerialNumber, String docflowSerialNumer);

    void init(Context applicationContext, String applicationKey, String wpsSerialNumber);

    void init(Context context, Product product, String wpsSerialNumber, String applicationKey);

    boolean isInitialized();
}
