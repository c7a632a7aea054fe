package video.interfaces;

/**
 * The bar at the top of a video player, with its back button.
 */
public interface TopBarListener extends BarListener {
}
