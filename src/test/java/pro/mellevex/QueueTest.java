/*
 * Tests the queue list in MainActivity's right-hand container. Each test builds the same
 * three-song library, launches the activity, and then acts on queue rows through clicks, the row
 * options popup or the ItemTouchHelper callback. It checks the shown rows, the stored current
 * playlist, the app's queue and the playing service together. The static helpers lay the list out
 * before reading rows, because view holders exist only for rows that are laid out. They call
 * Host.run() after each action so its effects are in place before the asserts.
 */
package pro.mellevex;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import pro.mellevex.host.Host;
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queue tab; its static helpers serve the other playlist tests too. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    MainActivity activity;
    RecyclerView queue;
    /**
     * File path that Host.song returned for B, kept to check whether removing or deleting the song
     * touches the file on disk.
     */
    String b;

    /** Offers A (Ann, album Alb1, Pop), B (Ann, Alb2, Rock) and C (Bob, Alb3, Pop). */
    static String[] library() {
        Host.fresh();
        return new String[]{Host.song("A", "Ann", "Alb1", "Pop", 100000), Host.song("B", "Ann", "Alb2", "Rock", 100000),
                Host.song("C", "Bob", "Alb3", "Pop", 100000)};
    }

    @Before
    public void setUp() {
        String[] s = library();
        // Index 1 is B, in the order library() builds the array.
        b = s[1];
        activity = Host.launch().get();
        queue = activity.findViewById(R.id.right_container).findViewById(R.id.play_list_recycler_view);
    }

    static List<String> texts(RecyclerView rv) {
        return texts(rv, R.id.txt_song_name);
    }

    /** Lays the list out tall enough for all rows and reads the given text of each. */
    static List<String> texts(RecyclerView rv, int textId) {
        // An exact 480 x 2000 px measure leaves room for every row, so
        // findViewHolderForAdapterPosition finds a holder for each position; it returns null for a
        // row that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, int pos) {
        // Gives the row view for an adapter position; the list must be laid out first, as texts()
        // does.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Opens the row's options popup and picks the item. */
    static void popup(View options, int itemId) {
        // Clicking the options view shows the popup, which ShadowPopupMenu then returns as the
        // latest one.
        options.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu item rather than by tapping the shown
        // popup, so itemId must exist in that menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        Host.run();
    }

    static Realm realm() {
        return Realm.getDefaultInstance();
    }

    static List<String> songs(long playlistId) {
        // Reads the playlist with that id from the default Realm and maps its songs to their
        // titles in stored order.
        return titles(realm().where(Playlist.class).equalTo("id", playlistId).findFirst().realmGet$songs());
    }

    /** The titles of the queue the app holds. */
    static List<String> queue() {
        return titles(QApplication.getInstance().getCurrentList());
    }

    static List<String> titles(List<SongMS> list) {
        List<String> out = new ArrayList<>();
        for (SongMS s : list) out.add(s.realmGet$title());
        return out;
    }

    boolean marked(int pos) {
        // A row counts as marked when its CardView background equals the bg_item_selected colour.
        return ((CardView) row(queue, pos)).getCardBackgroundColor().getDefaultColor()
                == activity.getResources().getColor(R.color.bg_item_selected);
    }

    @Test
    public void showQueueWithPlayingSongMarked() {
        // Before any play, the first song A already carries the mark, as the current song of the
        // fresh queue.
        assertEquals(List.of("A", "B", "C"), texts(queue));
        assertTrue(marked(0));
        assertFalse(marked(1) || marked(2));
        activity.findViewById(R.id.btn_play).performClick();
        Host.run();
        // Laid out again so the rows show the state after Play.
        texts(queue);
        assertTrue(row(queue, 0).findViewById(R.id.btn_play).isSelected());
        assertFalse(row(queue, 1).findViewById(R.id.btn_play).isSelected());
    }

    @Test
    public void playSongFromQueue() {
        texts(queue);
        // Clicking B's row (position 1) starts that song, and the service's list position then
        // equals the row index.
        row(queue, 1).performClick();
        Host.run();
        assertTrue(Host.service.isPlaying());
        assertEquals(1, Host.service.getCurrentListPosition());
        texts(queue);
        assertTrue(marked(1));
        assertFalse(marked(0));
        // the playing song again pauses it
        row(queue, 1).performClick();
        Host.run();
        assertFalse(Host.service.isPlaying());
    }

    static ItemTouchHelper.Callback touch(RecyclerView rv) {
        // ItemTouchHelper attaches itself to the list as an item decoration, so the decorations
        // are searched for it and its private mCallback is read by reflection; null comes back
        // when no helper is attached.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                return ReflectionHelpers.getField(rv.getItemDecorationAt(i), "mCallback");
            }
        }
        return null;
    }

    /** Drags row from to row to one step at a time, as ItemTouchHelper does, then drops it. */
    static void drag(RecyclerView rv, int from, int to) {
        ItemTouchHelper.Callback cb = touch(rv);
        texts(rv);
        RecyclerView.ViewHolder held = rv.findViewHolderForAdapterPosition(from);
        // Each step moves the held row one place toward to. For drag(queue, 0, 2), p runs 0 then
        // 1, calling onMove with the holders at 1 and then at 2, and the loop stops at p == 2.
        for (int p = from; p != to; p += from < to ? 1 : -1) {
            cb.onMove(rv, held, rv.findViewHolderForAdapterPosition(p + (from < to ? 1 : -1)));
            // Laying out again after each move keeps the holders' adapter positions current for
            // the next lookup.
            texts(rv);
        }
        // clearView is the drop that ends the drag; the new order is then expected in the stored
        // playlist.
        cb.clearView(rv, held);
        Host.run();
    }

    @Test
    public void reorderQueueByDrag() {
        drag(queue, 0, 2);
        // Moving A from 0 to 2 in A, B, C gives B, C, A, both in the current playlist and on
        // screen.
        assertEquals(List.of("B", "C", "A"), songs(DataSource.getCurrentPlaylistId()));
        assertEquals(List.of("B", "C", "A"), texts(queue));
        // the playing song A keeps playing-mark and index
        assertEquals(2, QApplication.getInstance().getPlayingPositionInList());
        assertEquals("A", QApplication.getInstance().getPlayingSong().realmGet$title());
        assertTrue(marked(2));
    }

    @Test
    public void removeSongFromQueue() {
        texts(queue);
        popup(row(queue, 1).findViewById(R.id.btn_options), R.id.menu_song_remove);
        // Removing B drops it from the rows, the current playlist and the app's queue. Its file
        // and its SongMS record stay, so the library still counts 3 songs.
        assertEquals(List.of("A", "C"), texts(queue));
        assertEquals(List.of("A", "C"), songs(DataSource.getCurrentPlaylistId()));
        assertEquals(List.of("A", "C"), queue());
        assertTrue(new File(b).exists());
        assertEquals(3, realm().where(SongMS.class).count());
    }

    @Test
    public void removeSongAbovePlaying() {
        texts(queue);
        // With B playing at index 1, removing A at index 0 shifts B to index 0. The mark and the
        // service position must follow, so that Next then plays C at index 1.
        row(queue, 1).performClick(); // B plays
        Host.run();
        popup(row(queue, 0).findViewById(R.id.btn_options), R.id.menu_song_remove);
        assertEquals(List.of("B", "C"), texts(queue));
        assertEquals("B", QApplication.getInstance().getPlayingSong().realmGet$title());
        assertTrue(marked(0));
        assertEquals(0, Host.service.getCurrentListPosition());
        activity.findViewById(R.id.next_track).performClick();
        Host.run();
        assertEquals("C", QApplication.getInstance().getPlayingSong().realmGet$title());
        assertEquals(1, Host.service.getCurrentListPosition());
    }

    @Test
    public void deleteSongFile() {
        texts(queue);
        // Delete asks for confirmation first, and the positive button of the latest AlertDialog
        // confirms it.
        popup(row(queue, 1).findViewById(R.id.btn_options), R.id.menu_song_delete_from_drive);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run();
        assertFalse(new File(b).exists());
        assertNull(realm().where(SongMS.class).equalTo("uri", b).findFirst());
        assertEquals(List.of("A", "C"), texts(queue));
        assertEquals(List.of("A", "C"), songs(DataSource.getCurrentPlaylistId()));
        // B was the only song of album Alb2 and genre Rock, one of Ann's two
        assertNull(realm().where(AlbumMS.class).equalTo("title", "Alb2").findFirst());
        assertNull(realm().where(GenreMS.class).equalTo("name", "Rock").findFirst());
        // Ann goes from 2 songs on 2 albums to 1 of each, since only A is left.
        ArtistMS ann = realm().where(ArtistMS.class).equalTo("name", "Ann").findFirst();
        assertEquals(1, ann.realmGet$count_of_songs());
        assertEquals(1, ann.realmGet$count_of_album());
    }

    @Test
    public void shareSongFile() {
        texts(queue);
        popup(row(queue, 2).findViewById(R.id.btn_options), R.id.menu_song_share);
        // The share is started from the activity as an ACTION_SEND intent.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Row 2 is C by Bob. Its file is handed over as a content URI under the app's provider
        // authority, with a read grant, not as a plain file path.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("pro.mellevex.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Music/Bob/C.mp3"));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
