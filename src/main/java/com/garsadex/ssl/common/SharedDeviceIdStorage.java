/*
 * Keeps device ids as a JSON map, encrypted with Common.encrypt, in a file under a hidden
 * directory on external storage, with a separate lock file to serialize access between processes.
 * Callers must call lockAndLoad before getId or putId, which work only on the in-memory map, then
 * call saveAndRelease to write the whole map back and drop the lock.
 * registerContentChangedListener watches the shared directory and, when the map file or the
 * directory is deleted or moved away, recreates the directory and passes this storage to the
 * listener.
 */
package com.garsadex.ssl.common;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.service.utils.Common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将key-value信息存储到sdcard，参见IDeviceIdStorage描述。
 */
public class SharedDeviceIdStorage implements IDeviceIdStorage {
    private static final String TAG = "SharedDeviceIdStorage";
    private static final String GARSADEX_SHARED_DIR = ".garsadex";
    private static final String LOCK_FILE_NAME = ".lock";
    private static final String MAP_FILE_NAME = "1958DD0946ABCD8ACB5E24D929F26CAB.db";

    private static final String CRYPTO_KEY =
            "CRYPTO_KEY_PLACEHOLDER";

    private final File mLockFile;
    private final File mMapFile;
    /**
     * Null until lockAndLoad runs, so getId and putId throw NullPointerException before then;
     * saveAndRelease leaves it set.
     */
    private JSONObject mCachedMap;
    /**
     * Held from lockAndLoad until saveAndRelease; null when not held or when locking failed.
     */
    private FileLock mLock;
    private FileOutputStream mLockOutputStream;

    private ContentChangedListener mListener;
    private FileObserver mFileObserver;

    private SharedDeviceIdStorage(File mapFile, File lockFile) {
        mMapFile = mapFile;
        mLockFile = lockFile;
    }

    /**
     * 创建共享存储，若sdcard不可用或由于权限问题而无法创建，则返回null。
     */
    public static SharedDeviceIdStorage create(Context context) {
        File sharedDir = createSharedDir();

        if (sharedDir == null) {
            return null;
        }

        // The files need not exist yet: a missing map file makes readFileContent fail and return
        // null, which loadMap turns into an empty map.
        return new SharedDeviceIdStorage(
                new File(sharedDir, MAP_FILE_NAME),
                new File(sharedDir, LOCK_FILE_NAME));
    }

    public void lockAndLoad() {
        // 不允许重复lock
        if (mLock != null) {
            // A second call while locked returns without reloading, so puts not yet saved stay in
            // the map.
            Log.warn(TAG, "locked before, reentrant");
            return;
        }

        try {
            mLockOutputStream = new FileOutputStream(mLockFile);
            // FileChannel.lock blocks until no other process holds a lock on this file, so callers
            // may wait here.
            mLock = mLockOutputStream.getChannel().lock();
        } catch (IOException e) {
            Log.error(TAG, "lock failed", e);
            // mLock stays null, so saveAndRelease later skips the release step.
            closeQuietly(mLockOutputStream);
            mLockOutputStream = null;
        }

        // load map, 不论是否成功加锁
        mCachedMap = loadMap();
    }

    public void saveAndRelease() {
        if (mCachedMap != null) {
            // The whole map is rewritten on every call, even if nothing was put.
            saveFileContent(mMapFile, mCachedMap.toString());
        }

        if (mLock != null) {
            try {
                mLock.release();
            } catch (IOException e) {
                Log.error(TAG, "release lock failed", e);
            } finally {
                closeQuietly(mLockOutputStream);
            }
        }

        // Cleared even when release threw, so the next lockAndLoad tries to lock again.
        mLock = null;
        mLockOutputStream = null;
    }

    public String getId(IdType type) {
        checkNotNull(mCachedMap, "MUST call lockAndLoad first");
        String key = getKey(type);
        // With null as fallback, an absent key yields null.
        return mCachedMap.optString(key, null);
    }

    public void putId(IdType type, String id) {
        checkNotNull(mCachedMap, "MUST call lockAndLoad first");
        String key = getKey(type);
        try {
            // With org.json, putting a null id removes the key from the map.
            mCachedMap.put(key, id);
        } catch (Exception e) {
            Log.error(TAG, "put value to json failed", e);
        }
    }

    public void registerContentChangedListener(ContentChangedListener listener) {
        // Only one observer is active: a new registration stops the previous one and replaces the
        // listener.
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }

