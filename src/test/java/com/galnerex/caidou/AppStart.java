package com.galnerex.caidou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.server.BackendServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): with the backend stand-in running, starts the app as a phone
 * does (the manifest's application and launcher activity), lets the app's own flow run until it
 * settles, prints the showing activity and its texts and saves a picture of its screen to
 * target/app-start.png. It taps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before launch, so the app's first requests reach it.
        BackendServer.start();
        Activity showing = AppRunner.settle(AppRunner.launch());
        System.out.println("Showing: " + showing.getClass().getName());
        View screen = showing.getWindow().getDecorView();
        printTexts(screen);
        // The decor view has its size once settle has let layout run; createBitmap throws on a
        // zero size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws real pixels only under the NATIVE graphics mode the class asks for.
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/app-start.png");
    }

    private static void printTexts(View view) {
        // isShown also needs every parent visible, so a hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
