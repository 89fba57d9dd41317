/*
 * Robolectric tests check the rules the player rests on, on their own, with no screen launched:
 * QApplication's playing song and position, SongMovedMessage's mapping of positions,
 * SleepTimerHelper's stored deadline and interval, and ControlSettings surviving a reload. Setup
 * makes async tasks run inline so saveAsync has written before load reads, and teardown
 * unregisters the application from the default EventBus.
 */
package pro.mellevex;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import io.realm.Realm;
import pro.mellevex.helpers.SleepTimerHelper;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.others.utils.eventbus.SongMovedMessage;
import pro.mellevex.settings.ControlSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the player rests on: the playing position, moves, the sleep timer's store, kept controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {
    private QApplication app;

    @Before
    public void setUp() {
        app = QApplication.getInstance();
        // Running AsyncTasks on the calling thread makes saveAsync finish before the next line, so
        // load sees the new values.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Unregisters the application so no subscriber carries over into the next test.
        EventBus.getDefault().unregister(app);
    }

    /**
     * Builds a song that lives only in memory, with its id equal to its uri.
     */
    private static SongMS song(String uri) {
        SongMS song = new SongMS();
        song.uri = uri;
        song.id = uri;
        return song;
    }

    @Test
    public void playingSong_boundsAndDefault() {
        SongMS a = song("a"), b = song("b"), c = song("c");
        app.setCurrentSongList(Arrays.asList(a, b, c));
        // Position 2 in [a, b, c] is c.
        app.setPlayingSong(2);
        assertSame(c, app.getPlayingSong());
        app.setPlayingSong(3); // past the end: none chosen
        assertEquals(-1, app.getPlayingPositionInList());
        assertSame(a, app.getPlayingSong()); // none chosen: the first, which becomes chosen
        assertEquals(0, app.getPlayingPositionInList());

        // The first song of the new list is a Realm-managed copy that is deleted afterwards, so
        // the song at position 0 no longer exists.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        SongMS stored = realm.copyToRealmOrUpdate(song("d"));
        realm.commitTransaction();
        app.setCurrentSongList(Arrays.asList(stored, b));
        realm.beginTransaction();
        stored.deleteFromRealm();
        realm.commitTransaction();
        assertNull(app.getPlayingSong()); // deleted since

        // A null list with no position chosen yields no song at all.
        app.setCurrentSongList(null);
        app.setPlayingSong(-1);
        assertNull(app.getPlayingSong());
    }

    @Test
    public void songMoved_correctPosition() {
        // Moving 0 to 2: the moved item goes 0 to 2, and those it passes, 1 and 2, shift down by
        // one.
        SongMovedMessage down = new SongMovedMessage(0, 2); // [A,B,C,D] -> [B,C,A,D]
        assertEquals(2, down.correctPosition(0));
        assertEquals(0, down.correctPosition(1));
        assertEquals(1, down.correctPosition(2));
        assertEquals(3, down.correctPosition(3));
        // Moving 3 to 1: the moved item goes 3 to 1, items 1 and 2 shift up to 2 and 3, and 0 and
        // -1 lie outside the range and stay.
        SongMovedMessage up = new SongMovedMessage(3, 1); // [A,B,C,D] -> [A,D,B,C]
        assertEquals(1, up.correctPosition(3));
        assertEquals(2, up.correctPosition(1));
        assertEquals(3, up.correctPosition(2));
        assertEquals(0, up.correctPosition(0));
        assertEquals(-1, up.correctPosition(-1));
    }

    @Test
    public void sleepTimer_deadlineAndInterval() {
        SleepTimerHelper timer = new SleepTimerHelper(app);
        // With nothing saved, 30 minutes is offered and -1 means no running timer.
        assertEquals(30, timer.lastIntervalInMinutes());
        assertEquals(-1, timer.restoreIntervalInMinutes());

        // The deadline must lie between the times taken just before and just after saving, each
        // plus 45 minutes.
        long before = System.currentTimeMillis();
        timer.saveInMinutes(45);
        long after = System.currentTimeMillis();
        assertTrue(timer.getSleepDeadline() >= before + 45 * 60000 && timer.getSleepDeadline() <= after + 45 * 60000);
        int left = timer.restoreIntervalInMinutes(); // whole minutes, rounded down
        // 44 is possible because the remaining time is cut down to whole minutes once any
        // milliseconds have passed.
        assertTrue(left == 44 || left == 45);
        assertEquals(45, new SleepTimerHelper(app).lastIntervalInMinutes());

        timer.remove();
        assertEquals(-1, timer.restoreIntervalInMinutes());
        assertEquals(45, timer.lastIntervalInMinutes()); // still offered next time
        // A zero-minute timer has its deadline already reached, so restoring finds no time left.
        timer.saveInMinutes(0);
        assertEquals(-1, timer.restoreIntervalInMinutes()); // no time left: no timer
    }

    @Test
    public void controlSettings_keptAcrossRestart() {
        // The setters chain and saveAsync runs inline here, so a new ControlSettings can load the
        // values at once.
        app.getControlSettings().setRepeating(true).setShuffle(true).saveAsync();
        ControlSettings restarted = new ControlSettings();
        restarted.load();
        assertTrue(restarted.isRepeating());
        assertTrue(restarted.isShuffle());

        // Only repeating is changed, so shuffle must keep its saved value.
        app.getControlSettings().setRepeating(false).saveAsync();
        restarted.load();
        assertFalse(restarted.isRepeating());
        assertTrue(restarted.isShuffle());
    }
}
