/*
 * Implements IDeviceIdStorage without storing anything: locking, saving, putting ids and
 * registering a listener do nothing, and getId answers the same empty string for every type.
 */
package com.garsadex.ssl.common;

import android.content.Context;

/**
 * 私有存储实现，目前不保存任何数据。
 */
public class PrivateDeviceIdStorage implements IDeviceIdStorage {
    private static final String TAG = "PrivateDeviceIdStorage";
    private static final String KEY_ANDROID_ID = "key.private_storage.android_id";

    private final Context mContext;

    public PrivateDeviceIdStorage(Context context) {
        mContext = context;
    }

    @Override
    public void lockAndLoad() {
        // no operation
    }

    @Override
    public void saveAndRelease() {
        // no operation
    }

    @Override
    public String getId(IdType type) {
        // Returns the empty string, not null, whatever type is asked for, so nothing put earlier
        // is ever returned.
        return "";
    }

    @Override
    public void putId(IdType type, String value) {
        // no operation
    }

    @Override
    public void registerContentChangedListener(ContentChangedListener listener) {
        // no operation
    }

    private static String getKey(IdType type) {
        switch (type) {
            case ANDROID_ID:
                return KEY_ANDROID_ID;
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }
}
