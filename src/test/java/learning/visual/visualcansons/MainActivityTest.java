/*
 * Robolectric tests for the game screen's two image buttons. At any moment exactly one button is
 * enabled and shows a picture from Tot.ImatgeIds. Tapping it plays the sound at the same index in
 * Tot.VeuIds and disables both buttons. When the sound ends, the tapped button turns one full spin
 * and a picture is lit again. setUp builds a fresh resumed activity for each test and makes every
 * sound last SOUND_MS. drainBackground then waits for the activity's AsyncTask work.
 */
package learning.visual.visualcansons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageButton;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Length every fake sound reports, so idle(SOUND_MS) on the main looper runs a sound to its
     * end.
     */
    static final int SOUND_MS = 200;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ImageButton button1, button2;

    @Before
    public void setUp() {
        // MediaInfo takes a duration and a preparation delay, so each sound lasts SOUND_MS with no
        // delay before it is ready.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        button1 = activity.findViewById(R.id.imageButtonLight1);
        button2 = activity.findViewById(R.id.imageButtonLight2);
    }

    ImageButton lit() {
        // Fails if both buttons or neither button is enabled.
        assertNotEquals(button1.isEnabled(), button2.isEnabled());
        return button1.isEnabled() ? button1 : button2;
    }

    int picture(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The picture's place in Tot.ImatgeIds, or -1. */
    int index(ImageButton button) {
        // The blanco placeholder, for example, is not among the ids and gives -1.
        return Arrays.stream(Tot.ImatgeIds).boxed().toList().indexOf(picture(button));
    }

    /**
     * Taps an enabled button; true when the tap started a new sound. Not checkedPerformClick: its
     * idling of the main looper would race the activity's background animate() call.
     */
    boolean tap(ImageButton button) throws InterruptedException {
        assertTrue(button.isEnabled());
        MediaPlayer before = activity.mp;
        button.performClick();
        // The activity creates a new player for each tap it accepts, so the same reference means
        // the tap was ignored.
        if (activity.mp == before) return false;
        // Playback can start off the test thread, so this polls every 10 ms for about 2 s at most.
        for (int i = 0; i < 200 && !activity.mp.isPlaying(); i++) Thread.sleep(10);
        assertTrue(activity.mp.isPlaying());
        return true;
    }

    /** Waits for the runnables that the activity handed to AsyncTask, so none outlives its test. */
    @After
    public void drainBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so this runnable runs only after tasks
        // queued before it, and a hang fails the test after 5 s.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    void idle(int ms) {
        // Advances the main looper's fake clock and runs the messages that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensGameScreenWithOnePictureLit() {
        ImageButton lit = lit();
        assertEquals("imatge" + index(lit), activity.getResources().getResourceEntryName(picture(lit)));
        assertEquals(R.drawable.blanco, picture(lit == button1 ? button2 : button1));
    }

    @Test
    public void eachTapPlaysPairedSoundSpinsAndLightsNewPicture() throws Exception {
        Set<ImageButton> tapped = new HashSet<>();
        MediaPlayer previous = null;
        // Which button gets lit can change each round, so this loops up to 60 rounds until both
        // have been tapped.
        for (int round = 0; round < 60 && tapped.size() < 2; round++) {
            ImageButton lit = lit();
            int index = index(lit);
            float rotation = lit.getRotation();
            assertTrue(tap(lit));
            // Pictures and sounds pair by index, so a picture at index 3 must play resource veu3.
            assertEquals("veu" + index, activity.getResources().getResourceEntryName(Tot.VeuIds[index]));
            assertEquals(DataSource.toDataSource("android.resource://learning.visual.visualcansons/" + Tot.VeuIds[index]),
                    shadowOf(activity.mp).getDataSource());
            assertFalse(button1.isEnabled() || button2.isEnabled());
            // The previous player must be released (END) once a new one replaces it.
            if (previous != null) assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            previous = activity.mp;
            idle(SOUND_MS);
            // After the sound completes, the button has turned exactly 360 degrees.
            assertEquals(rotation + 360f, lit.getRotation(), 0f);
            assertTrue(index(lit()) >= 0);
            idle(500);
            tapped.add(lit);
        }
        assertEquals(2, tapped.size());
    }

    @Test
    public void earlyTapsAreIgnored() throws Exception {
        boolean sawButton1 = false, sawButton2 = false;
        assertTrue(tap(lit()));
        for (int round = 0; round < 60 && !(sawButton1 && sawButton2); round++) {
            idle(SOUND_MS);
            ImageButton lit = lit();
            if (lit == button1) {
                sawButton1 = true;
                // Right after the sound, button1 accepts no tap, but 500 ms later the same tap
                // starts a sound.
                assertFalse(tap(lit));
                idle(500);
            } else {
                sawButton2 = true;
            }
            assertTrue(tap(lit));
        }
        assertTrue(sawButton1 && sawButton2);
    }

    @Test
    public void destroyFinishesAndReleasesPlayer() throws Exception {
        assertTrue(tap(lit()));
        MediaPlayer player = activity.mp;
        // Runs the activity through pause, stop and destroy, after which it must be finishing and
        // its player released.
        controller.pause().stop().destroy();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
