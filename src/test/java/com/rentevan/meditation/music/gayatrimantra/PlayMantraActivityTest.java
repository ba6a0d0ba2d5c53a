/*
 * Robolectric tests of the player screen, opened with the intent that a main-screen row tap
 * produces, so the extras match real use. Before each test every raw sound is registered with
 * ShadowMediaPlayer with the same duration. Idling the main looper by that duration therefore
 * completes exactly one play. The helpers advance the looper's clock, read which resource a
 * drawable was built from, and pick items in the latest AlertDialog. The tests cover the opening
 * state, play/pause, the timer, the counter, the bell and conch, the falling flowers, the info
 * dialog, sharing with permission handling, and releasing everything on leaving.
 */
package com.rentevan.meditation.music.gayatrimantra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayMantraActivityTest {
    /**
     * 150,000 ms is 2.5 minutes. It is both the registered length of every sound and the idle step
     * in the counter test, so one idle(TRACK_MS) equals one finished play.
     */
    private static final int TRACK_MS = 150_000;
    /**
     * The order must match the order the activity requests, because assertArrayEquals compares the
     * arrays position by position.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The host's media decoder: each raw sound lasts TRACK_MS, longer than the timer test runs, as the host slows with each loop. */
    @Before
    public void registerSounds() {
        for (int sound : new int[]{R.raw.all1, R.raw.all2, R.raw.all3, R.raw.all4, R.raw.all5, R.raw.all6,
                R.raw.all7, R.raw.all8, R.raw.all9, R.raw.all10, R.raw.bell, R.raw.shankhsound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundUri(sound)), new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
    }

    private static String soundUri(int sound) {
        return "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound;
    }

    /** Opens the player the way the main screen does, from a tap on the row. */
    private static ActivityController<Play_Mnatra_Activity> open(int row) {
        return open(MainActivityTest.tapRow(MainActivityTest.launch().get(), row));
    }

    private static ActivityController<Play_Mnatra_Activity> open(Intent intent) {
        // setup() takes the player through create, start and resume. idle(0) then runs whatever
        // that posted, such as starting playback.
        ActivityController<Play_Mnatra_Activity> controller = Robolectric.buildActivity(Play_Mnatra_Activity.class, intent).setup();
        idle(0);
        return controller;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then. Timer ticks and
        // media completions fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int backgroundOf(View view) {
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        // Uses the resource id Robolectric records when a drawable is created from a resource.
        // ImageViews are read through their image, other views through their background.
        return shadowOf(image).getCreatedFromResId();
    }

    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        // Clicks the entry using a view from the dialog's own adapter, as a tap on the list would.
        // idle(0) then runs whatever the choice posted.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle(0);
    }

    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void opensWithTitleLoopingSoundHeaderBackgroundAndBanner() throws Exception {
        Play_Mnatra_Activity activity = open(2).get();
        assertEquals("Sai Gayatri Mantra", activity.getTitle().toString());
        assertEquals(DataSource.toDataSource(soundUri(R.raw.all3)), shadowOf(activity.mp).getDataSource());
        assertTrue(activity.mp.isPlaying());
        assertTrue(activity.mp.isLooping());
        // A position under one second shows that playback started from the beginning.
        assertTrue(activity.mp.getCurrentPosition() < 1000);
        assertEquals(View.VISIBLE, activity.headerBox.getVisibility());
        assertTrue(activity.txtShortDec.getText().toString().startsWith("Om Saayeeshvaraaya"));
        // The background image loads asynchronously, so this polls for up to about 2 s before
        // checking it.
        for (int i = 0; i < 100 && activity.imageBackground.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Per the assertion message, ic_launcher is the image shown when loading fails.
        assertNotEquals("not the error image", R.drawable.ic_launcher, backgroundOf(activity.imageBackground));
        assertTrue(((LinearLayout) activity.findViewById(R.id.adBanner)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void shortTextLosesParagraphTagsAndEmptyTextKeepsHeaderHidden() {
        Intent intent = MainActivityTest.tapRow(MainActivityTest.launch().get(), 0);
        // Copies the tapped row's intent and replaces only the "short" extra, so every other extra
        // stays real.
        Play_Mnatra_Activity tagged = open(new Intent(intent).putExtra("short", "<p>Om Namah</p>")).get();
        assertEquals("Om Namah", tagged.txtShortDec.getText().toString());
        Play_Mnatra_Activity empty = open(new Intent(intent).putExtra("short", "")).get();
        assertEquals(View.GONE, empty.headerBox.getVisibility());
    }

    @Test
    public void playPauseTogglesPlayerAndButton() {
        Play_Mnatra_Activity activity = open(0).get();
        activity.btnPausePlayButton.performClick();
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_play, backgroundOf(activity.btnPausePlayButton));
        activity.btnPausePlayButton.performClick();
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_pause, backgroundOf(activity.btnPausePlayButton));
    }

    @Test
    public void timerCountsDownThenPausesAndRunningButtonCancelsAndAsksAgain() {
        Play_Mnatra_Activity activity = open(0).get();
        activity.btnClock.performClick();
        assertEquals("Set time duration", latestDialogTitle());
        // Going by the checks below, item 1 is a duration of about one minute: one second in, the
        // display reads "00:5…", and 61 s in, playback has been paused.
        choose(1);
        assertEquals(View.VISIBLE, activity.clockTime.getVisibility());
        assertEquals(View.GONE, activity.btnClock.getVisibility());
        String started = activity.txtTimer.getText().toString();
        assertTrue(started.startsWith("0"));
        idle(1000);
        assertNotEquals(started, activity.txtTimer.getText().toString());
        assertTrue(activity.txtTimer.getText().toString().startsWith("00:5"));
        idle(60000);
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_play, backgroundOf(activity.btnPausePlayButton));
        assertEquals(View.GONE, activity.clockTime.getVisibility());
        assertEquals(View.VISIBLE, activity.btnClock.getVisibility());

        // Resumes playback and starts a second timer. Tapping the running-time display then
        // cancels that timer and opens a new duration dialog.
        activity.btnPausePlayButton.performClick();
        activity.btnClock.performClick();
        choose(1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        activity.btnRunningtime.performClick();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Set time duration", latestDialogTitle());
        // Idles past the second timer's whole duration. The player still playing shows the timer
        // was really cancelled, not just hidden.
        idle(61000);
        assertTrue("the cancelled timer never pauses", activity.mp.isPlaying());
    }

    @Test
    public void counterPlaysTheCountThenHidesAndNoTimesLoopsAgain() {
        Play_Mnatra_Activity activity = open(0).get();
        activity.btnCounter.performClick();
        assertEquals("Set Audio Counts", latestDialogTitle());
        // Item 1 sets a count shown as "9 Times". Looping is turned off so that each completion
        // can be counted.
        choose(1);
        assertEquals(View.VISIBLE, activity.clockCounter.getVisibility());
        assertEquals("9 Times", activity.txtCounter.getText().toString());
        assertFalse(activity.mp.isLooping());
        // After one completion the sound restarts and the display drops to "Count:8".
        idle(TRACK_MS);
        assertTrue(activity.mp.isPlaying());
        assertEquals("Count:8", activity.txtCounter.getText().toString());
        for (int played = 1; played < 9; played++) {
            idle(TRACK_MS);
        }
        // Nine completions in all bring the display to "Count:0" while it stays visible. The tenth
        // completion, below, stops playback and hides the counter.
        assertEquals("Count:0", activity.txtCounter.getText().toString());
        assertEquals(View.VISIBLE, activity.clockCounter.getVisibility());
        idle(TRACK_MS);
        assertFalse(activity.mp.isPlaying());
        assertEquals(View.GONE, activity.clockCounter.getVisibility());
        assertEquals(View.VISIBLE, activity.btnCounter.getVisibility());
        assertEquals(R.drawable.btn_play, backgroundOf(activity.btnPausePlayButton));

        activity.btnPausePlayButton.performClick();
        activity.btnCounter.performClick();
        // Item 0, "No Times", turns looping back on. Five track lengths later the sound is still
        // playing.
        choose(0);
        assertEquals("No Times", activity.txtCounter.getText().toString());
        assertTrue(activity.mp.isLooping());
        idle(5 * TRACK_MS);
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void bellAndConchPlayTheirSoundsWithANewPlayerEachTapAndAnimate() {
        Play_Mnatra_Activity activity = open(0).get();
        activity.ivBell1.performClick();
        MediaPlayer bell = activity.mBellPlayer;
        assertEquals(DataSource.toDataSource(soundUri(R.raw.bell)), shadowOf(bell).getDataSource());
        assertTrue(bell.isPlaying());
        assertNotNull(activity.ivBell1.getAnimation());
        // A second tap builds a new bell player. The old one ends up in the END state, which means
        // it was released.
        activity.ivBell1.performClick();
        assertNotSame(bell, activity.mBellPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
        assertTrue(activity.mBellPlayer.isPlaying());

        activity.ivShankh.performClick();
        assertEquals(DataSource.toDataSource(soundUri(R.raw.shankhsound)), shadowOf(activity.mShankhPlayer).getDataSource());
        assertTrue(activity.mShankhPlayer.isPlaying());
        // The conch animates with the activity's animationOut instance itself.
        assertSame(activity.animationOut, activity.ivShankh.getAnimation());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flowerAndLotusTapsAddFallingViewsThatDraw() {
        Play_Mnatra_Activity activity = open(0).get();
        activity.ivFlower.performClick();
        // Each tap adds its falling view to fl in tap order. idle(0) lets layout run, so the views
        // have a size before they are drawn.
        activity.ivFlowerLattos.performClick();
        idle(0);
        assertEquals(2, activity.fl.getChildCount());
        assertSame(activity.snowFallView, activity.fl.getChildAt(0));
        assertSame(activity.snowFallView_lottos, activity.fl.getChildAt(1));
        View flowers = activity.snowFallView;
        assertTrue(flowers.getHeight() > 0);
        Bitmap frame = Bitmap.createBitmap(flowers.getWidth(), flowers.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing twice works because every onDraw moves the flowers down. The second bitmap
        // therefore differs from the first, and the first differs from an all-transparent bitmap
        // of the same size.
        flowers.draw(new Canvas(frame));
        Bitmap next = Bitmap.createBitmap(flowers.getWidth(), flowers.getHeight(), Bitmap.Config.ARGB_8888);
        flowers.draw(new Canvas(next));
        assertFalse("flowers are drawn", frame.sameAs(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse("and fall from frame to frame", frame.sameAs(next));
    }

    @Test
    public void infoShowsTheLongText() {
        Play_Mnatra_Activity activity = open(3).get();
        // The Info menu item shows LongDialog with row 3's long text.
        shadowOf(activity).clickMenuItem(R.id.Info);
        assertSame(activity.LongDialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.LongDialog.isShowing());
        TextView text = activity.LongDialog.findViewById(R.id.txtAboutUs);
        assertTrue(text.getText().toString().startsWith("I refuge to Hanuman"));
    }

    private static void assertShared(Activity activity, int sound) throws Exception {
        // The expected copy lives in the external cache, named after the resource's entry name
        // plus ".mp3". Its size is compared with the raw resource stream's available() count.
        File copy = new File(activity.getExternalCacheDir(), activity.getResources().getResourceEntryName(sound) + ".mp3");
        try (InputStream raw = activity.getResources().openRawResource(sound)) {
            assertEquals(raw.available(), copy.length());
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent. Its EXTRA_STREAM must be a content URI under
        // the package's ".provider" authority that points at the copied file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + copy.getName()));
    }

    /** One test, as FileProvider keeps the first external cache folder that it sees for good. */
    @Test
    public void shareAsksForPermissionThenDenialToastsGrantSharesAndGrantedShares() throws Exception {
        Play_Mnatra_Activity activity = open(4).get();
        shadowOf(activity).clickMenuItem(R.id.Share);
        // The first Share asks for both storage permissions with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Clears any start left in the queue, so the null check after the denial sees only what
        // the denial itself started.
        shadowOf(activity).getNextStartedActivity();
        int denied = PackageManager.PERMISSION_DENIED;
        // Calls the result handler directly with both permissions denied. A toast is expected and
        // no activity should start.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{denied, denied});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        int granted = PackageManager.PERMISSION_GRANTED;
        // A grant through the callback shares the current row's sound; row 4 is R.raw.all5.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{granted, granted});
        assertShared(activity, R.raw.all5);
        // Once the permissions are granted to the whole app, Share shares straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(activity).clickMenuItem(R.id.Share);
        assertShared(activity, R.raw.all5);
    }

    @Test
    public void backAndUpReleaseThePlayersAndLeavingStopsTimerAndWakeLock() {
        ActivityController<Play_Mnatra_Activity> controller = open(0);
        Play_Mnatra_Activity activity = controller.get();
        // The screen holds a wake lock while it is shown.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Pausing releases the wake lock and resuming takes it again.
        controller.pause();
        assertFalse("home leaves the screen in the background", activity.wakeLock.isHeld());
        controller.resume();
        assertTrue(activity.wakeLock.isHeld());
        activity.ivBell1.performClick();
        activity.ivShankh.performClick();
        activity.btnClock.performClick();
        choose(1);
        // Back must finish the activity and release all three players, even with a timer running.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        for (MediaPlayer player : new MediaPlayer[]{activity.mp, activity.mBellPlayer, activity.mShankhPlayer}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        // After destruction the countdown timer is cleared and the wake lock is no longer held.
        controller.pause().stop().destroy();
        assertNull(activity.countDownTimer);
        assertFalse(activity.wakeLock.isHeld());

        Play_Mnatra_Activity up = open(1).get();
        // The up arrow also finishes the activity, leaves the result as RESULT_CANCELED and
        // releases the main player.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(up).getResultCode());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(up.mp).getState());
    }
}
