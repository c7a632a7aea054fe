/*
 * Holds one answer choice (name, answer text, picture, audio URL and a selection flag) and carries
 * it across Android Parcels. The parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them, and CREATOR is what the framework calls to rebuild instances or
 * arrays. Changing one side without the other shifts every later field.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceItemEntity implements Parcelable {
  public String name;
  public String answer = "";
  public String pic;
  public String audioUrl;
  public boolean isSelect;

  public ChoiceItemEntity() {
  }

  @Override public String toString() {
    return "ChoiceItemEntity{"
        + "name='"
        + name
        + '\''
        + ", answer='"
        + answer
        + '\''
        + ", pic='"
        + pic
        + '\''
        + ", isSelect="
        + isSelect
        + '}';
  }

  protected ChoiceItemEntity(Parcel in) {
    name = in.readString();
    answer = in.readString();
    pic = in.readString();
    audioUrl = in.readString();
    // The flag travels as a single byte: it is written as 1 or 0, and any nonzero byte reads back
    // as true.
    isSelect = in.readByte() != 0;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(answer);
    dest.writeString(pic);
    dest.writeString(audioUrl);
    dest.writeByte((byte) (isSelect ? 1 : 0));
  }

  public static final Creator<ChoiceItemEntity> CREATOR = new Creator<ChoiceItemEntity>() {
    @Override public ChoiceItemEntity createFromParcel(Parcel in) {
      return new ChoiceItemEntity(in);
    }

    @Override public ChoiceItemEntity[] newArray(int size) {
      return new ChoiceItemEntity[size];
    }
  };
}
