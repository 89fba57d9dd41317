/*
 * Hosts AllSongsChooserFragment under a toolbar with a back button. It copies the mode, the target
 * playlist id and the play-now flag from the launching intent into the fragment's arguments, and
 * forwards the toolbar's OK item to the fragment. The fragment calls canFinish through
 * AllFinishedCallback once the songs are saved, which closes the activity.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import pro.mellevex.R;
import pro.mellevex.new_ui.activities.BaseActivity;

public class AllSongsChooserActivity extends BaseActivity implements AllSongsChooserFragment.AllFinishedCallback {
    private AllSongsChooserFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        addBackToolbar(toolbar);
        getSupportActionBar().setTitle(R.string.choose_songs);


        /* Put new Fragment into this Activity */
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new AllSongsChooserFragment();

        Intent incoming = getIntent();
        /* Pass to the fragment the type and the playlist data */
        Bundle args = new Bundle();
        // The type extra is required, since equals is called on it. The playlist id is copied only
        // in add-to-playlist mode; otherwise the fragment reads its default of -1.
        String type = incoming.getStringExtra(AllSongsChooserFragment.BUNDLE_TYPE);
        args.putString(AllSongsChooserFragment.BUNDLE_TYPE, type);
        if (type.equals(AllSongsChooserFragment.BUNDLE_TYPE_ADD_TO_PLAYLIST)) {
            long playlistId = incoming.getLongExtra(AllSongsChooserFragment.BUNDLE_PLAYLIST_ID, -1L);
            args.putLong(AllSongsChooserFragment.BUNDLE_PLAYLIST_ID, playlistId);
        }
        boolean isFromPlayNow = incoming.getBooleanExtra(AllSongsChooserFragment.BUNDLE_FROM_PLAY_NOW, false);
        args.putBoolean(AllSongsChooserFragment.BUNDLE_FROM_PLAY_NOW, isFromPlayNow);

        // Pass the mode and other data to the Fragment
        fragment.setArguments(args);
        // After a recreation the FragmentManager restores the fragment itself, so it is added only
        // on a fresh start and otherwise looked up.
        if (savedInstanceState == null) {
            ft.add(R.id.fragmentLayout, fragment);
            ft.commit();
        } else {
            // The arguments built above go unused on this path, because the restored fragment
            // keeps the arguments it was saved with.
            fragment = (AllSongsChooserFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_all_songs_chooser, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // OK hands the choice to the fragment; the activity finishes only when the fragment later
        // calls canFinish.
        if (item.getItemId() == R.id.menu_ok) {
            fragment.chosenSongsToPlaylist();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void canFinish() {
        finish();
    }
}
