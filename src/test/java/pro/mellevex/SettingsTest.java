/*
 * Tests the settings screen. Each test ticks a checkbox in a newly built SettingsActivity, then
 * checks the effect on MainActivity, the playback service, the notification or the scan. For
 * settings read at launch, relaunch() rebuilds MainActivity first. Scan options live in
 * ConfirmParamSyncDialog, reached through scanDialog(), whose btn_scan and btn_cancel drive
 * ScanService. Each test starts from Host.fresh(), and relaunch() needs main to hold a launched
 * controller.
 */
package pro.mellevex;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import pro.mellevex.host.FakeMediaStore;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.new_ui.settings.SettingsActivity;
import pro.mellevex.new_ui.settings.dialog.ConfirmParamSyncDialog;
import pro.mellevex.services.ScanService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the scan dialog, and the settings kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        Host.fresh();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Closes MainActivity and opens it again, the service staying up. */
    void relaunch() {
        // main must already hold a controller from Host.launch(); the old activity goes through
        // pause, stop and destroy before a new one is set up.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.run();
    }

    static SettingsActivity settings() {
        // A new SettingsActivity on each call, so its checkboxes show whatever state was stored.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static ConfirmParamSyncDialog scanDialog(SettingsActivity s) {
        s.findViewById(R.id.btn_scan_now).performClick();
        // Idling the main looper lets the dialog fragment's pending transaction commit before the
        // fragment is fetched.
        ShadowLooper.idleMainLooper();
        // Takes the activity's first fragment, expected to be the dialog just shown.
        return (ConfirmParamSyncDialog) s.getSupportFragmentManager().getFragments().get(0);
    }

    static boolean checked(View root, int id) {
        return ((CheckBox) root.findViewById(id)).isChecked();
    }

    @Test
    public void scanAtLaunch() {
        Host.song("A", "Ar", "Al", "G", 200000);
        main = Host.launch();
        // With scan-at-launch on, B (added after the first launch) is found on relaunch, giving 2
        // songs. Once the option is switched off, C is not picked up and the count stays 2.
        settings().findViewById(R.id.scanFilesWhenAppLaunch).performClick();
        Host.song("B", "Ar", "Al", "G", 200000);
        relaunch();
        assertEquals(2, SongMS.getCount());
        settings().findViewById(R.id.scanFilesWhenAppLaunch).performClick();
        Host.song("C", "Ar", "Al", "G", 200000);
        relaunch();
        assertEquals(2, SongMS.getCount());
    }

    @Test
    public void playAfterLaunch() {
        Host.song("A", "Ar", "Al", "G", 200000);
        main = Host.launch();
        // A plain launch leaves the service idle until this setting is ticked.
        assertFalse(Host.service.isPlaying());
        settings().findViewById(R.id.playAfterLaunch).performClick();
        relaunch();
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void resumeAfterAudioFocusReturns() {
        Host.song("A", "Ar", "Al", "G", 200000);
        Host.launch().get().findViewById(R.id.btn_play).performClick();
        Host.run();
        settings().findViewById(R.id.playAfterChangeFoucus).performClick();
        // The Play click requested audio focus, so the last request's listener is the one the
        // player registered.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback; because the setting was ticked, regaining focus
        // resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Host.service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Host.service.isPlaying());
    }

    @Test
    public void progressInNotification() {
        Host.song("A", "Ar", "Al", "G", 200000);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour zone
        Host.launch().get().findViewById(R.id.btn_play).performClick();
        Host.run();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Before the progress setting is ticked, notification id 1 uses the layout without
        // progress.
        assertEquals(R.layout.notification_layout_wo_progress,
                shadowOf(nm).getNotification(1).contentView.getLayoutId());
        settings().findViewById(R.id.appearance_show_progress).performClick();
        // Three seconds of main-looper time let the notification refresh while playing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View shown = shadowOf(nm).getNotification(1).contentView.apply(app(), new FrameLayout(app()));
        ProgressBar progress = shown.findViewById(R.id.progressBar);
        // The 200000 ms song gives a max of 200, so the bar counts seconds, and the elapsed text
        // is that count as 00:ss; a progress of 3 reads 00:03.
        assertEquals(200, progress.getMax());
        assertTrue(progress.getProgress() > 0); // refreshed while playing
        assertEquals(String.format("00:%02d", progress.getProgress()),
                ((TextView) shown.findViewById(R.id.play_elapsed_time)).getText().toString());
    }

    @Test
    public void scanNowWithOptions() throws Exception {
        Host.song("Long", "Ar", "Al", "G", 200000);
        Host.song("Short", "Ar", "Al", "G", 10000);
        String hidden = Host.song("Hidden", "Secret", "Al2", "G", 200000);
        // The .mp3 path from Host.song is reused with an .ogg ending, and that file is created so
        // the rewritten row points at a file that exists.
        String ogg = Host.song("Ogg", "Ar", "Al", "G", 200000).replace(".mp3", ".ogg");
        new File(ogg).createNewFile();
        // FakeMediaStore keeps its database in a static db field; reflection reaches it to rewrite
        // the Ogg row's _data to the .ogg path.
        Field db = FakeMediaStore.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(null)).execSQL("UPDATE audio SET _data = ? WHERE title = 'Ogg'", new Object[]{ogg});
        Host.launch();
        // The launch scan takes all four songs, since no scan option is set yet.
        assertEquals(4, SongMS.getCount());
        // The .nomedia file goes into Hidden's folder only after that first scan.
        new File(new File(hidden).getParentFile(), ".nomedia").createNewFile();
        ConfirmParamSyncDialog dialog = scanDialog(settings());
        View v = dialog.getView();
        for (int id : new int[]{R.id.clear_db, R.id.miss_ogg_oga, R.id.less, R.id.nomedia}) {
            v.findViewById(id).performClick();
        }
        v.findViewById(R.id.btn_scan).performClick(); // before the options' save, 500 ms later
        // While the scan runs, the dialog swaps its settings panel for a progress bar.
        assertEquals(View.VISIBLE, v.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.settings).getVisibility());
        Host.run();
        assertFalse(dialog.isAdded());
        // Of Long, Short (10000 ms), Hidden and Ogg, only Long is left once clear_db,
        // miss_ogg_oga, less and nomedia are ticked.
        assertEquals(1, SongMS.getCount());
        assertNotNull(Realm.getDefaultInstance().where(SongMS.class).equalTo("title", "Long").findFirst());
    }

    @Test
    public void cancelScan() {
        Host.song("A", "Ar", "Al", "G", 200000);
        Host.launch();
        // LibraryTabsTest.playlist makes a playlist named Keep holding A, used later to check that
        // a scan leaves it as it was.
        long keep = LibraryTabsTest.playlist("Keep", "A");
        // with no scan running, Cancel only closes the dialog: the next scan keeps the library
        scanDialog(settings()).getView().findViewById(R.id.btn_cancel).performClick();
        Host.song("B", "Ar", "Al", "G", 200000);
        // A normal scan then adds B, and Keep still holds only A.
        scanDialog(settings()).getView().findViewById(R.id.btn_scan).performClick();
        Host.run();
        assertEquals(2, SongMS.getCount());
        assertEquals(List.of("A"), QueueTest.songs(keep));

        ConfirmParamSyncDialog dialog = scanDialog(settings());
        dialog.getView().findViewById(R.id.btn_scan).performClick();
        ScanService.isRunning = true; // the scan has begun on its worker thread
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        Host.run(); // the scan runs to its end, and its outcome is thrown away
        // After the cancelled run the library is empty, and both the cancel and running flags on
        // ScanService are back to false.
        assertEquals(0, SongMS.getCount());
        assertFalse(ScanService.cancel);
        assertFalse(ScanService.isRunning);
    }

    @Test
    public void settingsKeptAcrossRestart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity s = settings();
        int[] app = {R.id.scanFilesWhenAppLaunch, R.id.playAfterLaunch, R.id.playAfterChangeFoucus,
                R.id.appearance_show_progress};
        for (int id : app) s.findViewById(id).performClick();
        View v = scanDialog(s).getView();
        int[] scan = {R.id.clear_db, R.id.miss_ogg_oga, R.id.less, R.id.nomedia};
        for (int id : scan) v.findViewById(id).performClick();
        // 600 ms passes the 500 ms delay before scan options are saved.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A new SettingsActivity and dialog must read all eight boxes back as ticked.
        s = settings();
        for (int id : app) assertTrue(checked(s.getWindow().getDecorView(), id));
        v = scanDialog(s).getView();
        for (int id : scan) assertTrue(checked(v, id));
    }
}
