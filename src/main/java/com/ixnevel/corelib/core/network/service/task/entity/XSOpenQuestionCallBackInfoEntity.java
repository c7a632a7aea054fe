package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The pupil's saved answer to an open question.
 */
public class XSOpenQuestionCallBackInfoEntity {
}
