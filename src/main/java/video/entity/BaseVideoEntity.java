package video.entity;

/**
 * The state a video player shares with its bars: whether it shows the detail (full) view.
 */
public class BaseVideoEntity {
    /**
     * Read by the bars; true while the player shows the detail view.
     */
    public boolean isDetail;
}