        mListener = listener;
        // Watches the directory that holds the map file rather than the file itself, so the watch
        // outlives the file being deleted.
        mFileObserver = new FileObserver(mMapFile.getParent(), 0x00000E40) {
            @Override
            public void onEvent(int event, String path) {
                Log.info(TAG, "event=0x" + Integer.toHexString(event) + ", path=" + path);
                // Events that are not deletes or moves away are ignored.
                if ((event & (MOVED_FROM | DELETE | DELETE_SELF | MOVE_SELF)) == 0) {
                    return;
                }

                // 共享目录本身或identity map文件被删除、改名时，重新创建目录，
                // 以防目录也被删除
                if ((((event & DELETE) == 0)
                        && ((event & MOVED_FROM) == 0)) || MAP_FILE_NAME.equals(path)) {
                    // Reached when the event has neither DELETE nor MOVED_FROM, so it concerns the
                    // directory itself, or when the removed entry is the map file.
                    if (createSharedDir() == null) {
                        Log.error(TAG, "map file deleted but create shared dir failed");
                        return;
                    }
                } else {
                    // Deleting or moving any other file inside the directory is ignored.
                    return;
                }

                // 回调期间停止监听
                stopWatching();

                // Runs on the observer's thread; watching resumes afterwards even when no listener
                // is set.
                if (mListener != null) {
                    mListener.onContentChanged(SharedDeviceIdStorage.this);
                }

                // If onContentChanged throws, this line is not reached and watching stays stopped.
                startWatching();
            }
        };

        mFileObserver.startWatching();
    }

    private static String getKey(IdType type) {
        switch (type) {
            case ANDROID_ID:
                // Only ANDROID_ID has a key; any other type makes getId and putId throw
                // IllegalArgumentException.
                return "android_id";
            default:
                throw new IllegalArgumentException("Unhandled id type: " + type);
        }
    }

    private JSONObject loadMap() {
        String content = readFileContent(mMapFile);
        Log.debug(TAG, "content=" + content);

        // A missing, unreadable or empty file gives an empty map, as does text that is not valid
        // JSON below.
        if (TextUtils.isEmpty(content)) {
            return new JSONObject();
        }

        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            Log.error(TAG, "create json failed", e);
            return new JSONObject();
        }
    }

    private static String readFileContent(File file) {
        FileInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream(2048);

            byte[] buffer = new byte[4096];
            int read;

            // Reads to end of file, where read returns -1, buffering the whole file before it is
            // decrypted.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            // Uses the same key as saveFileContent, so content it wrote can be read back.
            return Common.decrypt(output.toByteArray(), CRYPTO_KEY);
        } catch (IOException e) {
            Log.error(TAG, "readFileContent failed: " + file.getAbsolutePath(), e);
            return null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    private static void saveFileContent(File file, String content) {
        FileOutputStream output = null;

        try {
            output = new FileOutputStream(file);
            output.write(Common.encrypt(content, CRYPTO_KEY));
            // Forces the written bytes to storage before the stream closes and the lock is
            // released.
            output.getFD().sync();
        } catch (IOException e) {
            Log.error(TAG, "saveFileContent failed: " + file.getAbsolutePath(), e);
        } finally {
            closeQuietly(output);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static <T> T checkNotNull(T value, String errorMessage) {
        if (value == null) {
            throw new NullPointerException(errorMessage + "");
        }
        return value;
    }

    /**
     * 创建共享目录，若sdcard未挂载或创建目录失败，均返回null。
     */
    private static File createSharedDir() {
        boolean dirExist;

        // Checked on every call, so an unmounted card makes both create and the observer's
        // recreate step fail.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.error(TAG, "sdcard not mounted");
            return null;
        }

        File sdcard = Environment.getExternalStorageDirectory();
        File shared = new File(sdcard, GARSADEX_SHARED_DIR);

        // A plain file with the directory's name is deleted so mkdir can put the directory in its
        // place.
        if (shared.isFile()) {
            shared.delete();
        }

        // mkdir失败时，若目录已存在也视为成功
        dirExist = shared.mkdir() || shared.isDirectory();

        // Reached when mkdir failed and no directory exists, for example when that plain file
        // could not be deleted.
        if (!dirExist) {
            Log.error(TAG, "create shared directory failed");
            return null;
        }

        return shared;
    }
}
