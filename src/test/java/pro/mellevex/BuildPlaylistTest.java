package pro.mellevex;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import pro.mellevex.host.Host;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.addtoplaylist.AddToPlaylistActivity;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.directoriesobserver.DirectoriesObserverActivity;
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

/** Building playlists from the library tree and from device folders (J40-J46). */
@RunWith(RobolectricTestRunner.class)
public class BuildPlaylistTest {
    MainActivity activity;
    long mix;

    @Before
    public void setUp() {
        QueueTest.library();
        activity = Host.launch().get();
        mix = playlist("Mix", "C");
    }

    static <T extends FragmentActivity> T start(Class<T> type, String extraType, long playlistId) {
        Intent i = new Intent().setClassName("pro.mellevex", type.getName()).putExtra("EXTRA_TYPE", extraType);
        if (playlistId != -1) i.putExtra("EXTRA_PLAYLIST_ID", playlistId);
        T a = Robolectric.buildActivity(type, i).setup().get();
        Host.run();
        return a;
    }

    /** The library tree of the chooser: a tap on a name expands it. */
    static RecyclerView tree(FragmentActivity chooser) {
        return chooser.findViewById(R.id.recyclerView);
    }

    static void tap(RecyclerView rv, int pos, boolean onCheck) {
        texts(rv, R.id.txt_name);
        View r = row(rv, pos);
        (onCheck ? r.findViewById(R.id.btn_check) : r).performClick();
    }

    static boolean checked(RecyclerView rv, int pos) {
        texts(rv, R.id.txt_name);
        return ((CheckBox) row(rv, pos).findViewById(R.id.btn_check)).isChecked();
    }

    @Test
    public void j40_chooseWhereSongsComeFrom() {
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
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") == null);
        }
    }

    @Test
    public void j41_newPlaylistFromLibraryTree() {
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
        assertEquals(List.of("A", "C"), songs(realm().where(Playlist.class).equalTo("name", "Picked").findFirst().realmGet$id()));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void j42_addLibrarySongsToPlaylist() {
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
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout).getView()
                .findViewById(R.id.file_list_recycler_view);
    }

    static void open(DirectoriesObserverActivity a, int pos) {
        texts(folder(a), R.id.txt_file_name);
        row(folder(a), pos).findViewById(R.id.folder_layout).performClick();
        Host.run();
    }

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

    @Test
    public void j43_browseDeviceFolders() {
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
    public void j44_newPlaylistFromCheckedFolders() {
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

    @Test
    public void j45_addCheckedFilesToPlaylist() {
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
    public void j46_pickTargetPlaylist() {
        long two = playlist("Two", "B");
        RecyclerView lists = tab(activity, 1);
        texts(lists);
        popup(row(lists, 0).findViewById(R.id.btn_options), R.id.menu_album_add_to_playlist);
        AddToPlaylistActivity chooser = Robolectric.buildActivity(AddToPlaylistActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Host.run();
        RecyclerView targets = chooser.findViewById(R.id.recycler_view);
        // neither the source playlist nor the queue's temp playlist is offered
        assertEquals(List.of("Two"), texts(targets));
        row(targets, 0).performClick();
        Host.run();
        assertEquals(List.of("B", "C"), songs(two));
        assertEquals("Added: 1", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }
}
