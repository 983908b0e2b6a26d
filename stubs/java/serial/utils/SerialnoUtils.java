// Stand-in for the signing SDK's device-id helper (serial.utils.SerialnoUtils), which is not in the
// tree: written from its callers and DJSOInterface's own getserialno/getserialnoEx. The id is
// ANDROID_ID, else Build.SERIAL; getserialno caches it in AppCache's SERIAL_NO preference,
// getserialnoEx in AppCache's device-number file.
package serial.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import com.caltemex.showpdf.apps.AppCache;

public class SerialnoUtils {
    public static String getserialno(AppCache appCache, Context context) {
        String serialNo = appCache.getSP(AppCache.SERIAL_NO);
        if (!TextUtils.isEmpty(serialNo)) {
            return serialNo;
        }
        serialNo = deviceId(context);
        if (!TextUtils.isEmpty(serialNo)) {
            appCache.putSP(AppCache.SERIAL_NO, serialNo);
        }
        return serialNo;
    }

    public static String getSerialno(AppCache appCache, Context context) {
        return getserialno(appCache, context);
    }

    public static String getserialnoEx(AppCache appCache, Context context) {
        String serialNo = appCache.getNO();
        if (!TextUtils.isEmpty(serialNo)) {
            return serialNo;
        }
        serialNo = deviceId(context);
        if (!TextUtils.isEmpty(serialNo)) {
            appCache.putNO(serialNo);
        }
        return serialNo;
    }

    @SuppressWarnings("deprecation")
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id) || "null".equals(id)) {
            id = Build.SERIAL;
        }
        if (Build.UNKNOWN.equals(id)) {
            id = "";
        }
        return id;
    }
}
