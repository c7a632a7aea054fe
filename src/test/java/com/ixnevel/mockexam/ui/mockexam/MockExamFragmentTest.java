package com.ixnevel.mockexam.ui.mockexam;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.texts;
import static com.ixnevel.mockexam.ExamRunner.tap;
import static com.ixnevel.mockexam.ExamRunner.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        View pager = ExamRunner.mockTab().findViewById(R.id.viewPager);
        waitFor(() -> texts(pager).contains("广东中考听说模拟卷（一）"));
        List<String> shown = texts(pager);
        assertTrue(shown.contains("听说入门免费专辑"));
        assertTrue(shown.contains("新题型听说卷（一）"));
        assertTrue(shown.contains("听力提高专辑"));
        assertTrue(shown.contains("听力专项训练（一）"));
        assertTrue(shown.contains("VIP"));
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

        tap(pager, "听力提高专辑");
        FreeAlbumActivity paid = AppRunner.follow(FreeAlbumActivity.class);
        View paidList = paid.findViewById(R.id.recycler_view);
        waitFor(() -> find(paidList, "听力专项训练（一）") != null);
        assertTrue(texts(paidList).contains("VIP"));
        tap(paidList, "听力专项训练（一）");
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
