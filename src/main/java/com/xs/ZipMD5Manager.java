/*
 * Extracts a zip archive from the app's assets into a directory and skips the work when an earlier
 * extraction is still intact. unzipResourceFile hashes the asset, then asks checkMD5IsSame2
 * whether the stored asset hash and per-file hashes match what is on disk. That record is a
 * ZipMD5Entity kept in SharedPreferences. On a mismatch the directory is removed, and unzipFile
 * extracts again and records fresh hashes through saveResourceMD5. The fields mOffLineEnum and
 * zipMD5 are set at the start of each unzipResourceFile call and read by both the check and the
 * save, so those helpers depend on that call having run first.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class ZipMD5Manager {

    private static final String TAG = "ZipMD5Manager";
    /**
     * Hash of the asset archive for the current unzipResourceFile call. It is compared with the
     * stored one and saved alongside the per-file hashes.
     */
    private String zipMD5;
    private Context mContext;
    private String mAssetsFileName;
    public static final String SP_SSOUND_SDK = "ssound_sdk";
    private ZipMD5Entity mResourceEntity;
    /**
     * The preferences file is named after ZipMD5Manager.class.toString(), which is "class
     * com.xs.ZipMD5Manager". It holds the whole hash record under the key SP_SSOUND_SDK.
     */
    private SharedPreferences mSharedPreferences;
    private static final int BUFFER_SIZE = 8192;

    //文件剩余空间
    public static final long SD_AVAILABLE_SIZE = 100;

    /**
     * Written only by setDecErrorCallback. unzipFile reports extraction failures through its own
     * callback argument, not through this field.
     */
    private DecErrorCallback mDecErrorCallback;

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    public ZipMD5Manager(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    @NonNull
    private ZipMD5Entity getResourceEntity() {
        String ssound_sdk = mSharedPreferences.getString(SP_SSOUND_SDK, "");
        return new ZipMD5Entity(ssound_sdk);
    }

    /**
     * Chooses which extracted paths ZipMD5Entity.addResourcePathList expects, both when hashes are
     * checked and when they are saved.
     */
    private OffLineSourceEnum mOffLineEnum;

    public File unzipResourceFile(String assetsFileName, OffLineSourceEnum value, DecErrorCallback decErrorCallback) {
        return unzipResourceFile(assetsFileName, null, value, decErrorCallback);
    }

    /**
     * 主动解压，该方法已经判断是否需要解压，无需在调用前调用判断需要解压的条件
     *
     * @param assetsFileName  要解压的文件，asset资源目录下
     * @param destinationPath 解压到存放目录
     */
    public File unzipResourceFile(String assetsFileName, String destinationPath, OffLineSourceEnum value, DecErrorCallback decErrorCallback) {
        mOffLineEnum = value;
        mAssetsFileName = assetsFileName;
        File destinationfile;
        if (TextUtils.isEmpty(destinationPath)) {
            // Without a destination, the asset name minus its last extension is used under the app
            // files directory. For example, "res.zip" becomes "res" and "a.b.zip" becomes "a.b".
            destinationfile = new File(externalFilesDir(mContext), mAssetsFileName.replaceAll("\\.[^.]*$", ""));
        } else {
            destinationfile = new File(destinationPath);
        }
        ZipMD5Entity resourceEntity = getResourceEntity();
        zipMD5 = AiUtil.getMD5ByInputStream(mContext, mAssetsFileName);
        // With no saved record there is nothing to compare, so the archive is extracted straight
        // away and the old directory is not removed first.
        if (resourceEntity.isSaveSuccess) {
            boolean isSuccess = checkMD5IsSame2(destinationfile, resourceEntity);  //将要解压的md5是否和之前解压的文件md5相同
            if (isSuccess) {//相同不需要再次解压
                Log.w(TAG, "unzipResourceFile: success");
            } else {
                removeDirectory(destinationfile);
                unzipFile(destinationfile, assetsFileName, resourceEntity, decErrorCallback);
                Log.w(TAG, "unzipResourceFile: success[2]");
            }
        } else {
            unzipFile(destinationfile, assetsFileName, resourceEntity, decErrorCallback);
            Log.w(TAG, "unzipResourceFile: first success");
        }

        // The same path is returned whether extraction happened, was skipped, ran short of space
        // or failed, so callers cannot tell these outcomes apart from the result.
        return destinationfile;

    }

    /**
     * unzip file
     */
    private void unzipFile(File destinationfile, String assetsFileName, ZipMD5Entity mResourceEntity, DecErrorCallback decErrorCallback) {
        // When AiUtil.megabytesAvailable() reports less than SD_AVAILABLE_SIZE (100), nothing is
        // extracted. Only the OnUnzipError listener hears of it, and no hashes are saved.
        if (SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (mOnUnzipError != null) {
                mOnUnzipError.unZipError();
            }
        } else {
            try {
                unzip(mContext, assetsFileName, destinationfile);
                // Hashes are stored only after a whole extraction, so a partial one is redone.
                saveResourceMD5(destinationfile, mResourceEntity);
            } catch (Exception e) {
                // Any failure while unzipping or saving goes to the caller's callback and is not
                // rethrown. A failed unzip leaves any saved hashes unchanged.
                if (decErrorCallback != null)
                    decErrorCallback.decErrorCallback(e);
            }
        }
    }


    /**
     * 错误回调
     */
    public interface OnUnzipError {
        /**
         * 存储空间不足，无法解压
         */
        void unZipError();
    }

    private OnUnzipError mOnUnzipError;

    public void setOnUzipErrorListener(OnUnzipError listener) {
        mOnUnzipError = listener;
    }

    /**
     * @param destinationfile 解压目标存放目录
     * @param mResourceEntity 保存md5的资源记录
     */
    private void saveResourceMD5(File destinationfile, ZipMD5Entity mResourceEntity) {
        // For each expected path that exists on disk, its upper-case hex MD5 is recorded by file
        // name together with the asset hash. Missing files are skipped silently. One JSONObject is
        // passed to every saveMD5 call.
        List<String> files = ZipMD5Entity.addResourcePathList(destinationfile, mOffLineEnum);
        //设置json对象
        JSONObject mJsonObject = new JSONObject();
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            if (file.exists()) {
                String filemd5;
                try {
                    filemd5 = getMd5ByFileToUpperCase(file);
                    mResourceEntity.saveMD5(mJsonObject, mSharedPreferences, file.getName(), filemd5, zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * whether MD5 is same or not
     */
    private boolean checkMD5IsSame2(File destinationfile, ZipMD5Entity mResourceEntity) {
        LogUtil.d(TAG, "before zip md5: " + mResourceEntity.zipMD5 + "     current zip md5: " + zipMD5);
        // The checks run from cheapest to costliest: asset hash, then file count, then each file's
        // hash. The first mismatch returns false and forces a fresh extraction.
        if (!TextUtils.equals(zipMD5, mResourceEntity.zipMD5)) {
            return false;
        }

        List<String> files = ZipMD5Entity.addResourcePathList(destinationfile, mOffLineEnum);
        // The count of expected paths must equal the number of entries in the stored record. An
        // added or dropped resource therefore fails the check before any file is hashed.
        if (files.size() != mResourceEntity.getJSONLength(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            return false;
        } else {

            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                if (!file.exists()) {
                    LogUtil.d(TAG, "checkResourceIsExist : false");
                    return false;
                } else {
                    try {
                        String naviteMD5 = mResourceEntity.loadMD5(mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName());
                        String fileMd5 = getMd5ByFileToUpperCase(file);
                        // The stored and current hashes are both upper-case hex, so a plain equals
                        // comparison is enough.
                        if (!naviteMD5.equals(fileMd5)) {
                            return false;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtil.d(TAG, "checkResourceIsExist : true");
            return true;
        }
    }


    /**
     * unzip file
     * parameter 1: assets file name
     * parameter 2: canonical path
     */
    private static void unzip(Context context, String zipAssetsFile, File canonicalPath) throws IOException {
        //Create canonical path instance
        if (!canonicalPath.exists()) {
            canonicalPath.mkdirs();
        }
        //setup input stream
        InputStream assertFileInputStream = context.getAssets().open(zipAssetsFile);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(assertFileInputStream, BUFFER_SIZE);
        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        while (true) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                break;
            }
            if (zipEntry.isDirectory()) {
                new File(canonicalPath, zipEntry.getName()).mkdirs();
            } else {
                File unzipFile = new File(canonicalPath, zipEntry.getName());
                File parentdir = unzipFile.getParentFile();
                if (parentdir != null && !parentdir.exists())
                    parentdir.mkdirs();
                byte[] bufferBytes = new byte[BUFFER_SIZE];
                OutputStream outputStream = new FileOutputStream(unzipFile);
                while (true) {
                    int length = zipInputStream.read(bufferBytes, 0, BUFFER_SIZE);
                    if (length <= 0) {
                        break;
                    }
                    outputStream.write(bufferBytes, 0, length);
                }
                outputStream.flush();
                outputStream.close();
            }
        }
        zipInputStream.close();
        assertFileInputStream.close();
    }

    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        // getFileMD5 returns 32 lower-case hex digits, or "" when the file is missing or cannot be
        // read. Upper-casing turns "0a1b…" into "0A1B…".
        return getFileMD5(file).toUpperCase();
    }

    private static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            // Maps the whole file read-only and digests it in one update. The hex string is not
            // zero-padded, so a digest starting with a zero byte yields fewer than 32 characters,
            // and null is returned on any failure.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 取得文件MD5值
     */
    private static String getFileMD5(File file) {
        if (file == null) {
            return "";
        }
        if (!file.exists()) {
            return "";
        }
        MessageDigest messageDigest;
        RandomAccessFile randomAccessFile = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            randomAccessFile = new RandomAccessFile(file, "r");
            // Reads in 2048-byte chunks. BigInteger(1, digest) keeps the value positive, but
            // toString(16) drops leading zeros, so a digest beginning 0x00 0x3f gives 30 digits
            // and the loop below prepends two "0"s.
            byte[] buffer = new byte[2048];
            int len;
            while ((len = randomAccessFile.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            String md5 = bigInt.toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    private static File externalFilesDir(Context context) {
        // getExternalFilesDir(null) returns null when external storage is unavailable. The
        // internal files directory is used in that case or when the external one does not exist.
        File file = context.getExternalFilesDir(null);
        if (file == null || !file.exists()) {//外部存储不可用时使用内部存储
            file = context.getFilesDir();
        }

        return file;
    }

    /**
     * remove directory
     * rename and delete
     */
    private static void removeDirectory(File dir) {
        // Does nothing for a path that is not a directory, and stops early if listing fails or
        // yields a null entry. Each entry is renamed by appending System.currentTimeMillis() to
        // its absolute path and then deleted. Subdirectories are emptied first by the recursive
        // call, which already moves and deletes them, so the rename that follows for them finds
        // nothing to move. The results of renameTo and delete are not checked.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            // delete all the files of this directory
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f == null) {
                    return;
                }
                if (f.isDirectory()) {
                    // recursive call
                    removeDirectory(f);
                }
                //rename and delete the file
                File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
                f.renameTo(to);
                to.delete();
            }
            //rename and delete the directory
            File to = new File(dir.getAbsolutePath() + System.currentTimeMillis());
            dir.renameTo(to);
            to.delete();
        }
    }

    /**
     * 设置解压缩错误回调
     */
    private void setDecErrorCallback(DecErrorCallback decErrorCallback) {
        mDecErrorCallback = decErrorCallback;
    }

    /**
     * 解压缩失败回调
     */
    private void decErrorCallback(Exception e) {
        if (mDecErrorCallback != null) {
            mDecErrorCallback.decErrorCallback(e);
        }

    }

}
