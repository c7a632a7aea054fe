package com.galnerex.mrouter.utils;

import android.content.Context;

import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders under its external files dir, and the size and clearing of the cache folders
 * that NativeConfigs lists.
 */
public class CacheUtils {

    /**
     * Falls back to the internal files dir when no external storage is mounted.
     */
    public static String externalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // getFilesDir does not return null, so the path below always exists as a value.
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean createFileDir(String path) {
        File dir = new File(path);
        // Returns true for a folder that already exists. Returns false when the path names a file
        // or the folders cannot be made.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static String getAppCacheSize(Context context) {
        long size = 0;
        for (String path : NativeConfigs.getAppCachePaths(context)) {
            size += sizeOf(new File(path));
        }
        return formatSize(size);
    }

    /**
     * Deletes what the cache folders hold and keeps the folders; false when a file stays.
     */
    public static boolean clearAppCache(Context context) {
        boolean cleared = true;
        for (String path : NativeConfigs.getAppCachePaths(context)) {
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (File file : files) {
                    // Keeps going after a failure, so one stuck file does not stop the rest from
                    // being cleared.
                    cleared &= delete(file);
                }
            }
        }
        return cleared;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder. Such a folder counts as 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // A child's result is ignored, but a child that stays also makes the parent's
                // delete fail. The failure still shows.
                delete(child);
            }
        }
        return file.delete();
    }

    private static String formatSize(long size) {
        // For example, 1023 gives "1023B", 1536 gives "1.50K" and 3145728 gives "3.00M". Locale.US
        // keeps the decimal point a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024f);
        }
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }
}
