/*
 * Models one sentence with blanks for the list adapter, built from a network
 * XSFinishSentenceEntity by createEntity. createEntity derives four lists that share one index per
 * child blank: split holds each child's qname, answers holds a status entry, customAnswers holds
 * the typed text and prompts holds the hint text. updateChildrenAnswer writes an edit into
 * customAnswers, the matching status entry and the child's custom answer bean together. isFinish
 * reads the status entries to tell whether every blank has text. Only question, category, split
 * and answers survive parceling.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.ui.adapter.answer.details.util.QuestionUIUtils;

import java.util.ArrayList;
import java.util.List;

public class XSInteractiveItemCompleteSentenceEntity implements Parcelable {
    public String question;
    public int category;
    public int selectedIndex = -1;
    public List<String> split;
    public List<XSFinishSentenceEntity.ChildrenBean> children;
    public List<XSInteractiveItemStatusEntity> answers;
    public ArrayList<String> customAnswers;
    public ArrayList<String> prompts;
    public XSFinishSentenceEntity finishSentenceEntity;

    public XSInteractiveItemCompleteSentenceEntity() {
    }

    /**
     * Reads back only what writeToParcel writes, in the same order. children, customAnswers,
     * prompts and finishSentenceEntity stay null, so updateChildrenAnswer on such an object ends
     * in its logged exception path.
     */
    protected XSInteractiveItemCompleteSentenceEntity(Parcel in) {
        question = in.readString();
        category = in.readInt();
        split = in.createStringArrayList();
        answers = in.createTypedArrayList(XSInteractiveItemStatusEntity.CREATOR);
    }

    public static final Creator<XSInteractiveItemCompleteSentenceEntity> CREATOR = new Creator<XSInteractiveItemCompleteSentenceEntity>() {
        @Override
        public XSInteractiveItemCompleteSentenceEntity createFromParcel(Parcel in) {
            return new XSInteractiveItemCompleteSentenceEntity(in);
        }

        @Override
        public XSInteractiveItemCompleteSentenceEntity[] newArray(int size) {
            return new XSInteractiveItemCompleteSentenceEntity[size];
        }
    };

    /**
     * Example: take two children, the first with a custom answer titled "went" and an answer whose
     * prompt is "go", the second with no custom answer and no answers. The result has
     * customAnswers ["went", ""], prompts ["go", ""] and answers whose isFinish values are true
     * and false. If getChildren or getAnswer returns null, the for-each loops throw.
     */
    public static XSInteractiveItemCompleteSentenceEntity createEntity(XSFinishSentenceEntity xsFinishSentenceEntity) {
        XSInteractiveItemCompleteSentenceEntity xsInteractiveItemCompleteSentenceEntity = new XSInteractiveItemCompleteSentenceEntity();
        xsInteractiveItemCompleteSentenceEntity.question = QuestionUIUtils.replaceUnderLine(xsFinishSentenceEntity.getQname());
        List<XSFinishSentenceEntity.ChildrenBean> children = xsFinishSentenceEntity.getChildren();
        ArrayList<String> split = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean child : children) {
            split.add(child.getQname());
        }
        xsInteractiveItemCompleteSentenceEntity.split = split;
        xsInteractiveItemCompleteSentenceEntity.finishSentenceEntity = xsFinishSentenceEntity;
        xsInteractiveItemCompleteSentenceEntity.children = xsFinishSentenceEntity.getChildren();
        List<XSFinishSentenceEntity.ChildrenBean> children1 = xsInteractiveItemCompleteSentenceEntity.children;
        List<XSInteractiveItemStatusEntity> getAnswers = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean childrenBean : children1) {
            XSInteractiveItemStatusEntity xsInteractiveItemStatusEntity = XSInteractiveItemStatusEntity.instance(childrenBean);
            getAnswers.add(xsInteractiveItemStatusEntity);
        }
        xsInteractiveItemCompleteSentenceEntity.answers = getAnswers;
        List<XSFinishSentenceEntity.ChildrenBean> childrenBeans = xsInteractiveItemCompleteSentenceEntity.children;
        ArrayList<String> customAnswers = new ArrayList<>();
        ArrayList<String> prompts = new ArrayList<>();
        // Fills customAnswers and prompts in child order, so index i in each matches
        // children.get(i) and answers.get(i).
        for (XSFinishSentenceEntity.ChildrenBean childrenBean : childrenBeans) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();
            if (answerBean != null) {
                customAnswers.add(answerBean.getTitle());
            } else {
                customAnswers.add("");
            }
            String prompt = null;
            List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer = childrenBean.getAnswer();
            // only the first answer's prompt is used
            for (XSFinishSentenceEntity.ChildrenBean.AnswerBean bean : answer) {
                prompt = bean.getPrompt();
                break;
            }
            // A null prompt becomes an empty string, so the view gets no null entries. It is null
            // either because getPrompt returned null or because an empty answer list left the loop
            // without a pass.
            if (TextUtils.isEmpty(prompt)) {
                prompt = "";
            }
            prompts.add(prompt);
        }
        xsInteractiveItemCompleteSentenceEntity.customAnswers = customAnswers;
        xsInteractiveItemCompleteSentenceEntity.prompts = prompts;
        return xsInteractiveItemCompleteSentenceEntity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeInt(category);
        dest.writeStringList(split);
        dest.writeTypedList(answers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called from the delegate's text watcher with a blank index and its new text. It keeps three
     * records of that blank in step: the customAnswers slot, the status entry (position, answer,
     * isFinish) and the title of the child's custom answer bean.
     */
    public void updateChildrenAnswer(int position, String text) {
        // Any exception, such as a position out of range or null lists, is logged and may leave
        // the state partly updated.
        try {
            LogUtils.error("updateChildrenAnswer() called with: position = [" + position + "], text = [" + text + "]");
            // Null or empty text marks the blank as not finished; any other text, even whitespace,
            // marks it finished.
            boolean isFinish = !TextUtils.isEmpty(text);
            XSFinishSentenceEntity.ChildrenBean childrenBean = children.get(position);
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();
            // A child without a custom answer gets a new bean carrying the child's id and pid. The
            // bean is attached before the title is set, so the text is stored on the child.
            if (answerBean == null) {
                answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                answerBean.setId(childrenBean.getId());
                answerBean.setQ_id(childrenBean.getPid());
                childrenBean.setCustomAnswer(answerBean);
            }
            customAnswers.set(position, text);
            XSInteractiveItemStatusEntity xsInteractiveItemStatusEntity = answers.get(position);
            xsInteractiveItemStatusEntity.position = position;
            xsInteractiveItemStatusEntity.answer = text;
            xsInteractiveItemStatusEntity.isFinish = isFinish;
            answers.set(position, xsInteractiveItemStatusEntity);
            answerBean.setTitle(text);
        } catch (Exception e) {
            LogUtils.error("updateChildrenAnswer() failed with: position = [" + position + "], error = [" + e + "]");
        }
    }

    /**
     * Stops at the first unfinished blank; with an empty answers list it returns true.
     */
    public boolean isFinish() {
        boolean isFinish = true;
        for (XSInteractiveItemStatusEntity answer : answers) {
            if (!answer.isFinish) {
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    /**
     * Per-blank status: the child id, the current text, whether that text is non-empty, and the
     * blank index, which stays 0 until updateChildrenAnswer sets it.
     */
    public static class XSInteractiveItemStatusEntity implements Parcelable {
        public boolean isFinish;
        public String answer;
        public String id;
        public int position;

        protected XSInteractiveItemStatusEntity(Parcel in) {
            // The boolean travels as one byte, 1 for true, matching writeToParcel.
            isFinish = in.readByte() != 0;
            answer = in.readString();
            id = in.readString();
            position = in.readInt();
        }

        public XSInteractiveItemStatusEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isFinish ? 1 : 0));
            dest.writeString(answer);
            dest.writeString(id);
            dest.writeInt(position);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<XSInteractiveItemStatusEntity> CREATOR = new Creator<XSInteractiveItemStatusEntity>() {
            @Override
            public XSInteractiveItemStatusEntity createFromParcel(Parcel in) {
                return new XSInteractiveItemStatusEntity(in);
            }

            @Override
            public XSInteractiveItemStatusEntity[] newArray(int size) {
                return new XSInteractiveItemStatusEntity[size];
            }
        };

        /**
         * Seeds the status from the child's saved custom answer; without one, answer stays null
         * and isFinish stays false.
         */
        public static XSInteractiveItemStatusEntity instance(XSFinishSentenceEntity.ChildrenBean bean) {
            XSInteractiveItemStatusEntity xsInteractiveItemStatusEntity = new XSInteractiveItemStatusEntity();
            xsInteractiveItemStatusEntity.id = bean.getId();
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = bean.getCustomAnswer();
            if (answerBean != null) {
                xsInteractiveItemStatusEntity.answer = answerBean.getTitle();
                xsInteractiveItemStatusEntity.isFinish = !TextUtils.isEmpty(xsInteractiveItemStatusEntity.answer);
            }
            return xsInteractiveItemStatusEntity;
        }

    }
}
