/*
 * Robolectric entry point for the whole app. It resolves the launcher activity through the package
 * manager instead of naming a class, so it follows whatever the manifest declares. It then lets
 * posted work settle before reading the action bar title, the list rows and the rendered pixels.
 */
package com.rentevan.meditation.music.gayatrimantra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (README's start command, not one of the
 * tests): opens the launcher activity that the manifest names, prints what the screen shows and
 * draws it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume, so its layout and list are
        // built before the loop below.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Sleeps in real time and drains the main looper about fifty times, roughly one second in
        // all. Background work such as image loading can then post its results before the screen
        // is read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The title lives in the action bar's custom view, not in its standard title.
        View bar = ((AppCompatActivity) activity).getSupportActionBar().getCustomView();
        System.out.println("Action bar: " + ((TextView) bar.findViewById(R.id.tvTitle)).getText());
        RecyclerView list = activity.findViewById(R.id.rvMantra);
        // Only rows that have been laid out are children, so this prints the rows that fit on the
        // screen, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + (i + 1) + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out under the w400dp-h900dp qualifier. NATIVE graphics
        // mode lets the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory. The target folder must already
        // exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }
}
