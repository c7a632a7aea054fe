/*
 * Holds the task record behind an answer paper as twenty-four plain strings, including ids, dates
 * and counts, with getters, setters and Parcelable support. writeToParcel and the Parcel
 * constructor move every field as a string in one fixed sequence. CREATOR hands that constructor
 * to Android when a Parcel is unpacked. Nothing here parses or checks values, so a count or a date
 * stays raw text in this class.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerTaskInfoEntity implements Parcelable {
	/**
	 * Every field starts null and stays null until a setter or the Parcel constructor fills it;
	 * getters return whatever is stored, null included.
	 */
	private String id;
	private String client_id;
	private String create_id;
	private String created;
	private String update_id;
	private String updated;
	private String state;
	private String category;
	private String school_id;
	private String semester_id;
	private String author_id;
	private String content_id;
	private String total;
	private String aname;
	private String memo;
	private String etype;
	/**
	 * Dates are kept as text in whatever format they were set with; comparing them as strings
	 * gives date order only if that format sorts the same way as the date.
	 */
	private String startdate;
	private String enddate;
	private String resultdate;
	private String teach_date;
	/**
	 * redo_number and total are numbers held as strings, so a value such as "3" needs
	 * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
	 */
	private String redo_number;
	private String result_require;
	private String user_id;
	private String is_copy;

	/**
	 * Android calls createFromParcel with a Parcel positioned at this object's data, and newArray
	 * when it needs a typed array of a given size.
	 */
	public static final Creator<AnswerTaskInfoEntity> CREATOR = new Creator<AnswerTaskInfoEntity>() {
		@Override
		public AnswerTaskInfoEntity createFromParcel(Parcel in) {
			return new AnswerTaskInfoEntity(in);
		}

		@Override
		public AnswerTaskInfoEntity[] newArray(int size) {
			return new AnswerTaskInfoEntity[size];
		}
	};

	/**
	 * Leaves all twenty-four fields null; writeString accepts null, so such an object still
	 * parcels and comes back with nulls.
	 */
	public AnswerTaskInfoEntity(){

	}

	/**
	 * Reads the strings back strictly in write order; since every slot is a string, a swapped pair
	 * would not fail but would put, for example, enddate into startdate.
	 */
	protected AnswerTaskInfoEntity(Parcel in) {
		id             = in.readString();
		client_id      = in.readString();
		create_id      = in.readString();
		created        = in.readString();
		update_id      = in.readString();
		updated        = in.readString();
		state          = in.readString();
		category       = in.readString();
		school_id      = in.readString();
		semester_id    = in.readString();
		author_id      = in.readString();
		content_id     = in.readString();
		total          = in.readString();
		aname          = in.readString();
		memo           = in.readString();
		etype          = in.readString();
		startdate      = in.readString();
		enddate        = in.readString();
		resultdate     = in.readString();
		teach_date     = in.readString();
		redo_number    = in.readString();
		result_require = in.readString();
		user_id        = in.readString();
		is_copy        = in.readString();
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters store the given reference as is, with no null or format check.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getCreate_id() {
		return create_id;
	}

	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUpdate_id() {
		return update_id;
	}

	public void setUpdate_id(String update_id) {
		this.update_id = update_id;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSemester_id() {
		return semester_id;
	}

	public void setSemester_id(String semester_id) {
		this.semester_id = semester_id;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getEtype() {
		return etype;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getResultdate() {
		return resultdate;
	}

	public void setResultdate(String resultdate) {
		this.resultdate = resultdate;
	}

	public String getTeach_date() {
		return teach_date;
	}

	public void setTeach_date(String teach_date) {
		this.teach_date = teach_date;
	}

	public String getRedo_number() {
		return redo_number;
	}

	public void setRedo_number(String redo_number) {
		this.redo_number = redo_number;
	}

	public String getResult_require() {
		return result_require;
	}

	public void setResult_require(String result_require) {
		this.result_require = result_require;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIs_copy() {
		return is_copy;
	}

	public void setIs_copy(String is_copy) {
		this.is_copy = is_copy;
	}

	/**
	 * Zero tells Android the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(client_id);
		dest.writeString(create_id);
		dest.writeString(created);
		dest.writeString(update_id);
		dest.writeString(updated);
		dest.writeString(state);
		dest.writeString(category);
		dest.writeString(school_id);
		dest.writeString(semester_id);
		dest.writeString(author_id);
		dest.writeString(content_id);
		dest.writeString(total);
		dest.writeString(aname);
		dest.writeString(memo);
		dest.writeString(etype);
		dest.writeString(startdate);
		dest.writeString(enddate);
		dest.writeString(resultdate);
		dest.writeString(teach_date);
		dest.writeString(redo_number);
		dest.writeString(result_require);
		dest.writeString(user_id);
		dest.writeString(is_copy);
	}
}
