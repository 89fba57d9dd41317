/*
 * Robolectric tests run the play service through the main screen's play button, its notification's
 * views, direct onStartCommand calls and its audio focus listener, then check playback, the
 * playing title and the foreground notification. Each test starts from a fresh host library of
 * three songs and a launched MainActivity. The helpers click a view and then call Host.run so the
 * service finishes its work before anything is checked. Playback time passes only when the main
 * looper is idled forward, which is how the tests reach a song's end or a saved position.
 */
package pro.mellevex;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.host.DeviceEffects;
import pro.mellevex.host.Host;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.new_ui.screen.tabs.artists.ArtistsFragment;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.settings.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play service, its notification and its commands. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    /**
     * Kept alongside the activity so a test can destroy this activity and build a new one, as
     * openFromNotificationDismissAndClose does.
     */
    ActivityController<MainActivity> main;
    MainActivity activity;

    @Before
    public void setUp() {
        // The library is reset and filled before launch, so the activity starts with the three
        // songs A, B and C as its queue.
        Host.fresh();
        // Durations are in milliseconds: A lasts 60 s, so a 61-second idle passes its end, and B
        // and C last 20 s each.
        Host.song("A", "Ar", "Al", "G", 60000);
        Host.song("B", "Ar", "Al", "G", 20000);
        Host.song("C", "Cr", "Cl", "G", 20000);
        main = Host.launch();
        activity = main.get();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    void play() {
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
    }

    static Notification notif() {
        // Reads the notification posted under id 1, the same id the service uses for its
        // foreground notification in notificationAndItsButtons.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** The notification as the user sees it. */
    static View shown() {
        // Applying the RemoteViews gives a real view tree whose text can be read and whose buttons
        // can be clicked; it is rebuilt on every call, so it always reflects the latest
        // notification.
        return notif().contentView.apply(app(), new FrameLayout(app()));
    }

    static String shownTitle() {
        return ((TextView) shown().findViewById(R.id.txt_song_name)).getText().toString();
    }

    static void press(int id) {
        // Host.run lets the service handle the command the notification button sent before the
        // caller checks anything.
        shown().findViewById(id).performClick();
        Host.run();
    }

    static String playing() {
        return QApplication.getInstance().getPlayingSong().realmGet$title();
    }

    static void command(String action) {
        // Sends a command straight to the service with only the "action" extra set, with no click
        // on any view; flags 0 and start id 1.
        Host.service.onStartCommand(new Intent(app(), MelleVexPlayService.class).putExtra("action", action), 0, 1);
        // Idling the main looper runs whatever the command posted, so its effect is visible at
        // once.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationAndItsButtons() {
        play();
        assertEquals(1, shadowOf(Host.service).getLastForegroundNotificationId());
        assertEquals("A", shownTitle());
        assertEquals("Ar", ((TextView) shown().findViewById(R.id.txt_song_artist)).getText().toString());
        // Pausing from the notification is expected to take the service out of the foreground as
        // well as stop playback.
        press(R.id.btn_play);
        assertFalse(Host.service.isPlaying());
        assertTrue(shadowOf(Host.service).isForegroundStopped());
        press(R.id.btn_play);
        assertTrue(Host.service.isPlaying());
        // Next from the notification goes from A to B and keeps playing; previous then goes back
        // to A.
        press(R.id.next_track);
        assertEquals("B", shownTitle());
        assertTrue(Host.service.isPlaying());
        press(R.id.previous_track);
        assertEquals("A", shownTitle());
    }

    @Test
    public void openFromNotificationDismissAndClose() throws Exception {
        // Play after launch is turned on, so the relaunch below would start playback unless
        // opening from the notification prevents it.
        AppSettings s = AppSettings.load();
        s.setPlayAfterLaunch(true);
        s.save();
        play();
        press(R.id.btn_play);
        Notification n = notif();
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The old activity is destroyed and a new one is built from the notification's content
        // intent, as when the user taps the notification.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, open).setup();
        Host.run();
        assertFalse(Host.service.isPlaying()); // opened from the notification: no autoplay
        // Sending the delete intent acts as if the user swiped the notification away.
        n.deleteIntent.send();
        Host.run();
        press(R.id.btn_play);
        assertNotSame(n, notif()); // a dismissed notification is built anew
        assertTrue(Host.service.isPlaying());
        // Close is expected to stop playback, stop the service itself and remove the notification.
        press(R.id.btn_close);
        assertFalse(Host.service.isPlaying());
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        assertTrue(shadowOf(Host.service).getNotificationShouldRemoved());
    }

    @Test
    public void nextSongAtEndOfTrack() {
        play();
        // 61 s passes the end of A (60 s), so the queue moves on to B.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("B", playing());
        assertTrue(Host.service.isPlaying());
        // With repeat on, 21 s passes B's 20 s end and B starts over instead of moving to C.
        activity.findViewById(R.id.btn_repeat).performClick();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals("B", playing());
        activity.findViewById(R.id.btn_repeat).performClick();
        // Repeat is off again and B is 1 s in: B ends after 19 s, C plays its 20 s until 39 s, and
        // at 42 s the queue has wrapped to A.
        ShadowLooper.idleMainLooper(42, TimeUnit.SECONDS);
        assertEquals("A", playing()); // from the last song to the first
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void audioFocusLossPauses() {
        play();
        // The listener of the last focus request is expected to be the service itself.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        assertSame(Host.service, focus);
        // Even a transient loss that would allow ducking pauses playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(Host.service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); // resuming is off by default
        Host.run();
        assertFalse(Host.service.isPlaying());
        AppSettings s = AppSettings.load();
        s.setPlayAfterChangeFocus(true);
        s.save();
        // This press resumes playback, so the next press is a pause by the user, which a later
        // focus gain must not undo.
        play();
        play(); // paused by the user, not by a focus loss
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(Host.service.isPlaying());
    }

    @Test
    public void positionSavedAndRestored() {
        play();
        // After 30 s of playback the pause saves the position, in seconds, under PREF_SONG_POS.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        play(); // pause
        PrefHelper prefs = new PrefHelper(app(), "main_pref");
        assertEquals(30, prefs.getInt("PREF_SONG_POS", -1));
        main.pause().stop().destroy();
        // onDestroy is called directly so the next launch has to restore the song and position
        // from the saved preferences.
        Host.service.onDestroy();
        activity = Host.launch().get();
        play();
        assertEquals("A", playing());
        assertEquals(25, Host.service.getCurrentSongProgress()); // a few seconds back
    }

    @Test
    public void playingSongRemovedMovesOn() {
        play();
        RecyclerView queue = activity.findViewById(R.id.play_list_recycler_view);
        // A RecyclerView has no view holders until it is measured and laid out; 1000 by 3000 is
        // tall enough to lay out every row.
        queue.measure(0, 0);
        queue.layout(0, 0, 1000, 3000);
        // Row 0 is A, the playing song, so removing it must move playback on to B.
        queue.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called with the remove item, as a tap on that menu entry
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_song_remove));
        Host.run();
        assertEquals(2, QApplication.getInstance().getCurrentList().size());
        assertEquals("B", shownTitle());
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void newQueueSourceTakenUp() {
        play();
        press(R.id.next_track);
        // Switches tabs until the artists list shows; the fragment is then found by type among the
        // child fragments.
        activity.getMainTabFrament().setTab(2);
        ShadowLooper.idleMainLooper();
        ArtistsFragment artists = null;
        for (Fragment f : activity.getMainTabFrament().getChildFragmentManager().getFragments()) {
            if (f instanceof ArtistsFragment) artists = (ArtistsFragment) f;
        }
        RecyclerView rv = artists.getView().findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        // Row 1 plays the second artist, whose only song is C, so the queue becomes that single
        // song.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_play).performClick();
        // This idle runs only the service's reaction to the new list; Host.run below then lets the
        // screen's own command arrive.
        ShadowLooper.idleMainLooper(); // the service takes the change up before the screen's command comes
        assertFalse(Host.service.isPlaying()); // prepared, not started
        assertEquals("C", shownTitle());
        Host.run();
        assertEquals(1, QApplication.getInstance().getCurrentList().size());
        assertEquals("C", playing());
        assertEquals(0, Host.service.getCurrentListPosition());
        assertFalse(Host.service.isPlaying());
        play();
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void serviceLetsGoOfPlayersEffectsAndFocus() {
        play();
        play(); // pause
        // The current player is read by reflection so its state can be checked after it has been
        // replaced.
        MediaPlayer paused = ReflectionHelpers.getField(Host.service, "mMediaPlayer");
        // Next while paused replaces the player; the old one is expected to reach the END state,
        // that is, released.
        activity.findViewById(R.id.next_track).performClick();
        Host.run();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        Object lastRequest = shadowOf(am).getLastAudioFocusRequest();
        // The handler is taken before onDestroy so it can be checked afterwards for a pending
        // message 0.
        Handler handler = ReflectionHelpers.getField(Host.service, "mHandler");
        Host.service.onDestroy();
        assertSame(lastRequest, shadowOf(am).getLastAudioFocusRequest()); // given up, not asked for again
        assertSame(Host.service, shadowOf(am).getLastAbandonedAudioFocusListener());
        assertTrue(DeviceEffects.LIVE.isEmpty());
        assertFalse(handler.hasMessages(0)); // no notification refresh left
    }

    /** The commands by their "action" extra. */
    @Test
    public void commandDispatch() {
        play();
        // 10 s of playback, so the resume below can be told apart from a restart at 0.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        command("pause");
        assertFalse(Host.service.isPlaying());
        command("play");
        assertTrue(Host.service.isPlaying());
        assertEquals(10, Host.service.getCurrentSongProgress()); // resumed, not restarted
        command("next");
        assertEquals("B", playing());
        // From B the first previous goes to A, and the second keeps A.
        command("previous");
        command("previous");
        assertEquals("A", playing()); // stops at the first song
        // Reset stops playback and rewinds the song to 0 s.
        command("reset");
        assertFalse(Host.service.isPlaying());
        assertEquals(0, Host.service.getCurrentSongProgress());
        // After next_delete_cur the queue is expected to play A again.
        command("next_delete_cur");
        assertEquals("A", playing());
        assertTrue(Host.service.isPlaying());
    }
}
