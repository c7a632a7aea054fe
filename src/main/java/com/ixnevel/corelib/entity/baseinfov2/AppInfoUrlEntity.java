/*
 * Carries the three service hosts named in the app-info answer, mapped by Gson from the keys m,
 * api and api2. It is Parcelable so that it can be passed in an Intent or a Bundle.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * The hosts of the service that the app-info answer names.
 */
public class AppInfoUrlEntity implements Parcelable {

    @SerializedName("m")
    public String h5Url;
    @SerializedName("api")
    public String apiV1;
    @SerializedName("api2")
    public String apiV2;

    public AppInfoUrlEntity() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing one order without
     * the other would swap the hosts.
     */
    protected AppInfoUrlEntity(Parcel in) {
        h5Url = in.readString();
        apiV1 = in.readString();
        apiV2 = in.readString();
    }

    public static final Creator<AppInfoUrlEntity> CREATOR = new Creator<AppInfoUrlEntity>() {
        @Override
        public AppInfoUrlEntity createFromParcel(Parcel in) {
            return new AppInfoUrlEntity(in);
        }

        @Override
        public AppInfoUrlEntity[] newArray(int size) {
            return new AppInfoUrlEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(h5Url);
        dest.writeString(apiV1);
        dest.writeString(apiV2);
    }
}
