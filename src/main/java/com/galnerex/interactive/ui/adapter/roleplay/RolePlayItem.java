/*
 * Holds one line of a role-play dialogue: the sentence text, its role, the audio paths, and the
 * recording and evaluation flags that the list delegate reads when it binds a row. The static
 * instance factory builds an item from a sentence bean. It forms the network audio URL from the
 * data host plus the bean's sound path, the local path through FileUtil, and the recording time
 * from the sentence text. Items are Parcelable, but only part of their state is written. The
 * presenter links, evaluation JSON object, span, index and several flags are not written, so a
 * rebuilt item has them at their defaults.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.ui.presenter.XSRolePlayPresenter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import org.json.JSONObject;

public class RolePlayItem implements Parcelable {


    /**
     * These are the two values meant for msgType; the delegate picks the row side with isMe, not
     * with msgType.
     */
    static final int MSG_TYPE_ME = 0;
    static final int MSG_TYPE_OTHER = 1;
    public int msgType;
    public String questionTitle;
    public boolean isPractice;
    public boolean isPlaying;

    public boolean isStartRolePlay;

    //是否正在录音
    public boolean isStartRecording;
    //录音时间
    public long recordTime;
    protected boolean isRecorded;
    public boolean isExpand;
    /**
     * 自己说话内容
     */
    public String msg;
    /**
     * 评测等级
     */
    public String evaluation;
    public String msgAudio;//本地模拟语音
    public String msgNetAudio;
    public String myMsgAudio;//本地自己语音
    public String myMsgNetAudio;
    public int score;
    public String roleInfo;//角色   A
    public String msgId;
    /**
     * Position of the sentence as passed to instance; both role-play adapters return it as the
     * item's view type.
     */
    public int index;

    public boolean isEvalError;
    /**
     * 高亮字符串
     */
    public Spanned evalSpan;

    public JSONObject evalJson;

    /**
     * isMe dereferences parent, so it must be set, as instance does, before the item is bound; it
     * is not restored from a parcel.
     */
    public XSRolePlayPresenter parent;
    public XSRolePlayPreviewPresenter preViewParent;
    public String evalJsonStr;


    public RolePlayItem() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding or moving a field in
     * one method needs the same change in the other, or later values come from the wrong slots.
     */
    protected RolePlayItem(Parcel in) {
        msgType = in.readInt();
        questionTitle = in.readString();
        isPlaying = in.readByte() != 0;
        isStartRecording = in.readByte() != 0;
        recordTime = in.readLong();
        isRecorded = in.readByte() != 0;
        isExpand = in.readByte() != 0;
        msg = in.readString();
        evaluation = in.readString();
        msgAudio = in.readString();
        msgNetAudio = in.readString();
        myMsgAudio = in.readString();
        myMsgNetAudio = in.readString();
        score = in.readInt();
        roleInfo = in.readString();
        msgId = in.readString();
        evalJsonStr = in.readString();
    }

    public static RolePlayItem instance(
            XSRolePlayPresenter parent,
            XSRolePlayEntity.ContentBean.SectionBean.SentenceBean data,
            int i) {
        RolePlayItem item = new RolePlayItem();
        String en = data.getAstring();
        String evaluation = data.getEvaluation();
        item.msg = en;
        item.evaluation = evaluation;
        item.roleInfo = data.getRole();
        String sound_eng_url = data.getSound_eng_url();
        // Plain string concatenation with no separator added, so the host must already end where
        // the sound path begins; a null path would append the text "null".
        item.msgNetAudio = BuildConfigs.getInstance().getDataHost() + sound_eng_url;
        item.msgAudio = FileUtil.getAudioPath(sound_eng_url);
        item.msgId = data.getId();
        item.parent = parent;
        // The recording window comes from the sentence text via HelpUtils, and the delegate hands
        // it to the record progress view as its countdown length.
        item.recordTime = HelpUtils.getRecordTime(en);
        item.index = i;
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeString(questionTitle);
        // Each boolean takes one byte, 1 for true and 0 for false, matching the != 0 test in the
        // parcel constructor.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isStartRecording ? 1 : 0));
        dest.writeLong(recordTime);
        dest.writeByte((byte) (isRecorded ? 1 : 0));
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeString(msg);
        dest.writeString(evaluation);
        dest.writeString(msgAudio);
        dest.writeString(msgNetAudio);
        dest.writeString(myMsgAudio);
        dest.writeString(myMsgNetAudio);
        dest.writeInt(score);
        dest.writeString(roleInfo);
        dest.writeString(msgId);
        dest.writeString(evalJsonStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RolePlayItem> CREATOR = new Creator<RolePlayItem>() {
        @Override
        public RolePlayItem createFromParcel(Parcel in) {
            return new RolePlayItem(in);
        }

        @Override
        public RolePlayItem[] newArray(int size) {
            return new RolePlayItem[size];
        }
    };

    /**
     * TextUtils.equals treats two nulls as equal, so an item with no role matches a presenter with
     * no current role.
     */
    public boolean isMe() {
        return TextUtils.equals(parent.getCurrRoleInfo(), roleInfo);
    }
}
