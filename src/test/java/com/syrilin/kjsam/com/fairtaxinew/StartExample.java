/*
 * Starts the activity the package manager lists for the launcher intent, then builds the screen
 * that activity starts, as the app would go on to show it. After the main looper has run its
 * pending work it draws that screen's window into a bitmap and writes it as a PNG named after the
 * activity's class, printing both the class and the file path.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host as the launcher does, against the server stand-in that is already
 * running, prints the screen that opens and writes a PNG of it under target/. Not part of the
 * plain test run; see README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching the launcher intent is taken as the entry point.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        launch.setClassName(RuntimeEnvironment.getApplication(), launcher);
        Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup();

        // The launcher activity is expected to start another screen right away, and that intent is
        // the one built next.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Running pending main-thread work lets the screen finish its setup before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen opened: " + screen.getClass().getSimpleName());

        View view = screen.getWindow().getDecorView();
        // The bitmap takes the size the window already has after setup().
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = "target/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }
}
