/*
 * Robolectric tests that drive the playlist screens and check what lands in Realm. setUp loads a
 * small library through QueueTest.library(): the Ann artist has albums Alb1 with song A and Alb2
 * with song B, Bob has Alb3 with song C, and the same songs lie in folders under Music. It then
 * launches the main screen and creates the "Mix" playlist holding C. The helpers start, tap, check
 * and open act on one screen each, and every action that changes data is followed by Host.run()
 * before its results are read. Outcomes are read back through songs(id) and the playlist's name,
 * and by checking whether the screen is finishing.
 */
package pro.mellevex;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import pro.mellevex.host.Host;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.directoriesobserver.DirectoriesObserverActivity;
import pro.mellevex.new_ui.editplaylist.EditPlaylistActivity;
import pro.mellevex.new_ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.mellevex.LibraryTabsTest.nameDialog;
import static pro.mellevex.LibraryTabsTest.playlist;
import static pro.mellevex.LibraryTabsTest.tab;
import static pro.mellevex.QueueTest.popup;
import static pro.mellevex.QueueTest.realm;
import static pro.mellevex.QueueTest.row;
import static pro.mellevex.QueueTest.songs;
import static pro.mellevex.QueueTest.texts;

/** Building playlists from the library tree and from device folders. */
@RunWith(RobolectricTestRunner.class)
public class BuildPlaylistTest {
    /**
     * The main screen from setUp; tests open the playlists tab and the create dialog on it.
     */
    MainActivity activity;
    /**
     * Id of "Mix", which holds only C. It is the target of the add tests and the source playlist
     * in pickTargetPlaylist.
     */
    long mix;

    @Before
    public void setUp() {
        QueueTest.library();
        activity = Host.launch().get();
        mix = playlist("Mix", "C");
    }

    /**
     * Starts the screen by class name with the given EXTRA_TYPE; a playlistId of -1 leaves out
     * EXTRA_PLAYLIST_ID, as the new-playlist flows need no target.
     */
    static <T extends FragmentActivity> T start(Class<T> type, String extraType, long playlistId) {
        Intent i = new Intent().setClassName("pro.mellevex", type.getName()).putExtra("EXTRA_TYPE", extraType);
        if (playlistId != -1) i.putExtra("EXTRA_PLAYLIST_ID", playlistId);
        // setup() moves the activity through create, start and resume before Host.run().
        T a = Robolectric.buildActivity(type, i).setup().get();
        Host.run();
        return a;
    }

    /** The library tree of the chooser: a tap on a name expands it. */
    static RecyclerView tree(FragmentActivity chooser) {
        return chooser.findViewById(R.id.recyclerView);
    }

    /**
     * onCheck picks the row's check button, which selects it, over the whole row, which expands or
     * collapses it. Positions count rows that are shown, so they shift as nodes expand.
     */
    static void tap(RecyclerView rv, int pos, boolean onCheck) {
        texts(rv, R.id.txt_name);
        View r = row(rv, pos);
        (onCheck ? r.findViewById(R.id.btn_check) : r).performClick();
    }

    static boolean checked(RecyclerView rv, int pos) {
        texts(rv, R.id.txt_name);
        return ((CheckBox) row(rv, pos).findViewById(R.id.btn_check)).isChecked();
    }

    /**
     * The loop pairs options[i] with targets[i]: "from base" must open the library chooser and
     * "from directory" the folder browser, both marked as new-playlist flows.
     */
    @Test
    public void chooseWhereSongsComeFrom() {
        Class<?>[] targets = {AllSongsChooserActivity.class, DirectoriesObserverActivity.class};
        int[] options = {R.id.fromBase, R.id.fromDirectory};
        for (int i = 0; i < 2; i++) {
            tab(activity, 1);
            activity.findViewById(R.id.btn_create_new_playlist).performClick();
            Host.run();
            View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
            dialog.findViewById(options[i]).performClick();
            Host.run();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertEquals("EXTRA_TYPE_NEW_PLAYLIST", next.getStringExtra("EXTRA_TYPE"));
            // The dialog must be gone after a choice, so the next pass opens a fresh one.
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") == null);
        }
    }

