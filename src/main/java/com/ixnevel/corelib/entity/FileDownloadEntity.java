/*
 * Describes one file download, with its tag, source URL, local path, name, extension, state and
 * byte counts, and carries it across components as a Parcelable. The setFileDownloadInfo overloads
 * either derive name and type from the URL or take them from the caller, then build filePath;
 * writeToParcel and the Parcel constructor share one field order. getFilesDir picks a storage
 * directory and needs no instance.
 */
package com.ixnevel.corelib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;

public class FileDownloadEntity implements Parcelable {
    public int fileState;
    public String fileTag;

    public String fileUrl;
    public String filePath;
    public String fileName;
    public String fileType;
    public long soFarBytes;
    public long totalBytes;

    /**
     * Type is the text after the last dot and name the text after the last slash; e.g.
     * x/y/song.mp3 gives type mp3 and name song.mp3, and the file is placed under the download
     * path from NativeConfigs.
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl) {
        String[] stringTypes = fileUrl.split("\\.");
        String type = stringTypes[stringTypes.length - 1];
        String[] stringNames = fileUrl.split("/");
        String name = stringNames[stringNames.length - 1];

        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = type;
        this.fileName = name;
        // For an empty URL both splits yield one empty string, so type and name become empty and
        // filePath keeps its previous value.
        if (!TextUtils.isEmpty(fileUrl)) {
            this.filePath = NativeConfigs.getDownLoadPath(BuildConfigs.getInstance().getApplication())
                    + "/" + name;
        }
    }

    /**
     * Path and name are joined without a separator, so path must end with a slash for the file to
     * land inside that directory.
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl,String path, String type,String name) {
        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = type;
        this.fileName = name;
        if (!TextUtils.isEmpty(fileUrl)) {
            this.filePath = path + name;
        }
    }

    /**
     * Derives type and name from the URL like the first overload, but uses the caller's path
     * instead of the NativeConfigs download path, again joined without a separator.
     */
    public void setFileDownloadInfo(String fileTag, String fileUrl,String path) {
        String[] stringTypes = fileUrl.split("\\.");
        String type = stringTypes[stringTypes.length - 1];
        String[] stringNames = fileUrl.split("/");
        String name = stringNames[stringNames.length - 1];

        this.fileTag = fileTag;
        this.fileUrl = fileUrl;
        this.fileType = type;
        this.fileName = name;
        if (!TextUtils.isEmpty(fileUrl)) {
            this.filePath = path + name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor: the int state, five strings, then the
        // two byte counts.
        dest.writeInt(this.fileState);
        dest.writeString(this.fileTag);
        dest.writeString(this.fileUrl);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeLong(this.soFarBytes);
        dest.writeLong(this.totalBytes);
    }

    public FileDownloadEntity() {
    }

    protected FileDownloadEntity(Parcel in) {
        this.fileState = in.readInt();
        this.fileTag = in.readString();
        this.fileUrl = in.readString();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.soFarBytes = in.readLong();
        this.totalBytes = in.readLong();
    }

    public static final Creator<FileDownloadEntity> CREATOR = new Creator<FileDownloadEntity>() {
        @Override
        public FileDownloadEntity createFromParcel(Parcel source) {
            return new FileDownloadEntity(source);
        }

        @Override
        public FileDownloadEntity[] newArray(int size) {
            return new FileDownloadEntity[size];
        }
    };

    @Override
    public String toString() {
        return "FileDownloadEntity{" +
                "fileState=" + fileState +
                ", fileTag=" + fileTag +
                ", fileUrl='" + fileUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    /**
     * Prefers app-specific external storage and falls back to internal files storage when the
     * external directory is null or does not exist.
     */
    public static File getFilesDir(Context context) {
        File targetDir = context.getExternalFilesDir(null);
        if (targetDir == null || !targetDir.exists()) {
            targetDir = context.getFilesDir();
        }
        return targetDir;
    }
}
