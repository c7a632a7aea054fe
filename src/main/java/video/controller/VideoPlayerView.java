package video.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import video.barview.BottomBarView;
import video.barview.TopBarView;
import video.entity.BaseVideoEntity;
import video.interfaces.BarListener;

/**
 * A video player frame with a top bar and a bottom bar: the bottom bar's fullscreen button opens
 * the detail view, the top bar's back button leaves it and hides the bars.
 */
public class VideoPlayerView extends FrameLayout {
    private final BaseVideoEntity mBaseVideoEntity = new BaseVideoEntity();
    /**
     * Top bar first, then bottom; events reach them in this order.
     */
    private final List<BarListener> mBars = new ArrayList<>();

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBars.add(new TopBarView());
        mBars.add(new BottomBarView());
        for (BarListener bar : mBars) {
            // All bars share the one entity, so a flag set here, such as isDetail, is seen by
            // each.
            bar.create(context, mBaseVideoEntity, this);
        }
    }

    /** Opens the detail view, with the bars shown. */
    public void startFullscreenView() {
        // Set before the event, so the bars already see the detail mode when they show.
        mBaseVideoEntity.isDetail = true;
        eventOtherChildViewUpdate("video.event.all.show");
    }

    /** Hands an event to every bar. */
    public void eventOtherChildViewUpdate(String what) {
        for (BarListener bar : mBars) {
            bar.eventChildViewUpdate(what);
        }
    }
}