    /**
     * Positions shift as nodes open: expanding Ann puts Alb1 at 1, and expanding Alb1 puts A at 2
     * and Bob at 4. Checking A and Bob then yields A followed by C.
     */
    @Test
    public void newPlaylistFromLibraryTree() {
        AllSongsChooserActivity chooser = start(AllSongsChooserActivity.class, "EXTRA_TYPE_NEW_PLAYLIST", -1);
        RecyclerView tree = tree(chooser);
        assertEquals(List.of("Ann", "Bob"), texts(tree, R.id.txt_name));
        tap(tree, 0, false);
        assertEquals(List.of("Ann", "Alb1", "Alb2", "Bob"), texts(tree, R.id.txt_name));
        tap(tree, 1, false);
        assertEquals(List.of("Ann", "Alb1", "A", "Alb2", "Bob"), texts(tree, R.id.txt_name));
        tap(tree, 2, true);
        tap(tree, 4, true);
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        Host.run();
        nameDialog(chooser, "Picked");
        // The new playlist is found by its typed name, and its order follows the tree, A before C.
        assertEquals(List.of("A", "C"), songs(realm().where(Playlist.class).equalTo("name", "Picked").findFirst().realmGet$id()));
        assertTrue(chooser.isFinishing());
    }

    /** Binds one holder to each position in turn, as a scrolling list recycles it. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder recycled(RecyclerView rv, int... positions) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        // One holder is made with the first position's view type, then rebound to each position,
        // so what it ends up showing is the last position's row.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(positions[0]));
        for (int pos : positions) a.bindViewHolder(h, pos);
        return h;
    }

    /**
     * Expansion trace: tapping row 1 (Bob) gives Ann, Bob, Alb3. Tapping row 0 (Ann) inserts Alb1
     * and Alb2. Tapping row 1 (Alb1) inserts A, and tapping row 5 (Alb3) appends C.
     */
    @Test
    public void recycledRowsShowTheirOwnChecks() {
        RecyclerView tree = tree(start(AllSongsChooserActivity.class, "EXTRA_TYPE_NEW_PLAYLIST", -1));
        tap(tree, 1, false);
        tap(tree, 0, false);
        tap(tree, 1, false);
        tap(tree, 5, false);
        assertEquals(List.of("Ann", "Alb1", "A", "Alb2", "Bob", "Alb3", "C"), texts(tree, R.id.txt_name));
        // holders that showed Ann's rows now show Bob's; checking Ann leaves them as they are
        RecyclerView.ViewHolder[] reused = {recycled(tree, 0, 4), recycled(tree, 1, 5), recycled(tree, 2, 6)};
        tap(tree, 0, true);
        for (RecyclerView.ViewHolder h : reused) {
            assertFalse(((CheckBox) h.itemView.findViewById(R.id.btn_check)).isChecked());
        }
        // After a full rebind, row 2 (song A, under the checked Ann) must show as checked.
        tree.getAdapter().notifyDataSetChanged();
        assertTrue(checked(tree, 2));
    }

    /**
     * After recreation the fragment container must hold exactly one child. Checking row 1 (Bob,
     * still collapsed) then yields a playlist of only C. The add-to-playlist and edit-playlist
     * screens are held to the same single-child rule.
     */
    @Test
    public void recreatedScreensHoldOneList() {
        Intent i = new Intent().setClassName("pro.mellevex", AllSongsChooserActivity.class.getName())
                .putExtra("EXTRA_TYPE", "EXTRA_TYPE_NEW_PLAYLIST");
        ActivityController<AllSongsChooserActivity> c = Robolectric.buildActivity(AllSongsChooserActivity.class, i).setup();
        c.recreate();
        Host.run();
        AllSongsChooserActivity chooser = c.get();
        assertEquals(1, ((ViewGroup) chooser.findViewById(R.id.fragmentLayout)).getChildCount());
        tap(tree(chooser), 1, true);
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        Host.run();
        nameDialog(chooser, "Picked");
        assertEquals(List.of("C"), songs(realm().where(Playlist.class).equalTo("name", "Picked").findFirst().realmGet$id()));
        ActivityController<?>[] others = {Robolectric.buildActivity(AddToPlaylistActivity.class, new Intent()
                .putExtra("EXTRA_FROM", "EXTRA_FROM_PLAYLIST").putExtra("EXTRA_ID", mix)),
                Robolectric.buildActivity(EditPlaylistActivity.class, new Intent().putExtra("EXTRA_PLAYLIST_ID", mix))};
        for (ActivityController<?> other : others) {
            other.setup().recreate();
            assertEquals(1, ((ViewGroup) ((FragmentActivity) other.get()).findViewById(R.id.fragmentLayout)).getChildCount());
        }
    }

