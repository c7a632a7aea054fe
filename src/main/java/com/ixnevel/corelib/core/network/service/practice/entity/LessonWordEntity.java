/*
 * Holds a flat record of ids, text fields, four numbered category and sense pairs, sound fields
 * and a pic field. Gson builds it from JSON through objectFromData, and it passes between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move all 32 fields in one
 * fixed order, 10 as ints and 22 as strings, and CREATOR ties that constructor to the Parcelable
 * machinery. The remaining methods are plain getters and setters with no checks, so any value can
 * be stored, including null strings.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * No no-argument constructor is declared, so Gson allocates instances without running any
 * constructor, and fields missing from the JSON stay at 0 or null.
 */
public class LessonWordEntity implements Parcelable {

    /**
     * Android needs this to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected constructor, which must read the fields in the order writeToParcel wrote them.
     */
    public static final Creator<LessonWordEntity> CREATOR = new Creator<LessonWordEntity>() {
        @Override public LessonWordEntity createFromParcel(Parcel in) {
            return new LessonWordEntity(in);
        }

        // Returns an array of the requested size filled with nulls, and the Parcel framework fills
        // its slots.
        @Override public LessonWordEntity[] newArray(int size) {
            return new LessonWordEntity[size];
        }
    };

    /**
     * Gson fills every field from a JSON key with exactly the same name, since no field carries a
     * serialized-name annotation. An int field whose JSON value cannot be read as a number makes
     * parsing fail.
     */
    private int id;
    private int create_id;
    private String created;
    private int update_id;
    private String updated;
    private int state;
    private int content_id;
    /**
     * lessons_id and lesson_id are separate fields filled from separate JSON keys. Nothing here
     * copies one into the other, so a response carrying only one of them leaves the other at 0.
     */
    private int lessons_id;
    private int flag;
    private String astring;
    private String sense;
    private String evaluation;
    /**
     * The four category and sense pairs go into the Parcel interleaved, category1 then sense1 and
     * so on, not all categories first.
     */
    private String category1;
    private String sense1;
    private String category2;
    private String sense2;
    private String category3;
    private String sense3;
    private String category4;
    private String sense4;
    private String sound_eng_male;
    private String sound_eng_female;
    private String sound_usa_male;
    private String sound_usa_female;
    private String pic;
    private int is_key;
    private int sort;
    private String sound_eng_female_url;
    private String sound_eng_male_url;
    private String sound_eng_url;
    private String flag_text;
    private int lesson_id;

    /**
     * Reads the 32 values back in the order writeToParcel wrote them. Each readInt or readString
     * consumes the next slot, so reading in a different order would silently shift values between
     * fields, for example swapping the sense1 and category2 text, or would misread an int slot as
     * a string.
     */
    protected LessonWordEntity(Parcel in) {
        id = in.readInt();
        create_id = in.readInt();
        created = in.readString();
        update_id = in.readInt();
        updated = in.readString();
        state = in.readInt();
        content_id = in.readInt();
        lessons_id = in.readInt();
        flag = in.readInt();
        astring = in.readString();
        sense = in.readString();
        evaluation = in.readString();
        category1 = in.readString();
        sense1 = in.readString();
        category2 = in.readString();
        sense2 = in.readString();
        category3 = in.readString();
        sense3 = in.readString();
        category4 = in.readString();
        sense4 = in.readString();
        sound_eng_male = in.readString();
        sound_eng_female = in.readString();
        sound_usa_male = in.readString();
        sound_usa_female = in.readString();
        pic = in.readString();
        is_key = in.readInt();
        sort = in.readInt();
        sound_eng_female_url = in.readString();
        sound_eng_male_url = in.readString();
        sound_eng_url = in.readString();
        flag_text = in.readString();
        lesson_id = in.readInt();
    }

    /**
     * Parses a JSON object string into a new instance, creating a fresh Gson on each call. Gson
     * returns null for null or empty input, throws JsonSyntaxException for malformed JSON and
     * ignores keys with no matching field. For example, {"id":5,"astring":"a"} yields id 5 and
     * astring "a", with every other int 0 and every other string null.
     */
    public static LessonWordEntity objectFromData(String str) {

        return new Gson().fromJson(str, LessonWordEntity.class);
    }

