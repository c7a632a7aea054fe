package com.ixnevel.corelib.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where the task audio lives on the device, and plain file helpers.
 */
public class FileUtil {

    /**
     * Downloads and recordings need at least this much free space.
     */
    private static final long MIN_FREE_SPACE = 50L * 1024 * 1024;

    /**
     * The last path segment of a URL, without its query.
     */
    public static String getFileNameByUrl(String url) {
        // Null or empty gives an empty name.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The query is cut first, so a slash inside it is not taken as the last one;
        // "a/b.mp3?x=1/2" gives "b.mp3".
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        // With no slash, lastIndexOf gives -1 and the whole text is returned; a URL ending in a
        // slash gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Where the audio of this URL is downloaded to.
     */
    public static String getAudioPath(String url) {
        // Two URLs with the same file name share one path.
        return NativeConfigs.getTaskDownloadPath() + getFileNameByUrl(url);
    }

    /**
     * Where the pupil's recording with this evaluation token id is kept: the engine records into
     * the task record folder as "&lt;token id&gt;.wav".
     */
    public static String getRecordPath(String tokenId) {
        return NativeConfigs.getTaskRecordPath() + tokenId + ".wav";
    }

    public static boolean isExisted(String path) {
        // Folders count as missing; only regular files pass.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean fileIsExists(String path) {
        return isExisted(path);
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Null for a plain file or an unreadable folder, which is then deleted as it is.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children go first, since a folder must be empty to be deleted.
        file.delete();
    }

    public static void changeFileName(String oldPath, String newPath) {
        // The result of renameTo is ignored; a failed rename leaves the old file in place.
        new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * The length of an audio or video file in milliseconds, 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds milliseconds as text.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Both are caught, since release may declare IOException.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing more to free
            }
        }
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static boolean hasEnoughStorageSpace() {
        // Strictly more than 50 MB, that is 52,428,800 bytes.
        return getAvailableInternalMemorySize() > MIN_FREE_SPACE;
    }

    public static String getMd5(String text) {
        return MD5Tools.getMD5Str(text);
    }

    /**
     * The MD5 of a file's content, "" when it cannot be read.
     */
    public static String getMd5ByFile(String path) {
        // A missing file lands in the catch and gives "".
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return MD5Tools.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Copies a file of the app's assets to a path on the device.
     */
    public static void copyAssetsDataToSD(Context context, String assetName, String targetPath) {
        // An existing target is overwritten; on failure the error is only logged, and a partly
        // written target may remain.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(targetPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtils.error("copy " + assetName + " failed: " + e);
        }
    }
}
