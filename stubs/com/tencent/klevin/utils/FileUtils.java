// Stand-in for the ad SDK's file helpers: the app's files and cache folders, and a delete that
// removes a folder with what it holds.
package com.tencent.klevin.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
