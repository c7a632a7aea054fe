/*
 * Carries one answer-home response: the paper, the task and its info, a list of question
 * categories, and an is_vip flag that Gson matches to JSON by field name or by the annotated key.
 * writeToParcel and the Parcel constructor must stay in the same order, since a Parcel gives
 * values back by position.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerHomeEntity implements Parcelable {
	public AnswerPaperEntity                   paper;
	public AnswerTaskEntity                    task;
	public AnswerTaskInfoEntity                task_info;
	public List<AnswerQuestionsEntity>         category;
	@SerializedName("is_vip")
	public int                                 isVip;

	public static final Creator<AnswerHomeEntity> CREATOR = new Creator<AnswerHomeEntity>() {
		@Override
		public AnswerHomeEntity createFromParcel(Parcel in) {
			return new AnswerHomeEntity(in);
		}

		@Override
		public AnswerHomeEntity[] newArray(int size) {
			return new AnswerHomeEntity[size];
		}
	};

	public AnswerHomeEntity() {
	}

	@Override
	public String toString() {
		return "AnswerHomeEntity{" +
				"paper=" + paper +
				", task=" + task +
				", category=" + category +
				", isVip=" + isVip +
				'}';
	}

	/**
	 * Reads paper, task_info, category and isVip in the exact order writeToParcel writes them; a
	 * null category written by writeTypedList comes back as null from createTypedArrayList.
	 */
	protected AnswerHomeEntity(Parcel in) {
		paper     = in.readParcelable(AnswerPaperEntity.class.getClassLoader());
		task_info = in.readParcelable(AnswerTaskInfoEntity.class.getClassLoader());
		category  = in.createTypedArrayList(AnswerQuestionsEntity.CREATOR);
		isVip     = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(paper, flags);
		dest.writeParcelable(task_info, flags);
		dest.writeTypedList(category);
		dest.writeInt(isVip);
	}
}
