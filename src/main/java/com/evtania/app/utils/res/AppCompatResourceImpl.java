/*
 * Looks up style and color resource ids by name in the context's own package. find tries the name
 * as given and then with dots replaced by underscores, and throws when neither exists.
 */
package com.evtania.app.utils.res;

import android.content.Context;
import android.content.res.Resources;

/**
 * 在应用包中按名称查找资源；样式名中的“.”也按资源字段名中的“_”查找
 */
public class AppCompatResourceImpl implements AppCompatResource {

    /**
     * Held for every lookup; the resources and package name are read fresh each time.
     */
    private final Context context;

    private AppCompatResourceImpl(Context context) {
        this.context = context;
    }

    public static AppCompatResource of(Context context) {
        return new AppCompatResourceImpl(context);
    }

    private int find(String name, String type) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        // A null name resolves to 0 and ends in NotFoundException.
        int id = name == null ? 0 : res.getIdentifier(name, type, pkg);
        if (id == 0 && name != null) {
            // Resource names become fields with underscores, so "Theme.App" is retried as
            // "Theme_App".
            id = res.getIdentifier(name.replace('.', '_'), type, pkg);
        }
        if (id == 0) {
            // getIdentifier returns 0 when nothing is found, so 0 is never returned to the caller.
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    @Override
    public int style(String name) {
        return find(name, "style");
    }

    @Override
    public int color(String name) {
        return find(name, "color");
    }
}
