// Stand-in for the signing SDK's local licence store (com.caltemex.showpdf.apps.InternalUtil), which
// is not in the tree: written from its callers. Licences that a licence server issued are kept in a
// properties file on external storage, keyed by createKey(device, user[, phone]). It stores and
// returns what it was given and makes up nothing: the engine still verifies every licence.
package com.caltemex.showpdf.apps;

import android.os.Environment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class InternalUtil {
    /** 1 when the licence in use came through the phone (SMS) route. */
    public static int PHONE_FLAG = 0;

    private static final String SEP = "|";

    private static File storeFile() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "caltemex"
                + File.separator + "lic.properties");
    }

    private static synchronized Properties load() throws IOException {
        Properties p = new Properties();
        File f = storeFile();
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            }
        }
        return p;
    }

    public static boolean existsFile() {
        return storeFile().isFile();
    }

    public static String createKey(String machine, String user) {
        return machine + SEP + user;
    }

    public static String createKey(String machine, String user, String phone) {
        return machine + SEP + user + SEP + phone;
    }

    public static synchronized void update(String key, String lic) {
        try {
            Properties p = load();
            p.setProperty(key, lic);
            File f = storeFile();
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                p.store(out, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getLicValueC(String key) throws IOException {
        return load().getProperty(key, "");
    }

    /** The newest entry stored for the user: {device, user, licence}, or empty strings. */
    public static String[] getLicInfo(String user) throws IOException {
        Properties p = load();
        for (String key : p.stringPropertyNames()) {
            String[] parts = key.split("\\" + SEP);
            if (parts.length >= 2 && parts[1].equals(user)) {
                return new String[] {parts[0], user, p.getProperty(key)};
            }
        }
        return new String[] {"", user, ""};
    }

    /** The devices that hold a licence for the user, comma-separated. */
    public static String getOldDeviceIds(String user) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : load().stringPropertyNames()) {
                String[] parts = key.split("\\" + SEP);
                if (parts.length >= 2 && parts[1].equals(user)) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(parts[0]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** {device, licence} stored through the phone route for the phone number, or empty strings. */
    public static String[] getPhoneLIc(String phone, String pw) {
        try {
            Properties p = load();
            for (String key : p.stringPropertyNames()) {
                String[] parts = key.split("\\" + SEP);
                if (parts.length == 3 && parts[2].equals(phone)) {
                    return new String[] {parts[0], p.getProperty(key)};
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String[] {"", ""};
    }

    /** The devices recorded for the user or phone H. */
    public static List<String> getHistorySerialno(String H) {
        List<String> list = new ArrayList<>();
        try {
            for (String key : load().stringPropertyNames()) {
                String[] parts = key.split("\\" + SEP);
                for (int i = 1; i < parts.length; i++) {
                    if (parts[i].equals(H) && !list.contains(parts[0])) {
                        list.add(parts[0]);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
