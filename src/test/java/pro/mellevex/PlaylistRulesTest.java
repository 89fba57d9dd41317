/*
 * Robolectric tests check DataSource, PlaylistsHelper, RemoveFromDriveHelper and the library tree
 * of AllSongsChooserActivity against the library from QueueTest.library plus a fourth song, D. In
 * that library Ann has A on Alb1 and B on Alb2, Bob has C on Alb3, D sits on Alb1 under Bob, A and
 * C are Pop, and B and D are Rock. The queue() and songs(id) helpers return song titles and are
 * compared with lists of titles; playlist(name, titles...) makes a saved playlist and returns its
 * id. Host.run after a change lets deferred work finish before the check.
 */
package pro.mellevex;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.model.helper.RemoveFromDriveHelper;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pro.mellevex.BuildPlaylistTest.checked;
import static pro.mellevex.BuildPlaylistTest.tap;
import static pro.mellevex.LibraryTabsTest.playlist;
import static pro.mellevex.QueueTest.queue;
import static pro.mellevex.QueueTest.realm;
import static pro.mellevex.QueueTest.songs;
import static pro.mellevex.QueueTest.texts;

/** The rules the playlist screens rest on: DataSource, PlaylistsHelper, RemoveFromDriveHelper, the library tree. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {
    MainActivity activity;
    String[] files;

    @Before
    public void setUp() {
        // The file paths of the library, in order: A at 0, B at 1, C at 2.
        files = QueueTest.library();
        // D is Bob's, on Ann's album Alb1, Rock
        Host.song("D", "Bob", "Alb1", "Rock", 100000);
        activity = Host.launch().get();
    }

    static <T> T one(Class<T> type, String field, String value) {
        // The raw class cast lets the untyped query compile; findFirst gives the first match, or
        // null when none matches.
        return (T) realm().where((Class) type).equalTo(field, value).findFirst();
    }

    static SongMS song(String title) {
        return one(SongMS.class, "title", title);
    }

    static long temps() {
        // Counts temp playlists; the tests expect this count to stay at one while the temp
        // playlist is refilled.
        return realm().where(Playlist.class).equalTo("isTemp", true).count();
    }

    @Test
    public void dataSourceSwitches() {
        // At launch the queue is the temp playlist, holding all four songs.
        long temp = DataSource.getCurrentPlaylistId();
        long mix = playlist("Mix", "C", "A");
        DataSource.fromPlaylist(one(Playlist.class, "name", "Mix"), true);
        assertEquals(mix, DataSource.getCurrentPlaylistId());
        assertEquals(List.of("C", "A"), queue());
        // artist, album and genre each refill the one temp playlist; saved playlists stay
        DataSource.fromArtist(one(ArtistMS.class, "name", "Ann"));
        assertEquals(temp, DataSource.getCurrentPlaylistId());
        // Ann's songs are A and B.
        assertEquals(List.of("A", "B"), queue());
        DataSource.fromAlbum(one(AlbumMS.class, "title", "Alb1"));
        // Alb1 holds A and D.
        assertEquals(List.of("A", "D"), songs(temp));
        DataSource.fromGenre(one(GenreMS.class, "name", "Rock"));
        // Rock holds B and D.
        assertEquals(List.of("B", "D"), queue());
        assertEquals(temp, DataSource.getCurrentPlaylistId());
        assertEquals(List.of("C", "A"), songs(mix));
        assertEquals(1, temps());
        // a restart restores the saved source; one since deleted falls back to the temp playlist
        DataSource.fromPlaylist(one(Playlist.class, "name", "Mix"), true);
        // load reads back the saved playlist id, which is Mix here.
        DataSource.load();
        assertEquals(mix, DataSource.getCurrentPlaylistId());
        // Writes over the saved id an id that no playlist has, so load must fall back.
        new PrefHelper(activity, "main_pref").saveLong(DataSource.PREF_CUR_PLAYLIST, 99);
        DataSource.load();
        assertEquals(temp, DataSource.getCurrentPlaylistId());
    }

    @Test
    public void copyCurrentListToTemp() {
        long temp = DataSource.getCurrentPlaylistId();
        // the queue already is the temp playlist: kept as it is
        assertEquals(temp, DataSource.copyCurrentListToTemp());
        assertEquals(List.of("A", "B", "C", "D"), songs(temp));
        // a saved playlist is copied into the temp one, which becomes the queue
        long mix = playlist("Mix", "C", "A");
        DataSource.fromPlaylist(one(Playlist.class, "name", "Mix"), true);
        // Mix is the queue, so its songs C and A are copied into the temp playlist, whose id is
        // returned and saved as the current one.
        assertEquals(temp, DataSource.copyCurrentListToTemp());
        assertEquals(temp, DataSource.getCurrentPlaylistId());
        assertEquals(List.of("C", "A"), songs(temp));
        assertEquals(List.of("C", "A"), songs(mix));
        assertEquals(temp, activity.getSharedPreferences("main_pref", 0).getLong(DataSource.PREF_CUR_PLAYLIST, -1));
        // adding to the queue appends to the copy
        assertEquals(1, PlaylistsHelper.addAlbumToTemp(one(AlbumMS.class, "title", "Alb2").realmGet$id()));
        assertEquals(List.of("C", "A", "B"), queue());
        assertEquals(1, temps());
        // an empty playlist as the queue: the temp one starts empty again
        playlist("Void");
        // With the empty Void playlist as the queue, the copy is empty, so adding Alb2 leaves only
        // B.
        DataSource.fromPlaylist(one(Playlist.class, "name", "Void"), true);
        assertEquals(1, PlaylistsHelper.addAlbumToTemp(one(AlbumMS.class, "title", "Alb2").realmGet$id()));
        assertEquals(List.of("B"), queue());
    }

    @Test
    public void playlistsHelperAdds() {
        long mix = playlist("Mix", "C");
        long alb1 = one(AlbumMS.class, "title", "Alb1").realmGet$id();
        // Alb1 has A and D, so two songs are added after C.
        assertEquals(2, PlaylistsHelper.addAlbumToPlaylist(mix, alb1));
        assertEquals(List.of("C", "A", "D"), songs(mix));
        // Bob adds C and D, then Pop adds A and C, all appended in that order.
        assertEquals(2, PlaylistsHelper.addArtistToPlaylist(mix, one(ArtistMS.class, "name", "Bob").realmGet$id()));
        assertEquals(2, PlaylistsHelper.addGenreToPlaylist(mix, one(GenreMS.class, "name", "Pop").realmGet$id()));
        assertEquals(List.of("C", "A", "D", "C", "D", "A", "C"), songs(mix));
        long two = playlist("Two", "B");
        // All 7 songs of Mix are appended to Two after its B.
        assertEquals(7, PlaylistsHelper.addPlaylistToPlaylist(two, mix));
        assertEquals(List.of("B", "C", "A", "D", "C", "D", "A", "C"), songs(two));
        // an unknown playlist or album adds nothing
        assertEquals(0, PlaylistsHelper.addAlbumToPlaylist(99, alb1));
        assertEquals(0, PlaylistsHelper.addAlbumToPlaylist(mix, 99));
        assertEquals(0, PlaylistsHelper.addPlaylistToPlaylist(mix, 99));
        assertEquals(0, PlaylistsHelper.addGenreToPlaylist(99, 1));
        assertEquals(7, songs(mix).size());
        // new playlists take the next id
        assertEquals(mix + 1, two);
    }

    @Test
    public void moveSongsShiftsAndKeepsPlayingIndex() {
        long mix = playlist("Mix", "A", "B", "C", "D");
        DataSource.fromPlaylist(one(Playlist.class, "name", "Mix"), true);
        // B, at index 1, is the playing song.
        QApplication.getInstance().setPlayingSong(1);
        // Moving 0 to 2 turns A, B, C, D into B, C, A, D, so the playing B shifts from 1 to 0.
        PlaylistsHelper.moveSongs(mix, 0, 2);
        assertEquals(List.of("B", "C", "A", "D"), songs(mix));
        assertEquals(0, QApplication.getInstance().getPlayingPositionInList());
        // Moving 3 to 0 puts D first, pushing B from 0 to 1.
        PlaylistsHelper.moveSongs(mix, 3, 0);
        assertEquals(List.of("D", "B", "C", "A"), songs(mix));
        assertEquals(1, QApplication.getInstance().getPlayingPositionInList());
        // A move onto its own position changes neither the order nor the playing index.
        PlaylistsHelper.moveSongs(mix, 2, 2);
        assertEquals(List.of("D", "B", "C", "A"), songs(mix));
        assertEquals(1, QApplication.getInstance().getPlayingPositionInList());
        assertEquals(List.of("D", "B", "C", "A"), queue());
        // a move in another playlist leaves the queue and its playing index alone
        long other = playlist("Other", "A", "B");
        // Other is not the queue's source, so the queue and its playing index must not change.
        PlaylistsHelper.moveSongs(other, 0, 1);
        assertEquals(List.of("D", "B", "C", "A"), queue());
        assertEquals(1, QApplication.getInstance().getPlayingPositionInList());
    }

    @Test
    public void removeFromDriveUpdatesCounts() {
        // D appears twice in Mix, and both entries must go.
        long mix = playlist("Mix", "D", "A", "D");
        // Bob's album count is read first: D sat on Ann's album Alb1, so removing it must not
        // change the count.
        int albumsOfBob = one(ArtistMS.class, "name", "Bob").realmGet$count_of_album();
        // album, artist and genre keep their other songs
        RemoveFromDriveHelper.removeFromRealm(song("D"));
        Host.run();
        assertEquals(List.of("A"), songs(mix));
        assertEquals(List.of("A", "B", "C"), queue());
        // Alb1 had A and D and keeps only A.
        assertEquals(1, one(AlbumMS.class, "title", "Alb1").realmGet$count_of_songs());
        ArtistMS bob = one(ArtistMS.class, "name", "Bob");
        assertEquals(1, bob.realmGet$count_of_songs());
        assertEquals(albumsOfBob, bob.realmGet$count_of_album());
        assertEquals(1, one(GenreMS.class, "name", "Rock").realmGet$count_of_songs());
        // the last song of an album and artist takes them along
        RemoveFromDriveHelper.removeFromRealm(song("C"));
        assertNull(one(AlbumMS.class, "title", "Alb3"));
        assertNull(one(ArtistMS.class, "name", "Bob"));
        assertEquals(1, one(GenreMS.class, "name", "Pop").realmGet$count_of_songs());
        assertEquals(2, realm().where(SongMS.class).count());
        // a song already gone fails, and leaves no transaction open for the next deletion
        SongMS a = song("A");
        // The first removal of A succeeds; removing the same deleted object again must throw.
        RemoveFromDriveHelper.removeFromRealm(a);
        try {
            RemoveFromDriveHelper.removeFromRealm(a);
            fail();
        } catch (RuntimeException expected) {
        }
        assertFalse(realm().isInTransaction());
        RemoveFromDriveHelper.removeFromRealm(song("B"));
        assertEquals(0, realm().where(SongMS.class).count());
    }

    void deleteFile(SongMS s) {
        // No second argument is given; the confirmation dialog appears, and its positive button
        // confirms the deletion.
        new RemoveFromDriveHelper(activity, null).removeFromDrive(s);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run();
    }

    @Test
    public void deleteFileErrorsAndPlayingSong() {
        // a file already gone from the device: only a message, records stay
        assertTrue(new File(files[2]).delete());
        deleteFile(song("C"));
        assertEquals("Could not delete the file", ShadowToast.getTextOfLatestToast());
        assertNotNull(song("C"));
        assertEquals(4, queue().size());
        // deleting the playing song plays the next one
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        // A is playing at position 0 when it is deleted.
        deleteFile(song("A"));
        assertFalse(new File(files[0]).exists());
        assertEquals(List.of("B", "C", "D"), queue());
        MediaPlayer player = ReflectionHelpers.getField(Host.service, "mMediaPlayer");
        assertTrue(player.isPlaying());
        // The new player's data source is B's file, files[1], so playback moved on to the next
        // song.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(activity, Uri.parse(files[1])), shadowOf(player).getDataSource());
    }

    @Test
    public void libraryTreeTriStateChecks() {
        long mix = playlist("Mix");
        AllSongsChooserActivity chooser = BuildPlaylistTest.start(AllSongsChooserActivity.class, "EXTRA_TYPE_ADD_TO_PLAYLIST", mix);
        RecyclerView tree = BuildPlaylistTest.tree(chooser);
        // Taps with false on rows 0, 1 and 4 open Ann, then Alb1, then Alb2, which sits at row 4
        // once Alb1 shows its two songs.
        tap(tree, 0, false);
        tap(tree, 1, false);
        tap(tree, 4, false);
        assertEquals(List.of("Ann", "Alb1", "A", "D", "Alb2", "B", "Bob"), texts(tree, R.id.txt_name));
        // an artist's check reaches all its albums and songs
        tap(tree, 0, true);
        for (int i = 1; i <= 5; i++) assertTrue(checked(tree, i));
        // one song off clears its album and artist
        tap(tree, 2, true);
        assertFalse(checked(tree, 1) || checked(tree, 0));
        assertTrue(checked(tree, 3) && checked(tree, 4));
        // back on completes them again
        tap(tree, 2, true);
        assertTrue(checked(tree, 1) && checked(tree, 0));
        // an album off clears the artist and its songs only
        tap(tree, 4, true);
        assertFalse(checked(tree, 0) || checked(tree, 5));
        assertTrue(checked(tree, 2));
        // a song whose album is another artist's sits in an unknown album
        tap(tree, 6, false);
        assertEquals(List.of("Bob", "Alb3", "<Unknown album>"), texts(tree, R.id.txt_name).subList(6, 9));
        // Pressing OK adds the checked songs, A and D from Alb1, to Mix.
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        Host.run();
        assertEquals(List.of("A", "D"), songs(mix));
    }
}
