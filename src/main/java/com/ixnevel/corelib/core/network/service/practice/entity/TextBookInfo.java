/*
 * Holds the textbook selection that PracticeService.getTextBookInfo returns, with its ids kept as
 * Strings so they can go straight to the String period, version_id and book_id parameters of the
 * other textbook calls. Gson builds it through objectFromData or the public no-argument
 * constructor. It moves between Android components through the Parcelable methods, which write six
 * strings and then student_id as an int, in an order the Parcel constructor mirrors.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;

/**
 * Keep marks the class so that code shrinking does not strip or rename it, which would break
 * Gson's field-name matching.
 */
@Keep
public class TextBookInfo implements Parcelable {

    private String id;
    private String period;
    private String version_id;
    private String book_id;
    private String version_name;
    private String content_name;
    private int student_id;

    /**
     * Gson uses this constructor when parsing, and it leaves every string null and student_id at 0
     * until they are set.
     */
    public TextBookInfo() {
    }

    protected TextBookInfo(Parcel in) {
        id = in.readString();
        period = in.readString();
        version_id = in.readString();
        book_id = in.readString();
        version_name = in.readString();
        content_name = in.readString();
        student_id = in.readInt();
    }

    /**
     * Returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static TextBookInfo objectFromData(String str) {

        return new Gson().fromJson(str, TextBookInfo.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(period);
        dest.writeString(version_id);
        dest.writeString(book_id);
        dest.writeString(version_name);
        dest.writeString(content_name);
        dest.writeInt(student_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override public TextBookInfo createFromParcel(Parcel in) {
            return new TextBookInfo(in);
        }

        @Override public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    /**
     * student_id is the only int and is written last, so it must keep the same position in both
     * writeToParcel and the Parcel constructor.
     */
    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }
}
