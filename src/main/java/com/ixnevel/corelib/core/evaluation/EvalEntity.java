/*
 * Holds the inputs for one speech-evaluation request: the reference text, an evaluation type
 * string, the path of the recording and a rate scale. Instances come only from the static
 * factories because the constructor is private; the word, sentence and prediction factories take
 * the type from QuestionTypeEnum, and every factory except the three-argument one fills the path
 * from NativeConfigs.getTaskRecordPath(). The setters stay public, so callers can still change any
 * field after creation.
 */
package com.ixnevel.corelib.core.evaluation;

import com.constraint.QuestionTypeEnum;
import com.galnerex.mrouter.core.NativeConfigs;

/**
 * description: 评测实体类
 */

public class EvalEntity {

    /** 评测文本*/
    private String text;

    /** 评测类型*/
    private String type;

    /** 录音路径*/
    private String path;


    /**
     * Set to 1.07 by newInstance and newPreInstance; newWordInstance and newSentInstance never set
     * it, so it keeps the float default 0.0.
     */
    private float rateScale;


    private EvalEntity() {

    }

    /**
     * Uses the caller's path as given, where the two-argument form uses the task record path.
     */
    public static EvalEntity newInstance(String text, String type, String path) {
        EvalEntity entity = new EvalEntity();
        entity.setText(text);
        entity.setType(type);
        entity.setPath(path);
        entity.setRateScale(1.07F);
        return entity;
    }

    public static EvalEntity newInstance(String text, String type) {
        EvalEntity entity = new EvalEntity();
        entity.setText(text);
        entity.setType(type);
        entity.setPath(NativeConfigs.getTaskRecordPath());
        entity.setRateScale(1.07F);
        return entity;
    }

    public static EvalEntity newWordInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.setText(text);
        entity.setType(QuestionTypeEnum.EN_WORD_SCORE.getValue());
        entity.setPath(NativeConfigs.getTaskRecordPath());
        return entity;
    }

    public static EvalEntity newSentInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.setText(text);
        entity.setType(QuestionTypeEnum.EN_SENT_SCORE.getValue());
        entity.setPath(NativeConfigs.getTaskRecordPath());
        return entity;
    }

    public static EvalEntity newPreInstance(String text) {
        EvalEntity entity = new EvalEntity();
        entity.setText(text);
        entity.setType(QuestionTypeEnum.EN_PRED_SCORE.getValue());
        entity.setPath(NativeConfigs.getTaskRecordPath());
        entity.setRateScale(1.07F);
        return entity;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getRateScale() {
        return rateScale;
    }

    public void setRateScale(float rateScale) {
        this.rateScale = rateScale;
    }
}
