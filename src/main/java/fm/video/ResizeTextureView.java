/*
 * Shrinks one side of its measured size so the surface matches the shared player's current video
 * aspect ratio. After the parent's measure it keeps the full width when the video is relatively
 * wider than the room, and otherwise it keeps the full height.
 */
package fm.video;

import android.content.Context;
import android.view.TextureView;

import fm.manager.MediaManager;

/**
 * The surface the shared player draws on, sized to fit the video's aspect ratio inside its room.
 */
public class ResizeTextureView extends TextureView {

    public ResizeTextureView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int videoWidth = MediaManager.instance().currentVideoWidth;
        int videoHeight = MediaManager.instance().currentVideoHeight;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // When the video size or the measured size is zero, the parent's measurement stands
        // unchanged.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Comparing cross-products in long avoids both division and overflow. For example, a
            // 1920x1080 video in a 1000x1000 room gives 1920000 > 1080000, so the height becomes
            // 1000*1080/1920 = 562.
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
            setMeasuredDimension(width, height);
        }
    }
}
