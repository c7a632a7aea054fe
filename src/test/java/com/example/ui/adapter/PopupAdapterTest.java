/*
 * Checks how PopupAdapter pages a single-layout list and swaps its state views, under Robolectric.
 * Each test feeds pages through refreshUIAccordingToTheCorrectState, or fails one through
 * refreshUIAccordingToTheErrorState. It then lets the main looper run and looks for a text
 * anywhere in the laid-out list with AppRunner.find. setUp gives every test a new activity, list
 * and adapter, so the data and the load count always start empty.
 */
package com.example.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.R;
import com.example.ui.entity.PopupEntity;
import com.galnerex.caidou.AppRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paging and state views of the single-layout lists, through PopupAdapter. */
@RunWith(RobolectricTestRunner.class)
public class PopupAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private PopupAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PopupAdapter(activity, null, 1);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    /**
     * Builds size entities titled "grade 0" up to "grade size-1", so the last row of page(3) reads
     * "grade 2"; size 0 gives an empty list.
     */
    private static List<PopupEntity> page(int size) {
        List<PopupEntity> entities = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PopupEntity entity = new PopupEntity();
            entity.title = "grade " + i;
            entities.add(entity);
        }
        return entities;
    }

    /** Whether the laid-out list shows this text anywhere. */
    private boolean shows(View view, String text) {
        // Adapter updates and layout run on the paused main looper, so 100 ms of its time must
        // pass before the view tree holds the new rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppRunner.find(view, text) != null;
    }

    @Test
    public void theEndOfTheListAsksForTheNextPageUntilAnEmptyPageEndsIt() {
        // A one-element array lets the lambda change the count, as a lambda can only capture
        // effectively final locals.
        int[] loads = {0};
        adapter.setOnLoadMoreListener(() -> loads[0]++);
        // A first page of three rows; the test expects the list's end to ask once for the next
        // page.
        adapter.refreshUIAccordingToTheCorrectState(1, page(3), list);
        assertTrue(shows(list, "grade 2"));
        assertEquals(1, loads[0]);

        // This page is appended to the first, 3 + 2 = 5 items, and showing the end asks once more.
        adapter.refreshUIAccordingToTheCorrectState(3, page(2), list);
        assertTrue(shows(list, "grade 1"));
        assertEquals(5, adapter.getData().size());
        assertEquals(2, loads[0]);

        // An empty page shows the full-complete footer and asks for nothing more, so the count
        // stays at 2.
        adapter.refreshUIAccordingToTheCorrectState(3, Collections.emptyList(), list);
        assertTrue(shows(list, activity.getString(R.string.ssound_txt_adapter_loading_full_complete)));
        assertEquals(2, loads[0]);
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorViewAndAnEmptyOneTheEmptyView() {
        // A failed page 1 leaves no data, and the test expects the no-net tips text.
        adapter.refreshUIAccordingToTheErrorState(1);
        assertTrue(shows(list, activity.getString(R.string.ssound_txt_tips_no_net)));

        // An empty correct answer replaces the error view with the empty view; a later one-row
        // page replaces that with the row.
        adapter.refreshUIAccordingToTheCorrectState(2, Collections.emptyList(), list);
        assertTrue(shows(list, activity.getString(R.string.ssound_string_base_empty_title)));

        adapter.refreshUIAccordingToTheCorrectState(2, page(1), list);
        assertTrue(shows(list, "grade 0"));
    }
}
