/*
 * Signs in through Exercises, opens the wrong-question book through CoreRouter and waits for the
 * seeded question under its day heading. It then taps the question and checks that the detail
 * shows correct answer A against the pupil's answer B.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import static com.galnerex.caidou.AppRunner.find;
import static org.junit.Assert.assertNotNull;

import com.galnerex.caidou.AppRunner;
import com.galnerex.interactive.Exercises;
import com.galnerex.mrouter.CoreRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wrong-question book lists the questions to correct by day and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class WroogBookListActivityTest {

    @Test
    public void theBookListsAWrongQuestionAndOpensIt() throws Exception {
        Exercises.signIn();
        CoreRouter.getInstance().mockExamActivityWroogBook(true);
        WroogBookListActivity book = AppRunner.follow(WroogBookListActivity.class);
        AppRunner.waitFor(() -> find(book, "Which one is a fruit?") != null);
        assertNotNull(find(book, "2026-12-01"));
        // tap first advances the clock a second, and signIn has reset XSScreenUtils's last click
        // time, so this tap is not ignored as a repeat.
        Exercises.tap(book, "Which one is a fruit?");
        WroogBookDetailActivity detail = AppRunner.follow(WroogBookDetailActivity.class);
        AppRunner.waitFor(() -> find(detail, "正确答案：A") != null);
        assertNotNull(find(detail, "我的答案：B"));
    }
}
