/*
 * Each test signs in through ExamRunner.mockTab, which clears the saved filters and city, then
 * waits for the tab's rows to load before reading or tapping them. Texts are found anywhere below
 * a root view, and ExamRunner.tap climbs from a text to the row or clickable view that holds it. A
 * filter or city chooser shows as a pop-up window. popUp reads the latest pop-up, so it must be
 * called straight after the click that opens one.
 */
package com.ixnevel.mockexam.ui.mockexam;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.ExamRunner;
import com.ixnevel.mockexam.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The home's mock-exam tab: the free albums and papers of each kind; a free album's papers open,
 * a paid one's are refused to a pupil who is no VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamFragmentTest {

    @Test
    public void theMockTabListsTheFreeAlbumsAndPapersOfEachKind() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        View pager = home.findViewById(R.id.viewPager);
        // The rows come from the service after the tab opens, so the test waits for the last one
        // expected before it reads a single snapshot of all the texts.
        waitFor(() -> texts(pager).contains("广东中考听说模拟卷（一）"));
        List<String> shown = texts(pager);
        assertTrue(shown.contains("听说入门免费专辑"));
        assertTrue(shown.contains("新题型听说卷（一）"));
        assertTrue(shown.contains("听力提高专辑"));
        assertTrue(shown.contains("听力专项训练（一）"));
        assertTrue(shown.contains("VIP"));
        // the tab row is tall enough for its titles
        TextView title = find(home.findViewById(R.id.tabLayout), "听说");
        // Height less top and bottom padding must fit at least one line, so a title is not cut
        // off.
        assertTrue(title.getHeight() - title.getPaddingTop() - title.getPaddingBottom() >= title.getLineHeight());
    }

    /**
     * The area and grade chosen in the filter window stay when a status is chosen, and are read
     * back from what was saved.
     */
    @Test
    public void theChosenAreaGradeAndStatusFilterTheListTogether() throws Exception {
        View pager = ExamRunner.mockTab().findViewById(R.id.viewPager);
        waitFor(() -> find(pager, "听说入门免费专辑") != null);
        View page = find(pager, "听说入门免费专辑");
        // Climbs to the pager's direct child, the page that shows this album, so the filter views
        // below are taken from that page and not from another page the pager holds.
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        TextView condition = page.findViewById(R.id.id_mock_filter_condition);
        TextView status = page.findViewById(R.id.id_mock_filter_status);

        // The filter pop-up is read right after this click, while it is the latest pop-up.
        condition.performClick();
        View filter = popUp();
        waitFor(() -> find(filter, "北京") != null);
        tap(filter, "北京");
        // Tapping the grade row brings up the grade choices, so the test waits for one of them
        // before tapping it.
        tap(filter, "全部年级");
        waitFor(() -> find(filter, "八年级") != null);
        tap(filter, "八年级");
        tap(filter, "确定");
        // The label joins area, grade and type with " · ". The type was not chosen, so it stays at
        // its "all" value.
        waitFor(() -> condition.getText().toString().equals("北京 · 八年级 · 全部类型"));

        status.performClick();
        View statuses = popUp();
        waitFor(() -> find(statuses, "已做") != null);
        tap(statuses, "已做");
        waitFor(() -> status.getText().toString().equals("已做"));
        // Checked after the status pick, which must leave the area and grade label as it was.
        assertEquals("北京 · 八年级 · 全部类型", condition.getText().toString());
        View list = page.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("新题型听说卷（一）"));
        // Under the area, grade and status now chosen, one paper is listed and the other is not.
        assertFalse(texts(list).contains("广东中考听说模拟卷（一）"));
    }

    /**
     * The tool bar's title opens the city chooser: it picks the first city for a pupil who has
     * none, and shows the one he taps.
     */
    @Test
    public void theToolBarOpensTheCityChooserAndShowsTheCity() throws Exception {
        View bar = ExamRunner.mockTab().findViewById(R.id.id_mock_exam_tool_bar);
        tap(bar, "模考");
        View cities = popUp();
        // mockTab cleared the city, so the bar showing the first city is what proves a city was
        // picked for a pupil who had none.
        waitFor(() -> find(cities, "深圳") != null && find(bar, "广州") != null);
        tap(cities, "深圳");
        assertNotNull(find(bar, "深圳"));
    }

    /**
     * Content of the pop-up window Robolectric saw open most recently in the application. Nothing
     * here checks that it belongs to the click just made.
     */
    private static View popUp() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aFreeAlbumsPaperOpensAndAPaidAlbumsIsRefused() throws Exception {
        AppHomeActivity home = ExamRunner.mockTab();
        View pager = home.findViewById(R.id.viewPager);
        waitFor(() -> find(pager, "听说入门免费专辑") != null);
        tap(pager, "听说入门免费专辑");
        FreeAlbumActivity free = AppRunner.follow(FreeAlbumActivity.class);
        View list = free.findViewById(R.id.recycler_view);
        waitFor(() -> find(list, "广东中考听说模拟卷（一）") != null);
        tap(list, "广东中考听说模拟卷（一）");
        AppRunner.follow(AnswerHomeActivity.class);

        // Taps again in the home's pager after the free album's screens have opened; the home's
        // views can still be reached.
        tap(pager, "听力提高专辑");
        FreeAlbumActivity paid = AppRunner.follow(FreeAlbumActivity.class);
        View paidList = paid.findViewById(R.id.recycler_view);
        waitFor(() -> find(paidList, "听力专项训练（一）") != null);
        assertTrue(texts(paidList).contains("VIP"));
        tap(paidList, "听力专项训练（一）");
        // No activity started from the tap on the paid paper: that is how the refusal shows for a
        // pupil who is no VIP.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
