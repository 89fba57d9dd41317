/*
 * Robolectric tests click the player bar controls of MainActivity and check the play service, the
 * app's playing position, the bar's views, the saved position and the stream volume. Each test
 * fills a fresh host library with three songs of 200, 180 and 150 seconds, launches the activity,
 * and closes it through Host.close afterwards. The click helper runs pending work after each
 * click, so the service's response can be checked at once, and frames draws the window repeatedly
 * so drawer animations can finish.
 */
package pro.mellevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.mellevex.host.Host;
import pro.mellevex.new_ui.equalizer.EqualizerSettingsActivity;
import pro.mellevex.new_ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player bar of MainActivity, over a library of three songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {
    /**
     * Kept so tearDown can close the same activity that setUp launched.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.fresh();
        // 200000 ms makes Alpha 200 s long, which the repeat test passes with a 201-second idle.
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        Host.song("Bravo", "Bob", "Second", "Rock", 180000);
        Host.song("Charlie", "Cid", "Third", "Jazz", 150000);
        controller = Host.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Host.close(controller);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Host.run lets the service and the bar finish handling the click before the caller
        // asserts.
        Host.run();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playPause() {
        click(R.id.btn_play);
        assertTrue(Host.service.isPlaying());
        // The play button's selected state marks that playback is running.
        assertTrue(activity.findViewById(R.id.btn_play).isSelected());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        click(R.id.btn_play);
        assertFalse(Host.service.isPlaying());
        assertFalse(activity.findViewById(R.id.btn_play).isSelected());
        // 7 s of simulated playback is saved as 7, so the stored position is in whole seconds.
        assertEquals(7, activity.getSharedPreferences("main_pref", Context.MODE_PRIVATE).getInt("PREF_SONG_POS", -1));
    }

    @Test
    public void next() {
        click(R.id.btn_play);
        click(R.id.next_track);
        // The service's list position and the app's playing position are both checked, since both
        // must follow the move.
        assertEquals(1, Host.service.getCurrentListPosition());
        assertEquals(1, QApplication.getInstance().getPlayingPositionInList());
        assertTrue(Host.service.isPlaying());
        assertEquals("Bravo", text(R.id.txt_song_name));
        click(R.id.next_track);
        // Positions go 1 to 2 on the first press and 2 to 0 on the second.
        click(R.id.next_track); // from the last song back to the first
        assertEquals(0, Host.service.getCurrentListPosition());
        assertEquals("Alpha", text(R.id.txt_song_name));
    }

    @Test
    public void previous() {
        click(R.id.btn_play);
        click(R.id.next_track);
        click(R.id.previous_track);
        assertEquals(0, QApplication.getInstance().getPlayingPositionInList());
        assertEquals("Alpha", text(R.id.txt_song_name));
        assertTrue(Host.service.isPlaying());
        click(R.id.previous_track); // stays on the first song
        assertEquals(0, Host.service.getCurrentListPosition());
    }

    @Test
    public void seek() {
        click(R.id.btn_play);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        // setProgress alone is not treated as a user drag, so the listener is called by hand with
        // fromUser true; 90 is taken as seconds into the song.
        bar.setProgress(90); // dragged by the user
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 90, true);
        ShadowLooper.idleMainLooper();
        assertEquals(90, Host.service.getCurrentSongProgress());
    }

    @Test
    public void repeat() {
        click(R.id.btn_repeat);
        assertTrue(activity.findViewById(R.id.btn_repeat).isSelected());
        click(R.id.btn_play);
        // 201 s passes Alpha's 200 s end; with repeat on, the position stays 0.
        ShadowLooper.idleMainLooper(201, TimeUnit.SECONDS); // past the end of the first song
        Host.run();
        assertEquals(0, QApplication.getInstance().getPlayingPositionInList());
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void shuffle() {
        click(R.id.btn_shuffle);
        assertTrue(activity.findViewById(R.id.btn_shuffle).isSelected());
        click(R.id.btn_play);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            click(R.id.next_track);
            order.add(Host.service.getCurrentListPosition());
        }
        // Builds the order that plain next presses would give from position 0: the i-th press
        // lands on (i + 1) mod 3, so 1, 2, 0, 1 and so on.
        List<Integer> inTurn = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            inTurn.add((i + 1) % 3);
        }
        assertNotEquals(inTurn, order); // in turn with odds 3^-20
    }

    @Test
    public void volume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(R.id.volume);
        // Moving the volume bar sets the music stream volume to the same value.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume changes outside the bar and the system settings URI is notified, which the
        // bar is expected to observe so it can follow.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0); // a hardware key
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, volume.getProgress());
    }

    @Test
    public void nowPlaying() {
        assertEquals("Alpha", text(R.id.txt_song_name));
        assertEquals("Ann", text(R.id.txt_song_artist));
        assertEquals("1/3", text(R.id.cur_all_count));
        ImageView art = activity.findViewById(R.id.img_song_logo);
        // The drawable is cleared so the check below sees what the bar sets when the song changes.
        art.setImageDrawable(null);
        click(R.id.btn_play);
        click(R.id.next_track);
        assertEquals("Bob", text(R.id.txt_song_artist));
        assertEquals("2/3", text(R.id.cur_all_count));
        // Bravo has no cover (nor can Robolectric's MediaMetadataRetriever give one): the default
        assertEquals(R.drawable.ic_no_song_img_mellevex, shadowOf(art.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawers() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer animates, so it is only fully open after frames have been drawn.
        click(R.id.btn_menu);
        frames();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back with the start drawer open only closes the drawer and leaves the activity running.
        activity.onBackPressed(); // closes the drawer, not the screen
        frames();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        click(R.id.btn_queue);
        frames();
        assertTrue(drawer.isDrawerOpen(Gravity.END));
    }

    /** Robolectric draws no frames by itself; the drawer slides in computeScroll while drawn. */
    private void frames() {
        // A 1 by 1 bitmap is enough to give draw a canvas; nothing drawn is ever looked at.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about one second of animation.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void equalizer() {
        click(R.id.btn_equalizer);
        // Under Robolectric the click only records the intent, so the equalizer screen is then
        // built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EqualizerSettingsActivity.class.getName(), started.getComponent().getClassName());
        // the screen shows the device's bands and its first preset
        EqualizerSettingsActivity eq = Robolectric.buildActivity(EqualizerSettingsActivity.class, started).setup().get();
        // Five band rows are expected, one for each band the host's device equalizer reports.
        assertEquals(5, ((ViewGroup) eq.findViewById(R.id.equalizer_box)).getChildCount());
        assertEquals("Normal", ((TextView) eq.findViewById(R.id.selected_preset)).getText().toString());
    }
}
