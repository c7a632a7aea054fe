package com.facebook.drawee.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that shows a local image (file://,
 * content://, res:///id or a plain path) or a remote one (http, https: fetched off the main thread
 * and shown when it arrives, if it is still the one asked for) and, until one is shown or when the
 * image cannot be read, the placeholder of its hierarchy. Rounding params round the image as a
 * circle with a border. A controller names the image instead, and hears when it shows.
 */
public class SimpleDraweeView extends ImageView {
    private static final ExecutorService FETCHER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final GenericDraweeHierarchy mHierarchy = new GenericDraweeHierarchy();
    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The image last asked for.
     */
    private Uri mUri;
    private DraweeController mController;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        mController = controller;
        setImageURI(controller == null ? null : controller.getUri());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        mUri = uri;
        Bitmap bitmap = uri == null ? null : decode(uri);
        if (bitmap != null) {
            setImageBitmap(bitmap);
            shown(uri);
        } else if (uri != null && "res".equals(uri.getScheme()) && uri.getLastPathSegment() != null) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            shown(uri);
        } else {
            setImageDrawable(mHierarchy.getPlaceholderImage());
            if (uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                fetch(uri);
            }
        }
    }

    private void fetch(Uri uri) {
        FETCHER.execute(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(uri.toString()).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            MAIN.post(() -> {
                if (bitmap != null && uri.equals(mUri)) {
                    setImageBitmap(bitmap);
                    shown(uri);
                }
            });
        });
    }

    private void shown(Uri uri) {
        if (mController != null && uri.equals(mController.getUri())) {
            mController.onFinalImageSet(getDrawable());
        }
    }

    private Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RoundingParams rounding = mHierarchy.getRoundingParams();
        // Only round-as-circle changes the drawing here; any other rounding that Fresco's
        // RoundingParams offers, such as corner radii, is drawn as a plain rectangle.
        if (rounding == null || !rounding.getRoundAsCircle()) {
            super.onDraw(canvas);
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (rounding.getBorderWidth() > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(rounding.getBorderColor());
            mBorderPaint.setStrokeWidth(rounding.getBorderWidth());
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - rounding.getBorderWidth() / 2, mBorderPaint);
        }
    }
}
