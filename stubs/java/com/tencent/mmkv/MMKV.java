/*
 * Keeps each id's values in one map per process and, on every change, rewrites the whole map to
 * its file with Java object serialization; unlike MMKV, which maps its file into memory and can
 * share it between processes, this stub only sees changes made in the same process.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv), whose served package is native Android
 * code that can't load on the JVM. It keeps the members the app calls and stores for real: each instance
 * is a map held once per process and written to a file under the folder that initialize returns on every
 * change, so values survive a restart of the app.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static File rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values;

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        synchronized (instances) {
            instances.clear();
        }
        return rootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    /**
     * Mode and cryptKey are ignored, so the store is neither encrypted nor shared between
     * processes, unlike MMKV, which applies both.
     */
    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID("mmkv.default");
    }

    private static MMKV mmkvWithID(String id) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        synchronized (instances) {
            MMKV kv = instances.get(id);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, id));
                instances.put(id, kv);
            }
            return kv;
        }
    }

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> read = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                read = (HashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                read = new HashMap<>();
            }
        }
        values = read;
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, byte[] value) { return put(key, value); }
    public boolean encode(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }

    public boolean encode(String key, Parcelable value) {
        if (value == null) return put(key, null);
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return put(key, bytes);
    }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        Object v = get(key);
        return v instanceof Float ? (Float) v : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object v = get(key);
        if (!(v instanceof byte[])) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = (byte[]) v;
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // SharedPreferences

    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String defValue) { return decodeString(key, defValue); }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = get(key);
        return v instanceof Set ? (Set<String>) v : defValues;
    }
    @Override public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override public synchronized boolean contains(String key) { return values.containsKey(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are ignored here and never called, whereas MMKV throws
     * UnsupportedOperationException for them.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { }

    // SharedPreferences.Editor: every change is written at once.

    @Override public Editor putString(String key, String value) { put(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override public Editor putInt(String key, int value) { put(key, value); return this; }
    @Override public Editor putLong(String key, long value) { put(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { put(key, value); return this; }
    @Override public Editor putBoolean(String key, boolean value) { put(key, value); return this; }
    @Override public Editor remove(String key) { put(key, null); return this; }
    @Override public synchronized Editor clear() {
        values.clear();
        put("", null);
        return this;
    }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
