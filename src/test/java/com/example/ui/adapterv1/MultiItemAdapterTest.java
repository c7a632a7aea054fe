/*
 * Checks the delegate-based adapters. MultiItemAdapter should draw each item with the delegate
 * registered for its class, show the empty row when the list holds nothing, report a click with
 * the tapped item and its position, and reject a class with no delegate. MultiItemStatusAdapter
 * should step from a loading row to the no-net row, the empty row and then the data rows. setUp
 * lays out a new list on a WrapperLinerLayoutManager for each test.
 */
package com.example.ui.adapterv1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiItemAdapterTest {
    private Activity activity;
    private RecyclerView list;

    /** Draws a String row as a popup entry. */
    public static class WordDelegate implements ItemDataDelegates<String> {
        @Override
        public int getItemType(List<String> items, int position) {
            // WordDelegate is public because XSLoadingMoreViewTest, in another package, reuses it;
            // every String row gets the popup item layout.
            return R.layout.ssound_item_popup_view;
        }

        @Override
        public void handlerWayForItem(String data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            holder.setText(R.id.title, data);
        }
    }

    /** Draws an Integer row as a select button. */
    static class NumberDelegate implements ItemDataDelegates<Integer> {
        @Override
        public int getItemType(List<Integer> items, int position) {
            return R.layout.ssound_view_dubbing_select;
        }

        @Override
        public void handlerWayForItem(Integer data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            // The "#" prefix tells the Integer row apart from a String one: 7 is shown as "#7".
            holder.setText(R.id.title, "#" + data);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new WrapperLinerLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * The row is a child index of the list, which matches the adapter position only while the list
     * sits at its top, as it does in these tests.
     */
    private String rowText(int row, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void eachItemIsDrawnByTheDelegateOfItsClassAndAnEmptyListByTheEmptyRow() {
        MultiItemAdapter adapter = new MultiItemAdapter();
        // Raw Class keys: the adapter is expected to look up the delegate by each item's runtime
        // class.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(String.class, new WordDelegate());
        delegates.put(Integer.class, new NumberDelegate());
        adapter.addItemDelegate(delegates);
        EmptyEntity empty = new EmptyEntity();
        empty.tipsRes = R.string.ssound_txt_tips_no_net;
        // The empty row pairs an entity with its delegate, and tipsRes sets the text checked after
        // clear().
        adapter.setEmptyLayout(Pair.create(empty, EmptyDelegate.createNoNetEmpty()));
        list.setAdapter(adapter);

        // A String and an autoboxed Integer, so the two rows go through different delegates.
        adapter.addAll(Arrays.asList("apple", 7));
        assertEquals("apple", rowText(0, R.id.title));
        assertEquals("#7", rowText(1, R.id.title));
        // The cover view is expected from NumberDelegate's layout, which shows that row 1 was
        // inflated from the layout its delegate returns.
        assertNotNull(list.getChildAt(1).findViewById(R.id.cover));
        // Holds the data and position the listener gets; the array lets the anonymous class write
        // to them.
        Object[] tapped = new Object[2];
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
                tapped[0] = data;
                tapped[1] = position;
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
            }
        });
        // The listener is set after the rows were first bound, so the rows are rebound and laid
        // out again before the click.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(1).performClick();
        // The listener should get the item itself (Integer 7), not its text, and its position 1.
        assertArrayEquals(new Object[]{7, 1}, tapped);

        // With no items left, the single child is the empty row showing the no-net text from
        // tipsRes.
        adapter.clear();
        assertEquals(activity.getString(R.string.ssound_txt_tips_no_net), rowText(0, R.id.id_empty_title));
        assertEquals(1, list.getChildCount());

        // An item of a class no delegate is registered for cannot be drawn.
        adapter.add(1.5);
        // 1.5 autoboxes to a Double, and no Double delegate is registered.
        assertThrows(IllegalArgumentException.class, () -> adapter.getItemViewType(0));
    }

    @Test
    public void statusAdapterShowsLoadingThenNoNetThenEmptyThenRows() {
        MultiItemStatusAdapter adapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(String.class, new WordDelegate());
        adapter.addItemDelegate(delegates);
        // Set before the adapter is attached, so the first layout shows the loading row, whose
        // first child is a ProgressBar.
        adapter.setDefaultState();
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof ProgressBar);

        adapter.errorNetState();
        assertEquals(activity.getString(R.string.ssound_txt_tips_no_net), rowText(0, R.id.id_empty_title));

        // An empty addAll should turn the no-net row into the empty row; the two-word addAll then
        // puts "plum" at row 1.
        adapter.addAll(Collections.emptyList());
        assertEquals(activity.getString(R.string.ssound_string_base_empty_title), rowText(0, R.id.id_empty_title));

        adapter.addAll(Arrays.asList("pear", "plum"));
        assertEquals("plum", rowText(1, R.id.title));
    }
}
