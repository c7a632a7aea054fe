/*
 * Builds absolute directory paths under the application's external files directory, one per kind
 * of recorded, downloaded or dubbing file, and passes each to CacheUtils.createFileDir every time
 * its getter runs. addAppCachePaths collects twelve of these paths once into the static
 * mAppCachePath list, which getAppCachePaths returns and getAppCacheSize fills before asking
 * CacheUtils for a size. The shot-screen path is not in that list.
 */
package com.galnerex.mrouter.core;

import android.content.Context;

import com.galnerex.mrouter.utils.CacheUtils;

import java.util.ArrayList;

/**
 * 程序本身的一些基础配置
 */
public class NativeConfigs {

    /**
     * Each getter appends a fixed relative path ending in a slash to the
     * CacheUtils.externalFilesDir result, so a file name can be appended directly, e.g. that
     * result plus /download/record/ plus a.mp3.
     */
    public static String getDownLoadPath(Context context) {
        String path = CacheUtils.externalFilesDir(context) + "/download/record/";
        CacheUtils.createFileDir(path);
        return path;
    }

    public static String getUserAvatarPath(Context context) {
        String path = CacheUtils.externalFilesDir(context) + "/core/avater/";
        CacheUtils.createFileDir(path);
        return path;
    }


    public static String getRecordDownloadPath(Context context) {
        String path = CacheUtils.externalFilesDir(context) + "/h5/recordDownload/";
        CacheUtils.createFileDir(path);
        return path;
    }
    /**
     * Unlike the Context getters, this one and getTaskRecordPath use the application held by
     * BuildConfigs, so they need no Context but rely on that instance.
     */
    public static String getTaskDownloadPath() {
        String path = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication()) + "/task/recordDownload/";
        CacheUtils.createFileDir(path);
        return path;
    }
    public static String getTaskRecordPath() {
        String path = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication()) + "/myRecord/";
        CacheUtils.createFileDir(path);
        return path;
    }

    public static String getOrgVideoPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/dubbing/orgVideo/";
        CacheUtils.createFileDir(path);
        return path;
    }
    public static String getToDrySoundAudioPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/dubbing/toDrySound/";
        CacheUtils.createFileDir(path);
        return path;
    }
    public static String getComposeAudioPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/dubbing/composeAudio/";
        CacheUtils.createFileDir(path);
        return path;
    }
    public static String getExercisePath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/dubbing/exercise/";
        CacheUtils.createFileDir(path);
        return path;
    }

    public static String getDubbingVideoRecordPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/dubbing/videoRecord/";
        CacheUtils.createFileDir(path);
        return path;
    }

    /**
     * 模拟考试相关
     */
    public static String getMockExamRecordPath(Context context){
        // All three mock exam directories sit under /mockExam/.
        String path = CacheUtils.externalFilesDir(context) + "/mockExam/record/";
        CacheUtils.createFileDir(path);
        return path;
    }

    public static String getMockExamDownloadPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/mockExam/download/";
        CacheUtils.createFileDir(path);
        return path;
    }

    public static String getMockExamShotScreenPicPath(Context context){
        String path = CacheUtils.externalFilesDir(context) + "/mockExam/shotScreen/";
        CacheUtils.createFileDir(path);
        return path;
    }


    /**
     * Null until the first addAppCachePaths call; after that the same list object is kept for the
     * whole process and handed to callers.
     */
    public static ArrayList<String> mAppCachePath;

    public static void addAppCachePaths(Context context) {
        // The null check builds the list only once, so a later call with another Context adds
        // nothing and the first Context's paths stay in place.
        if (mAppCachePath == null) {
            mAppCachePath = new ArrayList<>();
            mAppCachePath.add(getDownLoadPath(context));
            mAppCachePath.add(getUserAvatarPath(context));
            mAppCachePath.add(getRecordDownloadPath(context));
            // Each getter call here also runs createFileDir on its directory, so building the list
            // reaches the file system.
            mAppCachePath.add(getTaskDownloadPath());
            mAppCachePath.add(getTaskRecordPath());
            mAppCachePath.add(getOrgVideoPath(context));
            mAppCachePath.add(getToDrySoundAudioPath(context));
            mAppCachePath.add(getComposeAudioPath(context));
            mAppCachePath.add(getExercisePath(context));
            mAppCachePath.add(getDubbingVideoRecordPath(context));
            mAppCachePath.add(getMockExamRecordPath(context));
            mAppCachePath.add(getMockExamDownloadPath(context));
        }
    }

    /**
     * Returns the shared list itself, so a caller that edits it changes what later calls see.
     */
    public static ArrayList<String> getAppCachePaths(Context context) {
        addAppCachePaths(context);
        return mAppCachePath;
    }

    public static String getAppCacheSize(Context context) {
        addAppCachePaths(context);
        return CacheUtils.getAppCacheSize(context);
    }

    /**
     * Unlike getAppCacheSize, this does not call addAppCachePaths first.
     */
    public static boolean clearAppCache(Context context) {
        return CacheUtils.clearAppCache(context);
    }
}
