/*
 * Opens one stored playlist for editing. It reads the playlist id from the launching intent, looks
 * the playlist up in the default Realm, shows its name as the toolbar title and hosts an
 * EditPlaylistFragment given the same id. If no playlist matches, the screen closes at once. The
 * toolbar's add action opens FromWhereAddSongsDialog with that id, and the back arrow finishes the
 * activity.
 */
package pro.mellevex.new_ui.editplaylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import io.realm.Realm;

import pro.mellevex.R;
import pro.mellevex.dialogs.FromWhereAddSongsDialog;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.activities.BaseActivity;

public class EditPlaylistActivity extends BaseActivity {

    /**
     * Intent extra key that carries the playlist id as a long; the fragment reuses the same string
     * as its argument key.
     */
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";

    private EditPlaylistFragment fragment;
    /**
     * Id taken from the intent, or -1 when the extra is absent; the add action reuses it.
     */
    private long playlistId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_playlist);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra gives -1, which still goes through the lookup below; when no playlist
        // has that id, findFirst returns null and the activity finishes.
        playlistId = getIntent().getLongExtra(EXTRA_PLAYLIST_ID, -1);

        Realm realm = Realm.getDefaultInstance();

        Playlist playlist = realm.where(Playlist.class)
                .equalTo("id", playlistId)
                .findFirst();

        if (playlist == null) {
            finish();
        } else {
            // The name is read here, before realm.close below, while the managed object can still
            // be used.
            getSupportActionBar().setTitle(playlist.realmGet$name());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The id goes in through the fragment's arguments, which Android keeps across
            // recreation, so a restored fragment can read it again.
            fragment = new EditPlaylistFragment();
            Bundle args = new Bundle();
            args.putLong(EXTRA_PLAYLIST_ID, playlistId);
            fragment.setArguments(args);
            // After a recreation the FragmentManager restores the fragment itself.
            if (savedInstanceState == null) {
                ft.add(R.id.fragmentLayout, fragment);
                ft.commit();
            }
        }
        // Closed on both branches; the fragment opens its own Realm instance when it loads songs.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_edit_playlist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case R.id.menu_add: {
                // Opens the song-source dialog with this playlist's id; returning true marks the
                // item as consumed.
                FromWhereAddSongsDialog.newInstanceForAddToPlaylist(this, playlistId);
                handled = true;
            }
            break;
            default: {
                // Any other item falls through to BaseActivity.
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }
}
