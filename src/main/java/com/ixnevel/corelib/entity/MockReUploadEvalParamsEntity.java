/*
 * Groups the evaluation parameters of one mock test with its task and result ids, name, creation
 * time and a state value. Instances come only from create, which starts state at 1; setState is
 * the only mutator, and the list is stored and returned by reference, so changes made to it are
 * seen by every holder.
 */
package com.ixnevel.corelib.entity;

import com.ixnevel.corelib.utils.net.EvalHelper;

import java.util.List;

public class MockReUploadEvalParamsEntity {
    private String taskId;
    private String resultId;
    private String mockName;
    private String createTime;
    private int state;

    private List<EvalHelper.EvalParamsEntity> evalParamsEntities;

    private MockReUploadEvalParamsEntity(String taskId, String resultId, String mockName, String createTime,
                                         int state, List<EvalHelper.EvalParamsEntity> evalParamsEntities) {
        this.taskId = taskId;
        this.resultId = resultId;
        this.mockName = mockName;
        this.createTime = createTime;
        this.state = state;
        this.evalParamsEntities = evalParamsEntities;
    }

    public static MockReUploadEvalParamsEntity create(String taskId, String resultId, String mockName, String createTime,
                                               List<EvalHelper.EvalParamsEntity> params) {
        // Every new entry starts in state 1; later values come only through setState.
        return new MockReUploadEvalParamsEntity(taskId, resultId, mockName, createTime, 1, params);
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getResultId() {
        return resultId;
    }

    public String getMockName() {
        return mockName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public List<EvalHelper.EvalParamsEntity> getEvalParamsEntities() {
        return evalParamsEntities;
    }

}
