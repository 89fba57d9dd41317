/*
 * Lets the user pick a target playlist and adds the songs of a source playlist, album, artist or
 * genre to it. The intent names the kind of source and its id. The activity hosts a
 * PlaylistsFragment in choose mode and listens on the default EventBus for a
 * PlaylistChosenMessage. When a playlist is chosen, the matching PlaylistsHelper method adds the
 * songs, a toast reports the count, and the activity closes. Registration happens in onCreate and
 * is undone in onDestroy, so messages only arrive while the activity exists.
 */
package pro.mellevex.new_ui.addtoplaylist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import java.util.Formatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.R;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.activities.BaseActivity;
import pro.mellevex.new_ui.screen.tabs.playlists.PlaylistsFragment;
import pro.mellevex.others.utils.eventbus.PlaylistChosenMessage;

public class AddToPlaylistActivity extends BaseActivity {

    /**
     * Key for the source kind; its value must be one of the four EXTRA_FROM_* constants.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_ID = "EXTRA_ID";

    public static final String EXTRA_FROM_PLAYLIST = "EXTRA_FROM_PLAYLIST";
    public static final String EXTRA_FROM_ALBUM = "EXTRA_FROM_ALBUM";
    public static final String EXTRA_FROM_ARTIST = "EXTRA_FROM_ARTIST";
    public static final String EXTRA_FROM_GENRE = "EXTRA_FROM_GENRE";

    private PlaylistsFragment fragment;
    private String fromType;
    private long fromId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTopMarginToolbar(toolbar);
        addBackToolbar(toolbar);
        Intent incoming = getIntent();
        // EXTRA_FROM must be present, since both the equals check and the switch dereference
        // fromType.
        fromType = incoming.getStringExtra(EXTRA_FROM);
        // The value -1 means no id was passed.
        fromId = incoming.getLongExtra(EXTRA_ID, -1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString(PlaylistsFragment.BUNDLE_FROM, PlaylistsFragment.BUNDLE_FROM_CHOOSE_PLAYLIST);
        // When the source is a playlist, it is excluded from the choices so it cannot be picked as
        // its own target.
        if (fromType.equals(EXTRA_FROM_PLAYLIST) && fromId!=-1){
            args.putLong(PlaylistsFragment.BUNDLE_EXCLIDE_ID, fromId);
        }
        fragment.setArguments(args);
        // After a recreation the FragmentManager restores the fragment itself.
        if (savedInstanceState == null) {
            ft.add(R.id.fragmentLayout, fragment);
            ft.commit();
        }
        // Registered after the fragment is set up; the subscriber method below receives choices
        // posted by the list's rows.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPlaylistChosen(PlaylistChosenMessage message){
        // An unrecognised source kind leaves the count at 0, so the toast still shows and the
        // activity still finishes.
        int countAdded = 0;
        switch (fromType){
            case EXTRA_FROM_PLAYLIST:
                countAdded = PlaylistsHelper.addPlaylistToPlaylist(message.playlist.realmGet$id(), fromId);
                break;
            case EXTRA_FROM_ALBUM:
                countAdded = PlaylistsHelper.addAlbumToPlaylist(message.playlist.realmGet$id(), fromId);
                break;
            case EXTRA_FROM_ARTIST:
                countAdded = PlaylistsHelper.addArtistToPlaylist(message.playlist.realmGet$id(), fromId);
                break;
            case EXTRA_FROM_GENRE:
                countAdded = PlaylistsHelper.addGenreToPlaylist(message.playlist.realmGet$id(), fromId);
                break;
        }
        // The count is passed as a string to the count_added format; for example 7 added songs
        // becomes "7" in the message.
        Toast.makeText(this, new Formatter().format(getString(R.string.count_added), countAdded+"").toString(), Toast.LENGTH_LONG).show();
        // Closes after a single choice and returns to the screen that started the activity.
        finish();
    }
}
