/*
 * Runs the SDK demo activity under Robolectric in landscape with native graphics. It waits for
 * init and for the demo to start its next screen, prints the result and the request paths the test
 * server saw, then renders the demo's window to target/demo.png.
 */
package com.garlelio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.garlelio.sdk.activity.CGTestActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.stub.PlatformServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start command: mvn -q test -Dtest=StartDemo (the SDK demo against the server stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartDemo {

    @Test
    public void start() throws Exception {
        PlatformServer server = TestSupport.server();
        CGTestActivity demo = Robolectric.buildActivity(CGTestActivity.class).setup().get();
        TestSupport.waitUntil(() -> TorveRiaSDK.getInstance().isInitSuccess());
        // The demo starts its next activity only after init, so this second wait keeps
        // getNextStartedActivity below from returning null.
        TestSupport.waitUntil(() -> shadowOf(demo).peekNextStartedActivity() != null);
        System.out.println("SDK init success: " + TorveRiaSDK.getInstance().isInitSuccess());
        System.out.println("server " + server.url() + " was asked: " + server.paths());
        // Unlike peekNextStartedActivity above, getNextStartedActivity removes the intent it
        // returns.
        System.out.println("SDK opened: " + shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        shot(demo, "target/demo.png");
    }

    /** Draws the activity's window into a PNG. */
    public static void shot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The decor view is measured and laid out by hand at exactly the screen size, so it has
        // bounds to draw into. ARGB_8888 keeps alpha, and PNG is lossless, so the quality of 100
        // has no effect.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
