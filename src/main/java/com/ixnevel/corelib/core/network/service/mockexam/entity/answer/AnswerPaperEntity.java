/*
 * Holds one exam paper and the student's result, built from JSON by objectFromData and passed
 * between Android components as a Parcelable. Three int flags drive its state: scoreStatus, redo
 * and completed, each read through a boolean helper that is true only for the value 1. Fields with
 * no annotation, such as memo, result_id, redo and completed, are matched by Gson to JSON keys of
 * the same name.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One exam paper with the student's result. Gson fills it by the serialized names, and Parcel
 * keeps all of its fields.
 */
public class AnswerPaperEntity implements Parcelable {
	@SerializedName("id")
	public               String                      id;
	@SerializedName("aname")
	public               String                      aname;
	@SerializedName("my_score")
	public               String                      myScore;
	@SerializedName("total_time")
	public               long                        totalTime;
	@SerializedName("total_score")
	public               double                      totalScore;
	@SerializedName("category")
	public               int                         category;
	@SerializedName("now_time")
	public               String                      nowTime;
	@SerializedName("total_question")
	public               int                         totalQuestion;
	@SerializedName("vip_need")
	public               int                         vipNeed;
	public 				String                      memo;
	/**
	 * Private with no annotation; Gson still sets it by reflection from a result_id key, and
	 * callers reach it through getResult_id.
	 */
	private int result_id;
	@SerializedName("score_status")
	public int      scoreStatus;

	/**redo:
	 * 是否需要老师批阅
	 * 1是,需要,进行打分
	 * 0否,不需要,进入查看解析
	 */
	private int redo;

	/**
	 * Takes any int; only 1 later makes hasScore return true.
	 */
	public void setScoreStatus(int scoreStatus) {
		this.scoreStatus = scoreStatus;
	}

	/**是否已经评过
	 * true 评论过了
	 * false 没评论
	 * */
	public boolean hasScore(){
		// Any value other than 1 counts as not scored, including the default 0 of a paper whose
		// JSON had no score_status key.
		return scoreStatus == 1;
	}

	/**
	 * 返回评论状态
	 * @return 评论状态，1 表示评论过了
	 */
	public int getScoreStatus() {
		return scoreStatus;
	}

	/**判断试卷是都已经完成了
	 * 0 未完成
	 * 1 已完成
	 *
	 * 只要completed 是1 ,就 认为老师已经审批
	 * */
	private int completed;

	/**
	 * Builds a fresh Gson on each call; malformed JSON throws JsonSyntaxException, and JSON keys
	 * with no matching field are ignored.
	 */
	public static AnswerPaperEntity objectFromData(String str) {
		return new Gson().fromJson(str, AnswerPaperEntity.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All fourteen fields go into the Parcel, in the same order the Parcel constructor
		// reads them.
		dest.writeString(this.id);
		dest.writeString(this.aname);
		dest.writeString(this.myScore);
		dest.writeLong(this.totalTime);
		dest.writeDouble(this.totalScore);
		dest.writeInt(this.category);
		dest.writeString(this.nowTime);
		dest.writeInt(this.totalQuestion);
		dest.writeInt(this.vipNeed);
		dest.writeString(this.memo);
		dest.writeInt(this.result_id);
		dest.writeInt(this.scoreStatus);
		dest.writeInt(this.redo);
		dest.writeInt(this.completed);
	}

	public AnswerPaperEntity() {
	}

	/**
	 * Must read in the same order writeToParcel writes; most slots are ints, so swapping two reads
	 * would pass silently and mix values such as redo and completed.
	 */
	protected AnswerPaperEntity(Parcel in) {
		this.id            = in.readString();
		this.aname         = in.readString();
		this.myScore       = in.readString();
		this.totalTime     = in.readLong();
		this.totalScore    = in.readDouble();
		this.category      = in.readInt();
		this.nowTime       = in.readString();
		this.totalQuestion = in.readInt();
		this.vipNeed       = in.readInt();
		this.memo          = in.readString();
		this.result_id     = in.readInt();
		this.scoreStatus   = in.readInt();
		this.redo          = in.readInt();
		this.completed     = in.readInt();
	}

	public static final Creator<AnswerPaperEntity> CREATOR = new Creator<AnswerPaperEntity>() {
		@Override
		public AnswerPaperEntity createFromParcel(Parcel source) {
			return new AnswerPaperEntity(source);
		}

		@Override
		public AnswerPaperEntity[] newArray(int size) {
			return new AnswerPaperEntity[size];
		}
	};

	@Override
	public String toString() {
		// Leaves out memo, result_id and the three status flags, so a logged paper does not show
		// its review state.
		return "AnswerPaperEntity{" +
				"id='" + id + '\'' +
				", aname='" + aname + '\'' +
				", myScore=" + myScore +
				", totalTime=" + totalTime +
				", totalScore=" + totalScore +
				", category=" + category +
				", nowTime='" + nowTime + '\'' +
				", totalQuestion=" + totalQuestion +
				", vipNeed=" + vipNeed +
				'}';
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getResult_id() {
		return result_id;
	}

	public void setResult_id(int result_id) {
		this.result_id = result_id;
	}

	public int getCompleted() {
		return completed;
	}

	/**
	 * @return true 老师已经批过了
	 * */
	public boolean isCompleted(){
		// Same rule as hasScore: only 1 is true, so 0, 2 or a missing key all give false.
		return completed==1;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public int getRedo() {
		return redo;
	}


	public void setRedo(int redo) {
		this.redo = redo;
	}

	/**
	 * 是否需要老师批阅
	 * @return 是否需要老师批阅
	 */
	public boolean canRedo() {
		// Only 1 returns true, so a paper that was never set reports false.
		return redo == 1;
	}

}
