/*
 * Uploads the app's crash log to a remote logging endpoint in pieces and reports the outcome
 * through a listener callback. The public uploadLog first checks the network, the presence and
 * size of crash.txt and the shared isUploading flag. It then reads the file in chunks of up to 5
 * MiB, zips each chunk into one temporary file, Base64-encodes it and posts it with the private
 * uploadLog. Chunks that fail are collected in two parallel lists, which drive a single retry
 * pass. The whole run is synchronous, so all file and network I/O happens on the caller's thread.
 */
package com.xs.utils;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xs.BaseSingEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogUtil {
    private final String TAG = "UploadLogUtil";
    /**
     * Status codes passed as the first argument of uploadLogCallback; with UPLOAD_SUCCESS the
     * second argument is the task id, otherwise it is a message.
     */
    private final int UPLOAD_SUCCESS = 0;
    private final int IS_UPLOADING = 1;
    private final int NO_FILE = 2;
    private final int FILE_NO_DATA = 3;
    private final int UPLOAD_FAILED = 4;
    private final int NO_NETWORK = 5;
    private static UploadLogUtil instance;
    /**
     * Blocks a second upload on this singleton while one is in progress; it is set once crash.txt
     * is opened and cleared in the finally block.
     */
    private boolean isUploading = false;

    private UploadLogUtil() {
    }

    /**
     * The class lock makes concurrent first calls share one lazily created instance.
     */
    public static UploadLogUtil getInstance() {
        synchronized (UploadLogUtil.class) {
            if (instance == null) {
                instance = new UploadLogUtil();
            }
        }
        return instance;
    }

    /**
     * Checks run in this order: network, file exists, file non-empty, not already uploading. Each
     * failed check reports NO_NETWORK, NO_FILE, FILE_NO_DATA or IS_UPLOADING and returns before
     * anything is read.
     */
    public void uploadLog(Context context, String AppKey, String uid, BaseSingEngine.UploadLogListener callback) {
        if (!NetWorkUtil.getInstance().isConnected(context)) {
            callback.uploadLogCallback(NO_NETWORK, "Please check the network status");
            Log.e(TAG, "no network");
            return;
        }
        File crashFile = new File(context.getExternalFilesDir(null) + "/crash.txt");
        if (!crashFile.exists()) {
            callback.uploadLogCallback(NO_FILE, "The file is not exists");
            Log.e(TAG, "The file is not exists");
            return;
        } else {
            if (crashFile.length() <= 0) {
                callback.uploadLogCallback(FILE_NO_DATA, "The file'length is zero");
                Log.e(TAG, "The file'length is zero");
                return;
            } else if (isUploading) {
                callback.uploadLogCallback(IS_UPLOADING, "The file is being uploaded");
                Log.e(TAG, "The file is being uploaded");
                return;
            }
        }

        // Parallel lists: fails holds the Base64 payloads of chunks whose first upload failed, and
        // seq1 holds their sequence numbers at matching positions.
        List<String> fails = new ArrayList<>();
        List<Integer> seq1 = new ArrayList<>();
        // t is seconds since the epoch and is shared by every chunk request. task_id hashes t,
        // AppKey and uid, so all chunks of one run carry the same id, and that id is returned on
        // success.
        String t = String.valueOf(new Date().getTime() / 1000);
        String task_id = md5(t + AppKey + uid);

        File file = new File(context.getExternalFilesDir(null) + "/SDK_temp_file.zip");
        FileInputStream fis = null;
        // Each read takes up to 5,242,880 bytes; for example, a 12 MiB file read in full buffers
        // gives chunks with index 1, 2 and 3.
        byte[] bytes = new byte[5 * 1024 * 1024];
        int index = 1;
        try {
            fis = new FileInputStream(crashFile);
            isUploading = true;
            while (true) {
                int count = fis.read(bytes);
                if (count == -1) {
                    break;
                }

                //bytes 进行压缩
                FileOutputStream fos = new FileOutputStream(file, false);
                // The zip is overwritten for each chunk (append is false), so it holds one entry,
                // named after crash.txt, containing only the count bytes from this read.
                ZipOutputStream zos = new ZipOutputStream(fos);
                ZipEntry ze = new ZipEntry(crashFile.getName());
                zos.putNextEntry(ze);
                Log.e(TAG, "index: " + index);

                Log.e(TAG, "compress file start");
                zos.write(bytes, 0, count);
                Log.e(TAG, "compress file end");

                // Closing the zip stream writes its central directory, which must be done before
                // getBase64Str reads the file back.
                zos.flush();
                zos.close();
                fos.flush();
                fos.close();

                //base64 编码
                String base64Str = getBase64Str(file);
                //上传日志
                uploadLog(base64Str, AppKey, uid, t, index, task_id, true, fails, seq1);
                index += 1;
            }

            int size = fails.size();
            int size2 = seq1.size();
            if (size == 0 && size2 == 0) {
                clearTxt(crashFile);
                callback.uploadLogCallback(UPLOAD_SUCCESS, task_id);
                return;
            }

            // 重传
            if (size == size2) {
                // The retry loop runs over copies because a successful retry removes entries from
                // fails and seq1 directly.
                List<String> fails1 = new ArrayList<>();
                List<Integer> seq2 = new ArrayList<>();
                fails1.addAll(fails);
                seq2.addAll(seq1);

                for (int i = 0; i < fails1.size(); i++) {
                    uploadLog(fails1.get(i), AppKey, uid, t, seq2.get(i), task_id, false, fails, seq1);
                }

                // Failure is reported only while both lists still hold entries after the retry;
                // otherwise crash.txt is truncated and success is reported.
                if (fails.size() != 0 && seq1.size() != 0) {
                    callback.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                    return;
                } else {
                    clearTxt(crashFile);
                    callback.uploadLogCallback(UPLOAD_SUCCESS, task_id);
                    return;
                }
            } else {
                // Reached when the two lists differ in length; no retry is made in that case.
                callback.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The temporary zip is deleted and isUploading reset even after an exception. An
            // IOException while reading or zipping is only printed and produces no callback.
            try {
                if (fis != null) {
                    fis.close();
                }
                file.delete();
                isUploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one Base64 chunk, with AppKey, uid, t, seq and task_id in the query string. firstTime
     * selects the bookkeeping: on the first pass a failure appends the payload and seq to the
     * lists; on a retry a success removes them and a failure is only logged.
     */
    private void uploadLog(String base64Str, String AppKey, String uid, String t, int seq, String task_id, boolean firstTime, List<String> fails, List<Integer> sequences) {
        Log.e(TAG, "upload log start");
        try {
            String format = "https://log.client.example:8080/bus?eid=49&est=49&applicationId=%1s&uid=%2s&t=%3s&device_type=android&seq=" + seq + "&task_id=%4s";
            String targetUrl = String.format(format, AppKey, uid, t, task_id);
            URL url = new URL(targetUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // The connection waits up to 2 seconds to connect and 5 seconds to read; a timeout
            // throws and is counted as a failure in the catch block.
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("ser-Agent", "Fiddler");
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
            out.print(base64Str);
            out.flush();
            out.close();
            if (httpURLConnection.getResponseCode() == 200) {
                // getURL returns the URL after any redirect that was followed, so a 200 counts as
                // success only if no redirect happened.
                if (url.toString().equals(httpURLConnection.getURL().toString())) {
                    Log.e(TAG, "upload success");
                    if (!firstTime) {
                        // remove(Object) drops the first equal payload and the boxed seq value,
                        // not the element at index seq.
                        fails.remove(base64Str);
                        sequences.remove(Integer.valueOf(seq));
                    }
                } else {
                    if (firstTime) {
                        Log.e(TAG, "upload failed");
                        fails.add(base64Str);
                        sequences.add(seq);
                    } else {
                        Log.e(TAG, "upload retransmission failure");
                    }
                }
            } else {
                if (firstTime) {
                    Log.e(TAG, "upload failed");
                    fails.add(base64Str);
                    sequences.add(seq);
                } else {
                    Log.e(TAG, "upload retransmission failure");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "happen  exception ");
            e.printStackTrace();
            if (firstTime) {
                Log.e(TAG, "upload failed by exception");
                fails.add(base64Str);
                sequences.add(seq);
            } else {
                Log.e(TAG, "upload retransmission failure by exception");
            }
        }
    }

    /**
     * Reads the whole zip into one array sized from the file length and encodes it without line
     * breaks; if anything throws, the initial empty value is returned.
     */
    private String getBase64Str(File txt) {
        String encode = "";
        Log.e(TAG, "get base64 for zip");
        try {
            FileInputStream in = new FileInputStream(txt);
            byte[] buffer = new byte[(int) txt.length()];
            in.read(buffer);
            in.close();
            encode = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * Returns the MD5 digest of the platform-default bytes of text as lowercase hex, two
     * characters per byte and 32 in all; empty or null text returns early.
     */
    private String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Log.e(TAG, "get task_id's md5");
        MessageDigest md = null;
        String s = "";
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] bs = md.digest(text.getBytes());
            for (byte b : bs) {
                // Masking maps a signed byte into 0..255, so -1 becomes 255 and is written as
                // "ff".
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                // Pads single hex digits: byte 10 gives "a", which becomes "0a".
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                s += hexString;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Truncates the file to zero length instead of deleting it, so a later uploadLog finds it
     * empty and reports FILE_NO_DATA.
     */
    private void clearTxt(File file) {
        // 清空 crash.txt 文件
        if (file != null && file.exists()) {
            try {
                RandomAccessFile rf = new RandomAccessFile(file, "rw");
                FileChannel fc = rf.getChannel();
                fc.truncate(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
