/*
 * Tests the playlist editor on a saved playlist Mix holding A, B and C: display and reordering by
 * drag, reordering while Mix is the queue, removal by swipe, and adding songs through the chooser.
 * setUp builds the library, launches the main screen, saves Mix and opens the editor with Mix's id
 * as an intent extra. Each test acts on the editor's list and checks both the stored order, read
 * through songs(mix), and the texts shown.
 */
package pro.mellevex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pro.mellevex.host.Host;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.editplaylist.EditPlaylistActivity;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.settings.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pro.mellevex.QueueTest.drag;
import static pro.mellevex.QueueTest.songs;
import static pro.mellevex.QueueTest.texts;

/** The playlist editor. */
@RunWith(RobolectricTestRunner.class)
public class EditPlaylistTest {
    MainActivity activity;
    long mix;
    EditPlaylistActivity editor;
    RecyclerView list;

    @Before
    public void setUp() {
        QueueTest.library();
        activity = Host.launch().get();
        mix = LibraryTabsTest.playlist("Mix", "A", "B", "C");
        // The editor takes the playlist to edit from the EXTRA_PLAYLIST_ID extra; list is the
        // editor's own RecyclerView.
        editor = Robolectric.buildActivity(EditPlaylistActivity.class,
                new Intent().putExtra(EditPlaylistActivity.EXTRA_PLAYLIST_ID, mix)).setup().get();
        list = editor.findViewById(R.id.play_list_recycler_view);
    }

    @Test
    public void viewAndReorder() {
        assertEquals("Mix", editor.getSupportActionBar().getTitle());
        assertEquals(List.of("A", "B", "C"), texts(list));
        // Moving position 2 (C) to position 0 gives C, A, B, both in storage and on screen.
        drag(list, 2, 0);
        assertEquals(List.of("C", "A", "B"), songs(mix));
        assertEquals(List.of("C", "A", "B"), texts(list));
    }

    @Test
    public void reorderTheQueuesPlaylist() {
        // Makes Mix the queue's playlist, so the editor and the queue show the same playlist.
        DataSource.fromPlaylist(QueueTest.realm().where(Playlist.class).equalTo("id", mix).findFirst(), true);
        Host.run();
        RecyclerView queue = activity.findViewById(R.id.right_container).findViewById(R.id.play_list_recycler_view);
        texts(queue);
        QueueTest.row(queue, 1).performClick(); // B plays
        Host.run();
        // Moving A from position 0 to 2 gives B, C, A. B keeps playing and its queue position
        // becomes 0, so pressing next then plays C.
        drag(list, 0, 2);
        assertEquals(List.of("B", "C", "A"), QueueTest.queue());
        assertEquals("B", QApplication.getInstance().getPlayingSong().realmGet$title());
        assertEquals(0, Host.service.getCurrentListPosition());
        activity.findViewById(R.id.next_track).performClick();
        Host.run();
        assertEquals("C", QApplication.getInstance().getPlayingSong().realmGet$title());
    }

    @Test
    public void swipeToRemove() {
        texts(list);
        // The swipe goes straight to the touch helper's callback for row 1 (B) in direction RIGHT,
        // instead of simulating a gesture.
        QueueTest.touch(list).onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.RIGHT);
        Host.run();
        assertEquals(List.of("A", "C"), songs(mix));
        assertEquals(List.of("A", "C"), texts(list));
    }

    @Test
    public void addSongsFromEditor() {
        shadowOf(editor).clickMenuItem(R.id.menu_add);
        Host.run();
        // The add-source dialog is the fragment registered under the empty tag.
        editor.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.fromBase).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals("EXTRA_TYPE_ADD_TO_PLAYLIST", next.getStringExtra("EXTRA_TYPE"));
        // The chooser is told to add to a playlist, and which one by its id; -1 is returned only
        // if the extra is missing.
        assertEquals(mix, next.getLongExtra("EXTRA_PLAYLIST_ID", -1));
        AllSongsChooserActivity chooser = Robolectric.buildActivity(AllSongsChooserActivity.class, next).setup().get();
        Host.run();
        // Checks tree row 1 of the chooser. The expected result shows it adds C at the end, so Mix
        // keeps its own C and gains a second one.
        BuildPlaylistTest.tap(BuildPlaylistTest.tree(chooser), 1, true);
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        Host.run();
        assertEquals(List.of("A", "B", "C", "C"), songs(mix));
        assertEquals(List.of("A", "B", "C", "C"), texts(list));
    }
}