    /**
     * With nothing checked, OK only shows a toast and keeps the screen open. Checking Ann then
     * appends A and B after Mix's C.
     */
    @Test
    public void addLibrarySongsToPlaylist() {
        AllSongsChooserActivity chooser = start(AllSongsChooserActivity.class, "EXTRA_TYPE_ADD_TO_PLAYLIST", mix);
        RecyclerView tree = tree(chooser);
        // nothing checked: only a hint
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        assertEquals("Choose songs", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        tap(tree, 0, true);
        shadowOf(chooser).clickMenuItem(R.id.menu_ok);
        Host.run();
        assertEquals(List.of("C", "A", "B"), songs(mix));
        assertTrue(chooser.isFinishing());
    }

    /** The folder list on screen. */
    static RecyclerView folder(DirectoriesObserverActivity a) {
        // The list sits inside whichever fragment currently fills fragmentLayout, so it is looked
        // up again after each navigation.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout).getView()
                .findViewById(R.id.file_list_recycler_view);
    }

    static void open(DirectoriesObserverActivity a, int pos) {
        texts(folder(a), R.id.txt_file_name);
        row(folder(a), pos).findViewById(R.id.folder_layout).performClick();
        Host.run();
    }

    /**
     * The click happens while isPressed() is true, as it is during a real touch, and the box is
     * released afterwards.
     */
    static void check(DirectoriesObserverActivity a, int pos) {
        texts(folder(a), R.id.txt_file_name);
        View box = row(folder(a), pos).findViewById(R.id.check_box);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    static String folderText(DirectoriesObserverActivity a) {
        return ((TextView) a.findViewById(R.id.folder_txt)).getText().toString();
    }

    /**
     * The roots show only "Phone memory". Opening it shows the storage root holding Music, and
     * opening Music shows the Ann and Bob folders, sorted because their on-screen order is not
     * asserted. Back returns one level up.
     */
    @Test
    public void browseDeviceFolders() {
        DirectoriesObserverActivity dirs = start(DirectoriesObserverActivity.class, "EXTRA_TYPE_NEW_PLAYLIST", -1);
        assertEquals(List.of("Phone memory"), texts(folder(dirs), R.id.txt_file_name));
        open(dirs, 0);
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root, folderText(dirs));
        assertEquals(List.of("Music"), texts(folder(dirs), R.id.txt_file_name));
        open(dirs, 0);
        List<String> music = texts(folder(dirs), R.id.txt_file_name);
        Collections.sort(music);
        assertEquals(List.of("Ann", "Bob"), music);
        assertEquals(root + "/Music", folderText(dirs));
        dirs.findViewById(R.id.btn_back).performClick();
        Host.run();
        assertEquals(root, folderText(dirs));
        assertEquals(List.of("Music"), texts(folder(dirs), R.id.txt_file_name));
    }

    @Test
    public void recycledRowsAndRecreation() throws Exception {
        String root = Environment.getExternalStorageDirectory().getPath();
        // An empty x.mp3 makes Music hold both a file and folders, so rows of both kinds can be
        // swapped in one holder.
        new File(root, "Music/x.mp3").createNewFile();
        Intent i = new Intent().setClassName("pro.mellevex", DirectoriesObserverActivity.class.getName())
                .putExtra("EXTRA_TYPE", "EXTRA_TYPE_NEW_PLAYLIST");
        ActivityController<DirectoriesObserverActivity> c = Robolectric.buildActivity(DirectoriesObserverActivity.class, i).setup();
        DirectoriesObserverActivity dirs = c.get();
        open(dirs, 0);
        open(dirs, 0);
        List<String> names = texts(folder(dirs), R.id.txt_file_name);
        // a folder's row reused for a file opens nothing; a file's row reused for a folder shows a folder
        View row = recycled(folder(dirs), names.indexOf("Ann"), names.indexOf("x.mp3")).itemView;
        // The holder last bound to the file must ignore a folder tap, leaving the path at Music.
        row.findViewById(R.id.folder_layout).performClick();
        Host.run();
        assertEquals(root + "/Music", folderText(dirs));
        ImageView icon = recycled(folder(dirs), names.indexOf("x.mp3"), names.indexOf("Bob")).itemView.findViewById(R.id.img_folder_or_song);
        // The holder last bound to Bob must draw the folder icon, even though it showed a file
        // before.
        assertEquals(0xFFFFC107, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        // recreated, the screen starts again at the roots: Back from there closes it
        c.recreate();
        Host.run();
        dirs = c.get();
        assertEquals(List.of("Phone memory"), texts(folder(dirs), R.id.txt_file_name));
        dirs.onBackPressed();
        assertTrue(dirs.isFinishing());
    }

    /**
     * Checking the storage root collects every MP3 under it, A, B and C, sorted because the walk
     * order is not asserted.
     */
    @Test
    public void newPlaylistFromCheckedFolders() {
        DirectoriesObserverActivity dirs = start(DirectoriesObserverActivity.class, "EXTRA_TYPE_NEW_PLAYLIST", -1);
        open(dirs, 0);
        check(dirs, 0);
        dirs.findViewById(R.id.btn_save).performClick();
        Host.run();
        nameDialog(dirs, "Folder");
        List<String> got = songs(realm().where(Playlist.class).equalTo("name", "Folder").findFirst().realmGet$id());
        Collections.sort(got);
        assertEquals(List.of("A", "B", "C"), got);
        assertTrue(dirs.isFinishing());
    }

    /**
     * The test walks roots, storage root, Music and Ann, checks only B.mp3, and expects it
     * appended after C in Mix.
     */
    @Test
    public void addCheckedFilesToPlaylist() {
        DirectoriesObserverActivity dirs = start(DirectoriesObserverActivity.class, "EXTRA_TYPE_ADD_TO_PLAYLIST", mix);
        open(dirs, 0);
        open(dirs, 0);
        int ann = texts(folder(dirs), R.id.txt_file_name).indexOf("Ann");
        open(dirs, ann);
        List<String> files = texts(folder(dirs), R.id.txt_file_name);
        check(dirs, files.indexOf("B.mp3"));
        dirs.findViewById(R.id.btn_save).performClick();
        Host.run();
        assertEquals(List.of("C", "B"), songs(mix));
        assertTrue(dirs.isFinishing());
    }

    @Test
    public void pickTargetPlaylist() {
        // A second playlist "Two" holding B, the only valid target.
        long two = playlist("Two", "B");
        RecyclerView lists = tab(activity, 1);
        texts(lists);
        // The options of the first playlists row open the add-to-playlist flow, and the intent it
        // started is used to build the chooser.
        popup(row(lists, 0).findViewById(R.id.btn_options), R.id.menu_album_add_to_playlist);
        AddToPlaylistActivity chooser = Robolectric.buildActivity(AddToPlaylistActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Host.run();
        RecyclerView targets = chooser.findViewById(R.id.recycler_view);
        // neither the source playlist nor the queue's temp playlist is offered
        assertEquals(List.of("Two"), texts(targets));
        // Tapping "Two" appends the source's C after B, and the toast counts one added song.
        row(targets, 0).performClick();
        Host.run();
        assertEquals(List.of("B", "C"), songs(two));
        assertEquals("Added: 1", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }
}
