package video.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import video.entity.BaseVideoEntity;

/**
 * A bar over a video player: builds its view into the player and follows the player's events.
 */
public interface BarListener {
    /**
     * Builds the bar's view into the given group of the player, whose state it shares.
     */
    void create(Context context, BaseVideoEntity baseVideoEntity, ViewGroup viewGroup);

    /** One of the player's events, e.g. "video.event.all.show". */
    void eventChildViewUpdate(String what);

    View getView();
}
