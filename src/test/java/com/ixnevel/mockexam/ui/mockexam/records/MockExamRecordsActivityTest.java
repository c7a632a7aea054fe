/*
 * The records screen is reached only through records(), which signs in fresh, taps the tool bar's
 * right view and waits until both the handed-in score and an open paper's title appear. Each test
 * then reads the view pager's texts or taps into a report.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pupil's records, opened from the 模考 tab: the papers handed in with their scores and the
 * ones still open; a handed-in paper opens its report.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamRecordsActivityTest {

    /** Opens the records from the tab's 记录 and waits for both lists. */
    private static MockExamRecordsActivity records() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        ((SToolBar) home.findViewById(R.id.id_mock_exam_tool_bar)).getRightView().performClick();
        MockExamRecordsActivity records = AppRunner.follow(MockExamRecordsActivity.class);
        View pager = records.findViewById(R.id.viewPager);
        // Waits for two texts, one from each list, because the lists load separately and a check
        // on one text alone could pass before the other list arrives.
        waitFor(() -> texts(pager).contains("18") && texts(pager).contains("听力专项训练（一）"));
        return records;
    }

    @Test
    public void theRecordsShowTheHandedInPapersWithTheirScoresAndTheOpenOnes() throws Exception {
        List<String> shown = texts(records().findViewById(R.id.viewPager));
        assertTrue(shown.contains("新题型听说卷（一）"));
        // The deadline line belongs to a paper still open, so both lists are shown.
        assertTrue(shown.contains("截止时间：2024-03-02 09:00:00"));
    }

    @Test
    public void aHandedInPaperOpensItsReport() throws Exception {
        // Taps the score text; tap climbs from it to the record row, which opens the report.
        tap(records().findViewById(R.id.viewPager), "18");
        SchoolReportActivity report = AppRunner.follow(SchoolReportActivity.class);
        View content = report.getWindow().getDecorView();
        waitFor(() -> find(content, "得分 18 / 20") != null);
        assertTrue(texts(content).contains("听后选择：5 / 5 分"));
        assertTrue(texts(content).contains("听后记录：5 / 5 分"));
        // The three parts add up as 5 + 5 + 8 = 18 of 5 + 5 + 10 = 20, the total the report shows.
        assertTrue(texts(content).contains("朗读短文：8 / 10 分"));
    }
}
