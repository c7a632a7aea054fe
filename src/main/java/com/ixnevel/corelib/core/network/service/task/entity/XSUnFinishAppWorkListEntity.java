/*
 * Gson maps the JSON text onto these classes through objectFromData, giving a total count, a page
 * count and two lists. The JSON array under started becomes a flat list of StartedBean entries.
 * The array under no_start becomes a list of NoStartBean groups, each pairing a date string with
 * its own list of DataBean entries. NoStartBean and DataBean also implement Parcelable so they can
 * pass through an Android Parcel, and each reads its fields back in exactly the order it wrote
 * them. StartedBean has no Parcel support, and it adds allow and the public counters total and
 * curr.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 日常作业列表数据结构（未完成）
 */

public class XSUnFinishAppWorkListEntity {

    private int allcount;
    @SerializedName("page_total")
    private int page_total;
    /**
     * Both lists stay null when their keys are absent from the JSON, so callers must check for
     * null before iterating.
     */
    @SerializedName("started")
    private List<StartedBean> started;
    @SerializedName("no_start")
    private List<NoStartBean> no_start;

    /**
     * Builds a new Gson on each call and maps the whole JSON text onto this class. Null input
     * returns null, and text that is not valid JSON makes Gson throw JsonSyntaxException rather
     * than return a partial object.
     */
    public static XSUnFinishAppWorkListEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSUnFinishAppWorkListEntity.class);
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<StartedBean> getStarted() {
        return started;
    }

    public void setStarted(List<StartedBean> started) {
        this.started = started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    public void setNo_start(List<NoStartBean> no_start) {
        this.no_start = no_start;
    }

    /**
     * One group of the no_start list: a date and the DataBean entries under it. Gson never runs
     * the Parcel constructor, because it only calls a no-argument constructor and otherwise
     * allocates the object directly. Gson's default exclusion of static fields keeps CREATOR out
     * of the JSON mapping.
     */
    public static class NoStartBean implements Parcelable {

        private String date;
        private List<DataBean> data;

        /**
         * Restores the date and then the data list, in the same order writeToParcel writes them.
         */
        protected NoStartBean(Parcel in) {
            date = in.readString();
            // createTypedArrayList reads the count that writeTypedList wrote and rebuilds each
            // element through DataBean.CREATOR. A null list is written as a count of -1 and comes
            // back as null.
            data = in.createTypedArrayList(DataBean.CREATOR);
        }

        /**
         * Android finds this public static field named CREATOR by reflection when unparceling, so
         * its name and modifiers must stay as they are.
         */
        public static final Creator<NoStartBean> CREATOR = new Creator<NoStartBean>() {
            @Override
            public NoStartBean createFromParcel(Parcel in) {
                return new NoStartBean(in);
            }

            @Override
            public NoStartBean[] newArray(int size) {
                return new NoStartBean[size];
            }
        };

        public static NoStartBean objectFromData(String str) {

            return new Gson().fromJson(str, NoStartBean.class);
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        @Override
        public int describeContents() {
            // Returns 0 because neither field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            // Any change to this write order must be made in the Parcel constructor as well, or
            // the date and the list are read from the wrong positions.
            dest.writeTypedList(data);
        }

        /**
         * One entry inside a NoStartBean group. Its sixteen fields match StartedBean's apart from
         * allow, total and curr, but the two classes are separate. A field added to one must
         * therefore be added to the other by hand if both are to carry it.
         */
        public static class DataBean implements Parcelable {

            private String id;
            private String task_id;
            private String target_id;
            private String start_date;
            private String end_date;
            private String astring;
            private String category;
            private String pager_id;
            private String created;
            private String redo_state;
            private String now;
            private int past_due;
            private int start_available;
            private String client;
            private int isCui;
            private int is_return;


            /**
             * Reads the sixteen fields in the order writeToParcel wrote them: eleven strings, then
             * past_due and start_available as ints, then client as a string, then isCui and
             * is_return as ints. A Parcel carries no field names, so adding, removing or
             * reordering a line here without the same change in writeToParcel shifts every later
             * value.
             */
            protected DataBean(Parcel in) {
                id = in.readString();
                task_id = in.readString();
                target_id = in.readString();
                start_date = in.readString();
                end_date = in.readString();
                astring = in.readString();
                category = in.readString();
                pager_id = in.readString();
                created = in.readString();
                redo_state = in.readString();
                now = in.readString();
                past_due = in.readInt();
                start_available = in.readInt();
                client = in.readString();
                isCui = in.readInt();
                is_return = in.readInt();
            }

            /**
             * NoStartBean's createTypedArrayList calls this to rebuild each entry from the shared
             * Parcel.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            /**
             * Parses a single entry from its own JSON object with a new Gson. Int fields missing
             * from the JSON default to 0 and strings default to null.
             */
            public static DataBean objectFromData(String str) {

                return new Gson().fromJson(str, DataBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public String getTarget_id() {
                return target_id;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getAstring() {
                return astring;
            }

            public void setAstring(String astring) {
                this.astring = astring;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getPager_id() {
                return pager_id;
            }

            public void setPager_id(String pager_id) {
                this.pager_id = pager_id;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getRedo_state() {
                return redo_state;
            }

            public void setRedo_state(String redo_state) {
                this.redo_state = redo_state;
            }

            public String getNow() {
                return now;
            }

            public void setNow(String now) {
                this.now = now;
            }

            public int getPast_due() {
                return past_due;
            }

            public void setPast_due(int past_due) {
                this.past_due = past_due;
            }

            public int getStart_available() {
                return start_available;
            }

            public void setStart_available(int start_available) {
                this.start_available = start_available;
            }

            public String getClient() {
                return client;
            }

            public void setClient(String client) {
                this.client = client;
            }

            public int getIsCui() {
                return isCui;
            }

            public void setIsCui(int isCui) {
                this.isCui = isCui;
            }

            public int getIs_return() {
                return is_return;
            }

            public void setIs_return(int is_return) {
                this.is_return = is_return;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(task_id);
                dest.writeString(target_id);
                dest.writeString(start_date);
                dest.writeString(end_date);
                dest.writeString(astring);
                dest.writeString(category);
                dest.writeString(pager_id);
                dest.writeString(created);
                dest.writeString(redo_state);
                dest.writeString(now);
                dest.writeInt(past_due);
                dest.writeInt(start_available);
                dest.writeString(client);
                dest.writeInt(isCui);
                dest.writeInt(is_return);
            }
        }
    }

    /**
     * A flat entry of the started list. It has no Parcel support, so its values come from Gson or
     * from the setters.
     */
    public static class StartedBean {

        private int allow;
        private String id;
        private String task_id;
        private String target_id;
        private String start_date;
        private String end_date;
        private String astring;
        private String category;
        private String pager_id;
        private String created;
        private String redo_state;
        private String now;
        private int past_due;
        private int start_available;
        private String client;
        private int isCui;
        private int is_return;

        /**
         * Same parsing as the other objectFromData methods, but for a single object. A JSON number
         * too large for an int in allow or the other int fields makes Gson throw instead of
         * truncating it.
         */
        public static StartedBean objectFromData(String str) {

            return new Gson().fromJson(str, StartedBean.class);
        }

        public int getAllow() {
            return allow;
        }

        public void setAllow(int allow) {
            this.allow = allow;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getAstring() {
            return astring;
        }

        public void setAstring(String astring) {
            this.astring = astring;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPager_id() {
            return pager_id;
        }

        public void setPager_id(String pager_id) {
            this.pager_id = pager_id;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getRedo_state() {
            return redo_state;
        }

        public void setRedo_state(String redo_state) {
            this.redo_state = redo_state;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public int getPast_due() {
            return past_due;
        }

        public void setPast_due(int past_due) {
            this.past_due = past_due;
        }

        public int getStart_available() {
            return start_available;
        }

        public void setStart_available(int start_available) {
            this.start_available = start_available;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public int getIsCui() {
            return isCui;
        }

        public void setIsCui(int isCui) {
            this.isCui = isCui;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

        /**
         * These are public and not transient, so Gson fills total and curr from JSON keys of the
         * same names when present and leaves them at 0 otherwise. They have no setters, so code
         * writes them directly.
         */
        public int total;
        public int curr;
    }
}
