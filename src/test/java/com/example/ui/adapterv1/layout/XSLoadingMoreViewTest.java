/*
 * Checks that XSLoadingMoreView, attached to a list and its MultiItemAdapter with a footer added,
 * asks for the next page when the list's end is reached. It should ask only once while that load
 * is pending, and its footer text should follow the loading and complete states. The host
 * activity, passed to createLoadingView, counts the requests.
 */
package com.example.ui.adapterv1.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.MultiItemAdapterTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XSLoadingMoreViewTest {

    /** A page that asks for the next page of its list. */
    public static class HostActivity extends Activity implements XSLoadingMoreView.OnLoadingMoreListener {
        /**
         * The count of onLoadingMore calls, read after each scroll.
         */
        int loads;

        @Override
        public void onLoadingMore() {
            loads++;
        }
    }

    /**
     * After the jump, a small smoothScrollBy drives a scroll with a real distance. A second of
     * looper time lets it end before the count is read.
     */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void reachingTheEndAsksForOnePageAndTheFooterShowsTheState() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new WrapperLinerLayoutManager(activity));
        MultiItemAdapter adapter = new MultiItemAdapter();
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(String.class, new MultiItemAdapterTest.WordDelegate());
        adapter.addItemDelegate(delegates);
        list.setAdapter(adapter);
        activity.setContentView(list);
        XSLoadingMoreView loadingMore = XSLoadingMoreView.createLoadingView(activity, list);
        loadingMore.attachRecyclerView(list, adapter);
        loadingMore.addLoadingFooter();
        List<String> page = new ArrayList<>();
        // Thirty words, so position 5 is far from the end and position 30 is at or past the last
        // one.
        for (int i = 0; i < 30; i++) {
            page.add("word " + i);
        }
        adapter.addAll(page);
        // The success state comes before any scroll, so reaching the end may start a load.
        loadingMore.viewStateSuccess();
        TextView footerText = loadingMore.getView().findViewById(R.id.id_adapter_footer_text);

        scrollTo(list, 5);
        assertEquals(0, activity.loads);

        // Reaching the end asks once, and the footer switches to the loading text.
        scrollTo(list, 30);
        assertEquals(1, activity.loads);
        assertEquals(activity.getString(R.string.ssound_txt_adapter_loading), footerText.getText().toString());
        // Reaching the end again while that load is pending asks nothing more.
        scrollTo(list, 30);
        assertEquals(1, activity.loads);

        // The complete state changes the same footer view's text, fetched once above.
        loadingMore.viewStateComplete();
        assertEquals(activity.getString(R.string.ssound_txt_adapter_loading_full_complete), footerText.getText().toString());
    }
}