    /**
     * Writes the 10 int fields and 22 string fields in one fixed order that the Parcel constructor
     * mirrors, so adding a field means inserting it at the same position in both methods. The
     * flags argument is ignored, and a null string is written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(create_id);
        dest.writeString(created);
        dest.writeInt(update_id);
        dest.writeString(updated);
        dest.writeInt(state);
        dest.writeInt(content_id);
        dest.writeInt(lessons_id);
        dest.writeInt(flag);
        dest.writeString(astring);
        dest.writeString(sense);
        dest.writeString(evaluation);
        dest.writeString(category1);
        dest.writeString(sense1);
        dest.writeString(category2);
        dest.writeString(sense2);
        dest.writeString(category3);
        dest.writeString(sense3);
        dest.writeString(category4);
        dest.writeString(sense4);
        dest.writeString(sound_eng_male);
        dest.writeString(sound_eng_female);
        dest.writeString(sound_usa_male);
        dest.writeString(sound_usa_female);
        dest.writeString(pic);
        dest.writeInt(is_key);
        dest.writeInt(sort);
        dest.writeString(sound_eng_female_url);
        dest.writeString(sound_eng_male_url);
        dest.writeString(sound_eng_url);
        dest.writeString(flag_text);
        dest.writeInt(lesson_id);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUpdate_id() {
        return update_id;
    }

    public void setUpdate_id(int update_id) {
        this.update_id = update_id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    /**
     * Returns the lessons_id field, which is distinct from the lesson_id field that getLesson_id
     * returns.
     */
    public int getLessons_id() {
        return lessons_id;
    }

    public void setLessons_id(int lessons_id) {
        this.lessons_id = lessons_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAstring() {
        return astring;
    }

    public void setAstring(String astring) {
        this.astring = astring;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getSense1() {
        return sense1;
    }

    public void setSense1(String sense1) {
        this.sense1 = sense1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getSense2() {
        return sense2;
    }

    public void setSense2(String sense2) {
        this.sense2 = sense2;
    }

    public String getCategory3() {
        return category3;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public String getSense3() {
        return sense3;
    }

    public void setSense3(String sense3) {
        this.sense3 = sense3;
    }

    public String getCategory4() {
        return category4;
    }

    public void setCategory4(String category4) {
        this.category4 = category4;
    }

    public String getSense4() {
        return sense4;
    }

    public void setSense4(String sense4) {
        this.sense4 = sense4;
    }

    public String getSound_eng_male() {
        return sound_eng_male;
    }

    public void setSound_eng_male(String sound_eng_male) {
        this.sound_eng_male = sound_eng_male;
    }

    public String getSound_eng_female() {
        return sound_eng_female;
    }

    public void setSound_eng_female(String sound_eng_female) {
        this.sound_eng_female = sound_eng_female;
    }

    public String getSound_usa_male() {
        return sound_usa_male;
    }

    public void setSound_usa_male(String sound_usa_male) {
        this.sound_usa_male = sound_usa_male;
    }

    public String getSound_usa_female() {
        return sound_usa_female;
    }

    public void setSound_usa_female(String sound_usa_female) {
        this.sound_usa_female = sound_usa_female;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * is_key is kept as a raw int with no check, so any value, not only 0 or 1, passes through
     * Gson and the Parcel unchanged.
     */
    public int getIs_key() {
        return is_key;
    }

    public void setIs_key(int is_key) {
        this.is_key = is_key;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSound_eng_female_url() {
        return sound_eng_female_url;
    }

    public void setSound_eng_female_url(String sound_eng_female_url) {
        this.sound_eng_female_url = sound_eng_female_url;
    }

    public String getSound_eng_male_url() {
        return sound_eng_male_url;
    }

    public void setSound_eng_male_url(String sound_eng_male_url) {
        this.sound_eng_male_url = sound_eng_male_url;
    }

    public String getSound_eng_url() {
        return sound_eng_url;
    }

    public void setSound_eng_url(String sound_eng_url) {
        this.sound_eng_url = sound_eng_url;
    }

    public String getFlag_text() {
        return flag_text;
    }

    public void setFlag_text(String flag_text) {
        this.flag_text = flag_text;
    }

    /**
     * Returns lesson_id, the last value in the Parcel layout, which is separate from lessons_id.
     */
    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

}
