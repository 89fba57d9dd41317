/*
 * Tests the library tabs of the main screen. It covers their titles and contents, and playing from
 * a playlist, artist, album or genre row. It also covers adding an album to a playlist, appending
 * a genre to the queue, saving an artist as a new playlist, deleting and editing a playlist, and
 * starting a new one. setUp builds the library, launches the main screen and saves a playlist Mix
 * of C then A. The static playlist, tab, nameDialog and find helpers are shared with the other
 * tests, and rows are reached through QueueTest's row and popup helpers.
 */
package pro.mellevex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pro.mellevex.dialogs.FromWhereAddSongsDialog;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;
import pro.mellevex.new_ui.editplaylist.EditPlaylistActivity;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.new_ui.screen.tabs.current.CurrentFragment;
import pro.mellevex.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.mellevex.QueueTest.popup;
import static pro.mellevex.QueueTest.queue;
import static pro.mellevex.QueueTest.realm;
import static pro.mellevex.QueueTest.row;
import static pro.mellevex.QueueTest.songs;
import static pro.mellevex.QueueTest.texts;

/** The library tabs of the END drawer. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    MainActivity activity;
    long mix;

    @Before
    public void setUp() {
        QueueTest.library();
        activity = Host.launch().get();
        mix = playlist("Mix", "C", "A");
    }

    /** A saved playlist of the named songs, made as the app makes one. */
    static long playlist(String name, String... titles) {
        List<SongMS> list = new ArrayList<>();
        // Each title is looked up and the first match taken; a title with no song adds null to the
        // list.
        for (String t : titles) list.add(realm().where(SongMS.class).equalTo("title", t).findFirst());
        PlaylistsHelper.createNew(null, name, list);
        Host.run();
        // The playlist is read back by name after Host.run, and the id of the first playlist with
        // that name is returned.
        return realm().where(Playlist.class).equalTo("name", name).findFirst().realmGet$id();
    }

    /** Taps the tab's title and returns the list it shows. */
    RecyclerView tab(int index) {
        return tab(activity, index);
    }

    static RecyclerView tab(MainActivity activity, int index) {
        // The TabLayout's first child is its strip of tab views, one per tab in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(index).performClick();
        // Idles the main looper for a second so the pager finishes switching before its current
        // fragment is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment page = (Fragment) activity.getMainTabFrament().getCurrentFragment();
        // Tab 0 is the queue, whose list has a different view id from the other tabs' lists.
        return page.getView().findViewById(index == 0 ? R.id.play_list_recycler_view : R.id.recycler_view);
    }

    int currentTab() {
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Types the name into the open name dialog and presses OK. */
    static void nameDialog(FragmentActivity a, String name) {
        AlertDialog d = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("fragment_save_playlist")).getDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void fiveTabs() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(List.of("Current", "Playlists", "Artists", "Albums", "Genres"), titles);
        // Mix is the only saved playlist; the artists, albums and genres come from the library
        // QueueTest builds.
        assertEquals(List.of("Mix"), texts(tab(1)));
        assertEquals(List.of("Ann", "Bob"), texts(tab(2)));
        assertEquals(List.of("Alb1", "Alb2", "Alb3"), texts(tab(3)));
        assertEquals(List.of("Pop", "Rock"), texts(tab(4)));
        tab(0);
        assertTrue(activity.getMainTabFrament().getCurrentFragment() instanceof CurrentFragment);
    }

    /** Presses Play on a row of a library tab; the queue tab opens with its songs. */
    List<String> play(int tab, int row) {
        // Switches to the tab and presses Play on the row, then checks that the pager moved to tab
        // 0. It also checks that the queue list shows the stored queue's titles.
        RecyclerView list = tab(tab);
        texts(list);
        row(list, row).findViewById(R.id.btn_play).performClick();
        Host.run();
        assertEquals(0, currentTab());
        assertEquals(queue(), texts((RecyclerView) activity.findViewById(R.id.right_container)
                .findViewById(R.id.play_list_recycler_view)));
        return queue();
    }

    @Test
    public void playPlaylist() {
        assertEquals(List.of("C", "A"), play(1, 0));
        assertEquals(mix, DataSource.getCurrentPlaylistId());
        // The current playlist id is also persisted in the main_pref preferences under
        // PREF_CUR_PLAYLIST.
        assertEquals(mix, activity.getSharedPreferences("main_pref", 0).getLong(DataSource.PREF_CUR_PLAYLIST, -1));
        assertEquals("C", QApplication.getInstance().getPlayingSong().realmGet$title());
    }

    @Test
    public void playArtist() {
        // As the expected queues show, Ann's songs are A and B, album row 1 holds only B, and the
        // first genre holds A and C.
        assertEquals(List.of("A", "B"), play(2, 0));
    }

    @Test
    public void playAlbum() {
        assertEquals(List.of("B"), play(3, 1));
    }

    @Test
    public void playGenre() {
        assertEquals(List.of("A", "C"), play(4, 0));
    }

    @Test
    public void addAlbumToPlaylist() {
        RecyclerView albums = tab(3);
        texts(albums);
        popup(row(albums, 1).findViewById(R.id.btn_options), R.id.menu_album_add_to_playlist);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), next.getComponent().getClassName());
        AddToPlaylistActivity chooser = Robolectric.buildActivity(AddToPlaylistActivity.class, next).setup().get();
        Host.run();
        RecyclerView targets = chooser.findViewById(R.id.recycler_view);
        assertEquals(List.of("Mix"), texts(targets));
        // Tapping Mix appends the album's one song, B, so Mix becomes C, A, B.
        row(targets, 0).performClick();
        Host.run();
        assertEquals(List.of("C", "A", "B"), songs(mix));
        assertEquals("Added: 1", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void appendGenreToQueue() {
        play(1, 0);
        RecyclerView genres = tab(4);
        texts(genres);
        popup(row(genres, 0).findViewById(R.id.btn_options), R.id.menu_add_to_queue);
        // The genre's two songs A and C are appended after the queue C, A.
        assertEquals(List.of("C", "A", "A", "C"), queue());
        assertEquals("Added: 2", ShadowToast.getTextOfLatestToast());
        // the saved playlist stays as it was; the queue became the temp playlist
        assertEquals(List.of("C", "A"), songs(mix));
        assertTrue(realm().where(Playlist.class).equalTo("id", DataSource.getCurrentPlaylistId()).findFirst().realmGet$isTemp());
        assertEquals(List.of("C", "A", "A", "C"), texts(tab(0)));
    }

    @Test
    public void saveArtistAsNewPlaylist() {
        RecyclerView artists = tab(2);
        texts(artists);
        popup(row(artists, 0).findViewById(R.id.btn_options), R.id.menu_album_save_as_new_playlist);
        // Mix is taken, so the first attempt is refused with a toast and only one saved playlist
        // exists. The menu is opened again for a second name.
        nameDialog(activity, "Mix");
        assertEquals("This name has already been taken", ShadowToast.getTextOfLatestToast());
        assertEquals(1, realm().where(Playlist.class).equalTo("isTemp", false).count());
        popup(row(artists, 0).findViewById(R.id.btn_options), R.id.menu_album_save_as_new_playlist);
        nameDialog(activity, "Ann hits");
        Playlist made = realm().where(Playlist.class).equalTo("name", "Ann hits").findFirst();
        assertFalse(made.realmGet$isTemp());
        assertEquals(List.of("A", "B"), songs(made.realmGet$id()));
        // The playlists tab lists the new playlist after Mix.
        assertEquals(List.of("Mix", "Ann hits"), texts(tab(1)));
    }

    @Test
    public void deletePlaylist() {
        play(1, 0);
        RecyclerView lists = tab(1);
        texts(lists);
        popup(row(lists, 0).findViewById(R.id.btn_options), R.id.menu_playlist_delete);
        // The delete confirmation is the dialog fragment tagged ChoosePlayListDialog.
        AlertDialog d = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ChoosePlayListDialog")).getDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run();
        assertNull(realm().where(Playlist.class).equalTo("id", mix).findFirst());
        // it was the queue: the queue is now the emptied temp playlist
        assertTrue(realm().where(Playlist.class).equalTo("id", DataSource.getCurrentPlaylistId()).findFirst().realmGet$isTemp());
        assertEquals(List.of(), queue());
        // With the queue empty, the empty-queue view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.box_empty).getVisibility());
    }

    @Test
    public void openPlaylistEditor() {
        RecyclerView lists = tab(1);
        texts(lists);
        popup(row(lists, 0).findViewById(R.id.btn_options), R.id.menu_playlist_edit);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The edit item starts the editor with Mix's id as its extra, and the editor is built from
        // that intent.
        assertEquals(mix, next.getLongExtra(EditPlaylistActivity.EXTRA_PLAYLIST_ID, -1));
        EditPlaylistActivity editor = Robolectric.buildActivity(EditPlaylistActivity.class, next).setup().get();
        assertEquals("Mix", editor.getSupportActionBar().getTitle());
        assertEquals(List.of("C", "A"), texts((RecyclerView) editor.findViewById(R.id.play_list_recycler_view)));
    }

    @Test
    public void createPlaylistFromPlaylistsTab() {
        tab(1);
        activity.findViewById(R.id.btn_create_new_playlist).performClick();
        Host.run();
        // The add-source dialog is registered under the empty tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(dialog instanceof FromWhereAddSongsDialog);
        assertNotNull(dialog.getView().findViewById(R.id.fromBase));
    }
}
