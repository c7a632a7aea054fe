/*
 * Builds file paths by appending a name to the folder strings that NativeConfigs gives for
 * original videos, dry-sound audio, composed audio and exercises. It also wraps FileUtil's
 * existence check and the deletion of a file.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;

import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;

/**
 * Where a dubbing's files are kept.
 */
public class FileSaveUtils {

    public static String getOrgVideoPath(Context context, String name) {
        return NativeConfigs.getOrgVideoPath(context) + name;
    }

    public static String getToDrySoundAudioPath(Context context, String name) {
        return NativeConfigs.getToDrySoundAudioPath(context) + name;
    }

    public static String getComposeAudioPath(Context context, String name) {
        return NativeConfigs.getComposeAudioPath(context) + name;
    }

    public static String getExercisePath(Context context, String name) {
        return NativeConfigs.getExercisePath(context) + name;
    }

    public static boolean isFileExists(String path) {
        return FileUtil.isExisted(path);
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // A null path is skipped, and the boolean that delete returns is not passed on to the
            // caller.
            new File(path).delete();
        }
    }
}
