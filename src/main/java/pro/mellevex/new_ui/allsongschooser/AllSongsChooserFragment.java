/*
 * Shows the artist, album and song checklist and turns the checked songs into a playlist. On OK
 * the checked songs are captured. In add mode their URIs are appended to the given playlist at
 * once. In new-playlist mode a name dialog is shown, and the save happens when its result arrives
 * on the EventBus. After saving it may post a play-now message and then asks the host activity to
 * finish.
 */
package pro.mellevex.new_ui.allsongschooser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.R;
import pro.mellevex.dialogs.SavePlaylistDialogFragment;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.others.utils.eventbus.StartPlayNowMessage;
import pro.mellevex.others.utils.eventbus.namenewplaylist.NameNewPlaylistFromAllSongsChooser;

public class AllSongsChooserFragment extends Fragment {
    /**
     * Keys and mode values shared by the activity's intent and the fragment's arguments.
     */
    public static final String BUNDLE_TYPE = "EXTRA_TYPE";
    public static final String BUNDLE_TYPE_ADD_TO_PLAYLIST = "EXTRA_TYPE_ADD_TO_PLAYLIST";
    public static final String BUNDLE_TYPE_NEW_PLAYLIST = "EXTRA_TYPE_NEW_PLAYLIST";
    public static final String BUNDLE_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    public static final String BUNDLE_FROM_PLAY_NOW = "EXTRA_FROM_PLAY_NOW";

    private String type;
    private long playlistId;
    private AllExpandableAdapter mAdapter;
    private boolean isFromPlayNow;
    /**
     * Songs that were checked when the user confirmed the choice
     */
    private List<SongMS> mSelectedSongs;
    /**
     * Stays null when the host activity does not implement the interface; saving then still
     * happens, but nothing finishes the activity.
     */
    AllFinishedCallback allFinishedCallback = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        type = args.getString(BUNDLE_TYPE);
        playlistId = args.getLong(BUNDLE_PLAYLIST_ID, -1L);
        isFromPlayNow = args.getBoolean(BUNDLE_FROM_PLAY_NOW, false);

        try {
            allFinishedCallback = (AllFinishedCallback) getActivity();
        } catch (ClassCastException e) {
            Log.e("AllSongsChooserFragment", "Activity does not provide callback!");
        }

        // The adapter loads the whole library from Realm in its constructor, so this runs during
        // onCreate.
        mAdapter = new AllExpandableAdapter(getContext());

        // Registered for the fragment's whole lifetime and unregistered in onDestroy, so the
        // dialog's result can reach onFinishEditDialog.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_songs_chooser, container, false);

        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);

        return v;
    }


    void chosenSongsToPlaylist() {
        // Kept in a field because in new-playlist mode the songs are needed only after the name
        // dialog answers. An empty choice only shows a toast, and a type matching neither mode
        // does nothing.
        mSelectedSongs = mAdapter.getCheckedSongs();
        if (mSelectedSongs.size() > 0) {
            if (type.equals(BUNDLE_TYPE_NEW_PLAYLIST)) {
                showPlaylistNameConfirmationDialog();
            } else if (type.equals(BUNDLE_TYPE_ADD_TO_PLAYLIST)) {
                List<String> uriList = new LinkedList<>();
                for (SongMS songMS : mSelectedSongs) {
                    uriList.add(songMS.realmGet$uri());
                }
                PlaylistsHelper.addSongsToPlaylistByUri(getActivity(), playlistId, uriList);

                if (isFromPlayNow) EventBus.getDefault().post(new StartPlayNowMessage());
                if (allFinishedCallback != null) allFinishedCallback.canFinish();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.choose_songs), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPlaylistNameConfirmationDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SavePlaylistDialogFragment dialog = new SavePlaylistDialogFragment();
        Bundle args = new Bundle();
        args.putString(SavePlaylistDialogFragment.BUNDLE_FROM, SavePlaylistDialogFragment.BUNDLE_FROM_ALL_SONGS_CHOOSER);
        dialog.setArguments(args);
        dialog.show(fm, "fragment_save_playlist");
    }

    @Subscribe
    public void onFinishEditDialog(NameNewPlaylistFromAllSongsChooser result) {
        if (mSelectedSongs != null) {
            List<String> uriList = new LinkedList<>();
            for (SongMS songMS : mSelectedSongs) {
                uriList.add(songMS.realmGet$uri());
            }
            PlaylistsHelper.createNewByUri(getActivity(), result.name, uriList);
            if (isFromPlayNow) EventBus.getDefault().post(new StartPlayNowMessage());
            if (allFinishedCallback != null) allFinishedCallback.canFinish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    interface AllFinishedCallback {
        void canFinish();
    }
}
