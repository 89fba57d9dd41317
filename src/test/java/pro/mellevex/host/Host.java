package pro.mellevex.host;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

import pro.mellevex.QApplication;

import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.services.ScanService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of starting the app under Robolectric, as Android would: offers songs
 * through {@link FakeMediaStore} (each a real file, playable by Robolectric's MediaPlayer), grants
 * the storage permissions, launches MainActivity, binds MelleVexPlayService and runs the service
 * intents that the app starts.
 */
public final class Host {
    /** The play service that MainActivity is bound to, once launched. */
    public static MelleVexPlayService service;
    private static Application storeApp;

    private Host() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * As in a new process: no subscribers left by earlier tests' screens, no scan under way,
     * nothing playing, storage mounted, AsyncTasks run at once, the machine's time zone.
     */
    public static void fresh() {
        TimeZone.setDefault(null);
        EventBus bus = EventBus.getDefault();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(bus, "typesBySubscriber");
        for (Object s : new ArrayList<>(subscribers.keySet())) {
            if (s != QApplication.getInstance()) bus.unregister(s);
        }
        ScanService.isRunning = false;
        ScanService.cancel = false;
        MelleVexPlayService.mIsPlaying = false;
        QApplication.audioSessionID = 0;
        DeviceEffects.LIVE.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Offers a song; returns its file path (the app's key for it). */
    public static String song(String title, String artist, String album, String genre, long durationMs) {
        // Each test has its own application: the stand-in is registered (and emptied) once per test.
        if (storeApp != app()) {
            Robolectric.setupContentProvider(FakeMediaStore.class, "media");
            storeApp = app();
        }
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + artist + "/" + title + ".mp3");
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String path = file.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        ContentValues row = new ContentValues();
        row.put("artist_key", artist.toLowerCase());
        long artistId = FakeMediaStore.idOf("artists", "artist", artist, row);
        row = new ContentValues();
        row.put("album_key", album.toLowerCase());
        row.put("artist", artist);
        row.put("artist_id", artistId);
        long albumId = FakeMediaStore.idOf("albums", "album", album, row);
        row = new ContentValues();
        row.put("_data", path);
        row.put("title", title);
        row.put("title_key", title.toLowerCase());
        row.put("artist", artist);
        row.put("artist_id", artistId);
        row.put("album", album);
        row.put("album_id", albumId);
        row.put("duration", durationMs);
        row.put("_display_name", file.getName());
        row.put("is_music", 1);
        long songId = FakeMediaStore.db.insert("audio", null, row);
        row = new ContentValues();
        row.put("audio_id", songId);
        row.put("genre_id", FakeMediaStore.idOf("genres", "name", genre, new ContentValues()));
        FakeMediaStore.db.insert("members", null, row);
        return path;
    }

    /** Grants storage, binds the play service and launches MainActivity, then runs what it starts. */
    public static ActivityController<MainActivity> launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Robolectric.buildService(MelleVexPlayService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MelleVexPlayService.class), service.onBind(new Intent()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run();
        return controller;
    }

    /** Closes what launch opened, as the end of the process would, and unsubscribes the app. */
    public static void close(ActivityController<MainActivity> controller) {
        if (controller != null) {
            controller.pause().stop().destroy();
            service.onDestroy();
        }
        EventBus.getDefault().unregister(QApplication.getInstance());
    }

    /**
     * Delivers the service intents the app has started (a scan runs to its end; a command goes to
     * the bound play service) and runs the main looper, until nothing is left.
     */
    public static void run() {
        ShadowLooper.idleMainLooper();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(ScanService.class.getName())) {
                Robolectric.buildIntentService(ScanService.class, intent).create().handleIntent();
            } else if (name.equals(MelleVexPlayService.class.getName()) && intent.hasExtra("action")) {
                // bindService's intent is listed among the started ones too; only commands go on
                service.onStartCommand(intent, 0, 1);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
