/*
 * Loads three native libraries by name, then the networking natives, in that order; unload
 * releases only the networking side.
 */
package com.evtania.app.utils;

import com.evtania.app.networking.NativesNetworking;

public class NativesHelper {

    public static void load() {
        System.loadLibrary("sdk_provision");
        System.loadLibrary("docsign_sdk");
        System.loadLibrary("docsign_cdata");

        NativesNetworking.loadNetTools();
    }

    public static void unload() {
        NativesNetworking.unloadNetTools();
    }
}
