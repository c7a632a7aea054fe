/*
 * Factory methods that turn different kinds of question data into one answer-card row, made of a
 * numText title and a list of FlowItemEntity children. Each child carries a zero-based index and a
 * finished flag. The create overloads that take an index set the title to index plus one. The
 * list-only create and createEntity leave the title empty, so the delegate shrinks it and passes
 * no row position.
 */
package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;

import java.util.ArrayList;
import java.util.List;

public class XSAnswerMenuItemEntity {
    /**
     * Builds one child for each element of a mixed content list, except question stems and tips.
     * Record, image and text entities count as finished only when mp3Url, imgUrl or inputStr is
     * non-empty, and any other kept type counts as finished. For example, [stem, record with url,
     * tip, text with empty input] yields index 0 finished and index 1 unfinished. content must not
     * be null.
     */
    public static XSAnswerMenuItemEntity create(int index, List content) {
        XSAnswerMenuItemEntity itemEntity = new XSAnswerMenuItemEntity();

        List<XSAnswerMenuFlowAdapter.FlowItemEntity> children = new ArrayList<>();
        int size = content.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            // Starts as true, so types without a check below count as finished.
            boolean isFinish = true;
            XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            Object o = content.get(i);
            if (o instanceof RecordEntity) {
                RecordEntity recordEntity = (RecordEntity) o;
                String mp3Url = recordEntity.mp3Url;
                if (TextUtils.isEmpty(mp3Url)) {
                    isFinish = false;
                }
            }
            if (o instanceof ImgEntity) {
                ImgEntity imgEntity = (ImgEntity) o;
                String imgUrl = imgEntity.imgUrl;
                if (TextUtils.isEmpty(imgUrl)) {
                    isFinish = false;
                }
            }
            if (o instanceof TextEntity) {
                TextEntity textEntity = (TextEntity) o;
                String inputStr = textEntity.inputStr;
                if (TextUtils.isEmpty(inputStr)) {
                    isFinish = false;
                }
            }
            // 题干和提示不计入答题卡
            boolean isShouldReturn = (o instanceof QuestionStemEntity) || (o instanceof TipEntity);
            // Skipped stems and tips do not advance count, so the children's indices stay
            // contiguous.
            if (!isShouldReturn) {
                count++;
                // count minus one is the child's position among the kept elements only.
                entity.index = count - 1;
                entity.isFinish = isFinish;
                children.add(entity);
            }
        }
        itemEntity.children = children;

        // For example, index 0 gives the title "1".
        itemEntity.numText = String.valueOf(index + 1);
        return itemEntity;
    }

    /**
     * The buttons of the row, in display order.
     */
    public List<XSAnswerMenuFlowAdapter.FlowItemEntity> children;
    /**
     * Row title. The two list-only factories set it to an empty string.
     */
    public String numText;

    /**
     * Builds one child per answer, taking the finished flag from that answer's status. answers
     * must not be null.
     */
    public static XSAnswerMenuItemEntity create(int index, XSInteractiveItemCompleteSentenceEntity completeSentenceEntity) {
        XSAnswerMenuItemEntity itemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> children = new ArrayList<>();
        List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> answers = completeSentenceEntity.answers;
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            entity.index = i;
            XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity itemStatusEntity = answers.get(i);
            entity.isFinish = itemStatusEntity.isFinish;
            children.add(entity);
        }
        itemEntity.children = children;
        itemEntity.numText = String.valueOf(index + 1);
        return itemEntity;
    }

    /**
     * Builds one child per ChildrenBean, and a null children list gives a titled row with no
     * buttons. A child is finished only if its custom answer exists and reports isFinish. tag
     * holds that answer bean, which may be null.
     */
    public static XSAnswerMenuItemEntity create(int index, XSFinishSentenceEntity finishSentenceEntity) {
        XSAnswerMenuItemEntity itemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> children = new ArrayList<>();
        List<XSFinishSentenceEntity.ChildrenBean> childrenBeanList = finishSentenceEntity.getChildren();
        if (childrenBeanList != null) {
            int size = childrenBeanList.size();
            for (int i = 0; i < size; i++) {
                XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
                entity.index = i;
                XSFinishSentenceEntity.ChildrenBean childrenBean = childrenBeanList.get(i);
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();
                entity.isFinish = answerBean != null && answerBean.isFinish();
                entity.tag = answerBean;
                children.add(entity);
            }

        }
        itemEntity.numText = String.valueOf(index + 1);
        itemEntity.children = children;
        return itemEntity;
    }

    /**
     * Builds one child per sentence entity. A child counts as finished whenever customAnswer is
     * non-null, without checking isFinish as the overload above does. children is assigned inside
     * the loop, so an empty list leaves it null, and the flow adapter's setList then treats it as
     * empty.
     */
    public static XSAnswerMenuItemEntity create(List<XSFinishSentenceEntity> finishSentenceEntityList) {
        XSAnswerMenuItemEntity itemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> children = new ArrayList<>();
        int size = finishSentenceEntityList.size();
        for (int i = 0; i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            entity.index = i;
            XSFinishSentenceEntity finishSentenceEntity = finishSentenceEntityList.get(i);
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = finishSentenceEntity.customAnswer;
            entity.isFinish = answerBean != null;
            entity.tag = answerBean;
            children.add(entity);
            itemEntity.children = children;
        }
        // An empty title makes the delegate shrink the title and skip setPosition, so clicks post
        // -1 as the row.
        itemEntity.numText = "";
        return itemEntity;

    }

    /**
     * Same shape as the list-only create, but the flag comes from each entity's isFinish(). An
     * empty input likewise leaves children null.
     */
    public static XSAnswerMenuItemEntity createEntity(List<XSInteractiveItemCompleteSentenceEntity> finishSentenceEntityList) {
        XSAnswerMenuItemEntity itemEntity = new XSAnswerMenuItemEntity();
        List<XSAnswerMenuFlowAdapter.FlowItemEntity> children = new ArrayList<>();
        int size = finishSentenceEntityList.size();
        for (int i = 0; i < size; i++) {
            XSAnswerMenuFlowAdapter.FlowItemEntity entity = XSAnswerMenuFlowAdapter.FlowItemEntity.createEntity();
            entity.index = i;
            XSInteractiveItemCompleteSentenceEntity finishSentenceEntity = finishSentenceEntityList.get(i);
            entity.isFinish = finishSentenceEntity.isFinish();
            children.add(entity);
            itemEntity.children = children;
        }
        itemEntity.numText = "";
        return itemEntity;

    }
}
