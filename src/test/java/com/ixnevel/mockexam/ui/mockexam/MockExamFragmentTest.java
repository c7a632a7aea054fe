package com.ixnevel.mockexam.ui.mockexam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.ixnevel.mockexam.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's mock-exam tab: the papers and free albums of each kind, as the pupil chose them.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.prepare();
    }

    /** Signs the pupil in and opens the 模考 tab. */
    static AppHomeActivity mockTab() {
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        AppHomeActivity home = AppRunner.follow(AppHomeActivity.class);
        ((ViewGroup) home.findViewById(com.galnerex.caidou.R.id.id_home_tab_view)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The texts shown under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theMockTabListsTheFreeAlbumsAndPapersOfEachKind() {
        AppHomeActivity home = mockTab();
        View pager = home.findViewById(R.id.viewPager);
        AppRunner.waitFor(() -> texts(pager).contains("广东中考听说模拟卷（一）"));
        List<String> shown = texts(pager);
        assertTrue(shown.contains("听说入门免费专辑"));
        assertTrue(shown.contains("新题型听说卷（一）"));
        assertTrue(shown.contains("听力提高专辑"));
        assertTrue(shown.contains("听力专项训练（一）"));
        assertTrue(shown.contains("VIP"));
    }
}
