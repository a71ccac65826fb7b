/*
 * Looks up resource ids by name and type in the application's own package, through the singleton
 * app, logging each name that is not found.
 */
package com.brivania.core.utils;

import android.content.Context;

import com.brivania.core.base.FYAPP;

/** Resource ids by name in the application's package (0 when there is none). */
public final class FYResUtils {
    /**
     * getIdentifier returns 0 for an unknown name, and that 0 is passed on to the caller after the
     * log line.
     */
    private static int id(String name, String type) {
        Context c = FYAPP.getInstance().getApplication();
        int id = c.getResources().getIdentifier(name, type, c.getPackageName());
        if (id == 0) {
            FYLog.d("no " + type + " resource named " + name);
        }
        return id;
    }

    public static int getLayoutId(String name) {
        return id(name, "layout");
    }

    public static int getId(String name) {
        return id(name, "id");
    }

    public static int getDrawableId(String name) {
        return id(name, "drawable");
    }

    public static int getColorId(String name) {
        return id(name, "color");
    }

    public static int getStringId(String name) {
        return id(name, "string");
    }

    /**
     * An id of 0, as a failed lookup returns, makes getString throw Resources.NotFoundException.
     */
    public static String getStringRes(int resId) {
        return FYAPP.getInstance().getApplication().getString(resId);
    }
}
