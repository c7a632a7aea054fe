package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * TODO
 */
public class AnswerQuestionsEntity {
}
