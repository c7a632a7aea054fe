/*
 * Downloads one URL to a fixed file path on a background thread while a progress dialog shows the
 * percentage, then opens the finished file with the package installer. The caller gives the
 * activity, the target path and the dialog to the constructor, and the URL as the first argument
 * of execute. onPreExecute shows the dialog, doInBackground streams the body and publishes
 * percentages, and onPostExecute dismisses the dialog and then either shows a toast or starts the
 * install. The background step's String result is null on success and otherwise a short
 * description of the failure.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixnevel.corelib.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's APK to a file, showing its progress, and then hands the file to
 * the system's installer.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private final Activity mActivity;
    private final String mFileLocation;
    private final ProgressDialog mProgressDialog;

    public DownloadTask(Activity activity, String fileLocation, ProgressDialog progressDialog) {
        mActivity = activity;
        mFileLocation = fileLocation;
        mProgressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog.show();
    }

    /**
     * @return null when the file is complete, otherwise what went wrong
     */
    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + connection.getResponseCode();
            }
            // getContentLength returns -1 when the server sends no length; then no progress is
            // published and the dialog stays in whatever mode it was shown in.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(mFileLocation)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per 8 KB chunk; returning here still closes both streams
                    // through try-with-resources and disconnects in finally.
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long so that done * 100 cannot overflow on large files; for
                        // example, 4,000,000 of 8,000,000 bytes gives 50.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            }
            return null;
        } catch (IOException e) {
            return e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The first update switches the dialog to a determinate bar running from 0 to 100.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String error) {
        mProgressDialog.dismiss();
        // An HTTP code or an exception text only leads to the fixed toast; the detail in the
        // string is not shown.
        if (error != null) {
            ToastUtils.showCenterToast("下载失败");
            return;
        }
        // The intent carries FLAG_ACTIVITY_NEW_TASK and the read grant so that the installer can
        // open the APK.
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(mFileLocation)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(install);
    }
}
