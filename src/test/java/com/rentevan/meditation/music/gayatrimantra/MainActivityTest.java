/*
 * Robolectric tests of the main list screen, driven the way a user would drive it. launch() starts
 * the activity through the manifest's launcher intent. tapRow() scrolls to a row, clicks it and
 * returns the intent that the click started. PlayMantraActivityTest reuses both helpers, so the
 * player opens with the same extras a real tap produces. The tests check the title and the ten
 * rows, that the banner is replaced on each resume, the extras for the first and last rows, and
 * that the up arrow finishes the activity.
 */
package com.rentevan.meditation.music.gayatrimantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names as the launcher, the way Android does. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is not MainActivity, so the remaining checks
        // cannot silently exercise another screen.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Drains posted work so the RecyclerView has laid out its first rows before a test reads
        // its children.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Clicks row i of the list, as a person taps it, and returns the intent that it started. */
    static Intent tapRow(MainActivity activity, int row) {
        // Scrolls first because only laid-out rows have view holders. Without the scroll, a far
        // row such as 9 could give null from findViewHolderForAdapterPosition.
        activity.rvMantra.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        activity.rvMantra.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Takes the intent off Robolectric's queue of started activities, so each tap's intent is
        // read once and a later call sees only newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the middle pixel of the image. The drawable must be a BitmapDrawable, or the cast
     * throws.
     */
    private static int centreColour(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTitleAndTenRowsWithImages() throws Exception {
        MainActivity activity = launch().get();
        // Checks that the app's static instance is the same object Robolectric created as the
        // application.
        assertSame(MyApplication.getInstance(), RuntimeEnvironment.getApplication());
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        assertEquals("Gayatri Mantra", title.getText().toString());
        assertNotNull(activity.fontText);
        RecyclerView list = activity.rvMantra;
        assertEquals(10, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("Brahma Gayatri Mantra", first.getText().toString());
        ImageView image = list.getChildAt(0).findViewById(R.id.imageView);
        // The image loads asynchronously. This polls up to 100 times, 20 ms apart, and stops as
        // soon as the centre pixel has the expected colour.
        for (int i = 0; i < 100 && centreColour(image) != 0xFFE53935; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a1's colour", 0xFFE53935, centreColour(image));
    }

    @Test
    public void bannerIsRequestedOnEveryResume() {
        ActivityController<MainActivity> controller = launch();
        LinearLayout banner = controller.get().findViewById(R.id.adBanner);
        // The first AdView is added by the first resume during launch().
        AdView first = (AdView) banner.getChildAt(0);
        // A pause and resume re-runs the banner setup. The container still holds exactly one
        // child, but it is a new AdView.
        controller.pause().resume();
        assertEquals(1, banner.getChildCount());
        assertNotSame(first, banner.getChildAt(0));
    }

    @Test
    public void tappingRowOpensPlayerWithThatRowsExtras() {
        MainActivity activity = launch().get();
        Intent first = tapRow(activity, 0);
        assertEquals(Play_Mnatra_Activity.class.getName(), first.getComponent().getClassName());
        assertEquals(R.drawable.a1, first.getIntExtra("backgroundImage", 0));
        assertEquals(R.raw.all1, first.getIntExtra("sounds", 0));
        assertEquals("Brahma Gayatri Mantra", first.getStringExtra("title"));
        // For row 0 the texts are compared with the activity's own lists. For row 9 only their
        // beginnings are checked.
        assertEquals(activity.Short_Dec.get(0), first.getStringExtra("short"));
        assertEquals(activity.Long_Dec.get(0), first.getStringExtra("long"));
        Intent last = tapRow(activity, 9);
        assertEquals(R.drawable.a10, last.getIntExtra("backgroundImage", 0));
        assertEquals(R.raw.all10, last.getIntExtra("sounds", 0));
        assertEquals("Gayatri Mantra", last.getStringExtra("title"));
        assertTrue(last.getStringExtra("short").startsWith("ॐ भूर्भुवः स्वः"));
        assertTrue(last.getStringExtra("long").startsWith("Becoming radiant Divine light"));
    }

    @Test
    public void upArrowActsAsBack() {
        MainActivity activity = launch().get();
        // android.R.id.home is the menu id Android gives the action bar's up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
