/*
 * Tests the main screen's drawer menu under Robolectric: starting playback, opening settings, and
 * setting, firing and removing the sleep timer. Playback is checked in three cases: with a current
 * playlist, with none (the app offers to build one from the library), and with a choice among
 * saved playlists. Each test starts from a fresh state with two stored songs and a launched main
 * activity, which tearDown closes. The menu helper opens the drawer and clicks a row by adapter
 * position, so the row constants must follow the menu's order. The thread helpers are static so
 * other tests can check that background threads end.
 */
package pro.mellevex;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.triggertrap.seekarc.SeekArc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import io.realm.Realm;
import pro.mellevex.dialogs.FromWhereAddSongsDialog;
import pro.mellevex.dialogs.SleepTimerDialog;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.new_ui.settings.SettingsActivity;
import pro.mellevex.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu: play now, settings, and the sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    /**
     * These are adapter positions passed to findViewHolderForAdapterPosition, so reordering the
     * menu changes which action each test clicks.
     */
    private static final int PLAY_NOW = 0, TIMER = 1, SETTINGS = 2; // rows, in the menu's order

    /**
     * Kept so tearDown can pass it to Host.close. timersEndWithTheScreen destroys the activity
     * itself and sets this to null afterwards.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Host.fresh();
        // Alpha by Ann and Bravo by Bob are stored before launching. playNowWithNoPlaylist expects
        // Ann as the chooser's first artist row.
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        Host.song("Bravo", "Bob", "Second", "Rock", 180000);
        controller = Host.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Host.close(controller);
    }

    /**
     * The drawer is opened with the menu button, then the row's view holder is clicked.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so such a row
     * fails here with a NullPointerException.
     */
    private void menu(int row) {
        activity.findViewById(R.id.btn_menu).performClick();
        RecyclerView list = activity.findViewById(R.id.menu_container).findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.run();
    }

    /**
     * Returns the first attached fragment of the given type, or null. A dialog that did not open
     * therefore makes shown(...).getView() throw at once.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void playNow() {
        menu(PLAY_NOW);
        assertTrue(Host.service.isPlaying());
        assertTrue(activity.findViewById(R.id.btn_play).isSelected());
    }

    @Test
    public void playNowWithNoPlaylist() {
        DataSource.setVoidPlaylist(); // the queue is empty, as after its playlist was deleted
        Host.run();
        menu(PLAY_NOW);
        // No playlist to choose: the app offers to make one, from the library.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the positive button's action has shown FromWhereAddSongsDialog
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        shown(FromWhereAddSongsDialog.class).getView().findViewById(R.id.fromBase).performClick();
        // The started intent is only recorded, so the chooser is built from it by hand and gets
        // the same extras.
        ActivityController<AllSongsChooserActivity> chooser = Robolectric.buildActivity(
                AllSongsChooserActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        RecyclerView artists = chooser.get().findViewById(R.id.recyclerView);
        // Only the first artist row is checked, so the new playlist should hold Ann's one song,
        // Alpha.
        artists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check).performClick(); // Ann
        shadowOf(chooser.get()).clickMenuItem(R.id.menu_ok);
        ShadowLooper.idleMainLooper();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("Mix");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run();

        Playlist mix = Realm.getDefaultInstance().where(Playlist.class).equalTo("name", "Mix").findFirst();
        assertEquals(1, mix.songs.size());
        assertEquals(mix.id, DataSource.getCurrentPlaylistId());
        assertEquals("Alpha", QApplication.getInstance().getPlayingSong().title);
        assertTrue(Host.service.isPlaying());
        // Once the playlist is saved and playing, the chooser must have finished itself.
        assertTrue(chooser.get().isFinishing());
    }

    @Test
    public void playNowPicksPlaylist() {
        LibraryTabsTest.playlist("Evening", "Bravo");
        // Evening is made before Morning, and the click at picker row 1 is checked below to have
        // chosen Morning's id.
        long morning = LibraryTabsTest.playlist("Morning", "Alpha", "Bravo");
        DataSource.setVoidPlaylist();
        Host.run();
        menu(PLAY_NOW);
        // The picker is a dialog, so its RecyclerView is found by walking the dialog's decor view.
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        QueueTest.row(list, 1).performClick(); // Morning
        Host.run();

        assertEquals(morning, DataSource.getCurrentPlaylistId());
        assertEquals("Alpha", QApplication.getInstance().getPlayingSong().title);
        assertTrue(Host.service.isPlaying());
        assertTrue(activity.findViewById(R.id.btn_play).isSelected());
    }

    /**
     * Depth-first search that counts the view itself first, then its children in order. It returns
     * the first view of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void openSettings() {
        menu(SETTINGS);
        // Settings is only started, never built; the check reads the component of the intent the
        // activity queued.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sets the timer through its dialog, to minutes from now. */
    private void setTimer(int minutes) {
        menu(TIMER);
        SleepTimerDialog dialog = shown(SleepTimerDialog.class);
        ((SeekArc) dialog.getView().findViewById(R.id.seekArc)).setProgress(minutes);
        dialog.getView().findViewById(R.id.btn_set_or_remove).performClick();
        // Runs the looper so the set button's toast and the timer strip's change happen before the
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private ShadowAlarmManager alarms() {
        // Scheduled alarms are read and fired through this shadow of the activity's AlarmManager.
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void sleepTimerPausesAtDeadline() {
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        long before = System.currentTimeMillis();
        setTimer(15);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The trigger time is bracketed by clock readings taken around setTimer. For 15 minutes it
        // must lie between before + 900000 and after + 900000 ms.
        assertTrue(alarm.triggerAtTime >= before + 15 * 60000 && alarm.triggerAtTime <= after + 15 * 60000);
        assertEquals(activity.getString(R.string.sleep_timer_set,
                new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime))), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sleep_timer).getVisibility());
        assertTrue(Host.service.isPlaying());

        // Firing the alarm by hand stands for the deadline passing. Playback must then be paused
        // and the play button deselected.
        alarms().fireAlarm(alarm);
        Host.run();
        assertFalse(Host.service.isPlaying());
        assertFalse(activity.findViewById(R.id.btn_play).isSelected());
    }

    static Set<Thread> threads() {
        // Copies the live thread set, so later snapshots can be compared without changing this
        // one.
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Waits up to 2 s for the threads named with the prefix and started since before to end. */
    static void assertThreadsEnd(Set<Thread> before, String prefix) {
        // left starts as null so the loop body runs at least once. The loop polls every 10 ms for
        // up to 200 rounds, about 2 s, and stops early once no new matching thread is left. An
        // interrupt fails the test, and any thread still alive at the end makes the equality fail
        // with that thread in the message.
        Set<Thread> left = null;
        for (int i = 0; i < 200 && (left == null || !left.isEmpty()); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            left = threads();
            left.removeAll(before);
            // Only thread names starting with the prefix count, and a matching thread that existed
            // before the test is ignored.
            left.removeIf(t -> !t.getName().startsWith(prefix));
        }
        assertEquals(Set.of(), left);
    }

    @Test
    public void timersEndWithTheScreen() {
        // The snapshot is taken before playback, so threads started by playing and by the timer
        // count as new.
        Set<Thread> before = threads();
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        setTimer(15);
        // The screen is destroyed while a song plays with the timer set. Its threads named
        // "update" and the java.util.Timer threads, whose default names start with "Timer-", must
        // end with it.
        controller.pause().stop().destroy(); // while the song plays
        assertThreadsEnd(before, "update");
        assertThreadsEnd(before, "Timer-");
        // Set to null after destroying so tearDown does not receive a controller that was already
        // destroyed.
        controller = null;
    }

    @Test
    public void removeSleepTimer() {
        setTimer(15);
        // Clicking the visible timer strip reopens the dialog. With a timer set, the same button
        // now removes the alarm instead of setting one.
        activity.findViewById(R.id.layout_sleep_timer).performClick();
        ShadowLooper.idleMainLooper();
        SleepTimerDialog dialog = shown(SleepTimerDialog.class);
        dialog.getView().findViewById(R.id.btn_set_or_remove).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_sleep_timer).getVisibility());
        assertEquals(activity.getString(R.string.sleep_timer_removed), ShadowToast.getTextOfLatestToast());
    }
}
