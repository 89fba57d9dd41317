/*
 * Tests start-up and background work. Most tests start from Host.fresh(), add songs through
 * Host.song and launch MainActivity, and tearDown closes whatever controller the test stored. Some
 * tests do parts of the set-up themselves. Version3App prepares an older Realm store before the
 * app's own onCreate. firstRun builds and binds the playback service by hand so the permission
 * request can be checked. sessionRestored clears the app's in-memory queue and song between two
 * launches. The asserts read the default Realm, the app's current list and the shown tabs.
 */
package pro.mellevex;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;
import pro.mellevex.dialogs.SyncDialogFragment;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.new_ui.screen.tabs.current.CurrentFragment;
import pro.mellevex.new_ui.screen.tabs.albums.AlbumsFragment;
import pro.mellevex.new_ui.screen.tabs.artists.ArtistsFragment;
import pro.mellevex.new_ui.screen.tabs.genre.GenreFragment;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.services.ScanService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and background work: app start, migration, first run, scans, session restore. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Set by each test that launches, so tearDown can close it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Host.fresh();
    }

    @After
    public void tearDown() {
        Host.close(controller);
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appStart() {
        QApplication app = (QApplication) RuntimeEnvironment.getApplication();
        assertSame(app, QApplication.getInstance());
        // Realm caches instances per thread, so the app's Realm and getDefaultInstance() here must
        // be the same object.
        assertSame(realm(), app.getRealmInstance());
        // The application object itself is registered with the default EventBus.
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertNotNull(app.getControlSettings());
    }

    /** Starts on a store left by schema 3 (artists without art, playlists without isTemp). */
    public static class Version3App extends QApplication {
        @Override
        public void onCreate() {
            // An empty store, then the step to 3 that gave it that schema.
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
            Realm.getDefaultInstance().close();
            // Opening the version-0 store with schema version 3 runs this migration, which creates
            // ArtistMS and Playlist with only the fields listed; from and to are not checked.
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).schemaVersion(3)
                    .migration((dynamic, from, to) -> {
                        RealmSchema schema = dynamic.getSchema();
                        schema.create("ArtistMS").addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                                .addField("name", String.class).addField("count_of_album", int.class)
                                .addField("count_of_songs", int.class);
                        schema.create("Playlist").addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                                .addField("name", String.class).addRealmListField("songs", null);
                    }).build());
            // Each open is closed at once, leaving only the file's schema and version for
            // super.onCreate to find.
            Realm.getDefaultInstance().close();
            super.onCreate();
        }
    }

    @Test
    @Config(application = Version3App.class)
    public void migrationFrom3() {
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        controller = Host.launch();
        // After the app starts on that older store, the scanned song, its artist and the queue are
        // all present.
        assertEquals(1, realm().where(ArtistMS.class).count());
        assertEquals(1, realm().where(SongMS.class).count());
        assertEquals(1, QApplication.getInstance().getCurrentList().size()); // the queue, a temp playlist
    }

    @Test
    public void firstRun() {
        Application app = RuntimeEnvironment.getApplication();
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        // The service is created and bound by hand instead of through Host.launch; the shadow
        // binding hands this instance to the activity when it binds.
        Host.service = Robolectric.buildService(MelleVexPlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MelleVexPlayService.class), Host.service.onBind(new Intent()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Lacking permission, the activity asks for it at start, and no scan has run yet, so the
        // store holds 0 songs.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(0, realm().where(SongMS.class).count());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result carries two GRANTED codes, one for each of the two permissions this test
        // expects to be requested.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The sync dialog's fragment commits once the main looper idles.
        ShadowLooper.idleMainLooper();
        assertTrue(syncDialogShown(activity));
        Host.run();
        assertEquals(1, realm().where(SongMS.class).count());
        assertFalse(syncDialogShown(activity)); // closed when the scan finished
    }

    private static boolean syncDialogShown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SyncDialogFragment) return true;
        }
        return false;
    }

    @Test
    public void scan() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Scan settings are stored as JSON in main_pref before launch, so the launch scan applies
        // less and nomedia.
        app.getSharedPreferences("main_pref", Context.MODE_PRIVATE).edit()
                .putString("scan_settings", "{\"less\":true,\"nomedia\":true}").commit();
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        Host.song("Short", "Ann", "First", "Pop", 10000);
        String hidden = Host.song("Hidden", "Cid", "Third", "Jazz", 200000);
        // The .nomedia file goes into Hidden's folder before the only scan.
        new File(new File(hidden).getParentFile(), ".nomedia").createNewFile();
        controller = Host.launch();

        assertEquals(1, realm().where(SongMS.class).count());
        assertEquals("Alpha", realm().where(SongMS.class).findFirst().title);
        // Short shares Ann, First and Pop with Alpha, so each count of 1 shows it was not counted
        // in the album, the artist or the genre.
        assertEquals(1, realm().where(AlbumMS.class).equalTo("title", "First").findFirst().count_of_songs);
        ArtistMS ann = realm().where(ArtistMS.class).equalTo("name", "Ann").findFirst();
        assertEquals(1, ann.count_of_songs);
        assertEquals(1, ann.count_of_album);
        assertEquals(1, realm().where(GenreMS.class).equalTo("name", "Pop").findFirst().count_of_songs);
        assertEquals(1, QApplication.getInstance().getCurrentList().size());
    }

    @Test
    public void vanishedSongsDropped() {
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        String bravo = Host.song("Bravo", "Bob", "Second", "Rock", 180000);
        controller = Host.launch();
        assertEquals(2, realm().where(SongMS.class).count());

        // The file is removed from disk, while its SongMS record stays until the next scan.
        assertTrue(new File(bravo).delete());
        // The rescan drops Bravo, and with it album Second, artist Bob and genre Rock, since Bravo
        // was their only song.
        ScanService.start(controller.get());
        Host.run();
        assertEquals(1, realm().where(SongMS.class).count());
        assertNull(realm().where(AlbumMS.class).equalTo("title", "Second").findFirst());
        assertNull(realm().where(ArtistMS.class).equalTo("name", "Bob").findFirst());
        assertNull(realm().where(GenreMS.class).equalTo("name", "Rock").findFirst());
        assertEquals(1, QApplication.getInstance().getCurrentList().size());
    }

    @Test
    public void sessionRestored() {
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        Host.song("Bravo", "Bob", "Second", "Rock", 180000);
        Host.song("Charlie", "Cid", "Third", "Jazz", 150000);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour zone
        controller = Host.launch();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        // Next moves from Alpha to Bravo, which then plays for 30 s of looper time.
        activity.findViewById(R.id.next_track).performClick();
        Host.run();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        activity.findViewById(R.id.btn_play).performClick(); // pause on Bravo at 0:30
        Host.run();

        // The app is closed; the second launch starts with nothing in memory and scans no more.
        Fragment queue = activity.getMainTabFrament().getChildFragmentManager().getFragments().get(0);
        // The queue tab must be registered with EventBus before the activity is destroyed and
        // unregistered after.
        assertTrue(queue instanceof CurrentFragment && EventBus.getDefault().isRegistered(queue));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(queue));
        // Destroying the service and clearing the app's list and song leaves saved state as the
        // only source for what the next launch shows.
        Host.service.onDestroy();
        QApplication.getInstance().setCurrentSongList(null);
        QApplication.getInstance().setPlayingSong(-1);
        controller = Host.launch();
        activity = controller.get();

        // Bravo is song 2 of 3, and its 180000 ms minus the 30 s already played leaves 02:30.
        assertEquals("Bravo", text(activity, R.id.txt_song_name));
        assertEquals("2/3", text(activity, R.id.cur_all_count));
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("00:30", text(activity, R.id.play_elapsed_time));
        assertEquals("02:30", text(activity, R.id.play_remaining_time));
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        assertTrue(Host.service.isPlaying());
        assertEquals(25, Host.service.getCurrentSongProgress()); // resumes 5 s before
    }

    @Test
    public void tabsRefreshAfterScan() {
        Host.song("Alpha", "Ann", "First", "Pop", 200000);
        controller = Host.launch();
        MainActivity activity = controller.get();
        Host.song("Bravo", "Bob", "Second", "Rock", 180000);
        ScanService.start(activity);
        Host.run();
        // After the rescan the queue shows both songs.
        assertEquals(2, count(activity, CurrentFragment.class, R.id.play_list_recycler_view));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3); // Albums, next to Artists and Genres
        // Selecting page 3 and idling lets the pager create the Albums page and its neighbours, so
        // all three tabs can be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, count(activity, ArtistsFragment.class, R.id.recycler_view));
        assertEquals(2, count(activity, AlbumsFragment.class, R.id.recycler_view));
        assertEquals(2, count(activity, GenreFragment.class, R.id.recycler_view));
    }

    private static int count(MainActivity activity, Class<? extends Fragment> tab, int list) {
        // Counts the adapter items of the first child fragment of that class; an AssertionError
        // follows when none is attached.
        for (Fragment f : activity.getMainTabFrament().getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return ((RecyclerView) f.getView().findViewById(list)).getAdapter().getItemCount();
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }
}
