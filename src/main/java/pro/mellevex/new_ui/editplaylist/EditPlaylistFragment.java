/*
 * Shows the songs of one playlist in a vertical RecyclerView and lets the user reorder them by
 * dragging and remove them by swiping right. The playlist id comes from the fragment arguments.
 * onCreateView builds the adapter and the touch helper, and load copies the playlist's songs from
 * Realm into the adapter. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy, so each ListDataChangedMessage reloads the list.
 */
package pro.mellevex.new_ui.editplaylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.R;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;

public class EditPlaylistFragment extends Fragment {

    private static final String TAG = EditPlaylistFragment.class.getSimpleName();

    /**
     * Same key the activity writes, so the argument it sets is found here.
     */
    public final static String BUNDLE_PLAYLIST_ID = EditPlaylistActivity.EXTRA_PLAYLIST_ID;

    RecyclerView mRecyclerView;

    private EditPlaylistRecyclerAdapter mAdapter;

    private LinearLayoutManager llSonglist;

    private long playlistId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives -1 when no id was supplied; load then finds no playlist and leaves the list empty.
        playlistId = getArguments().getLong(BUNDLE_PLAYLIST_ID, -1);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current, container, false);
        mRecyclerView = v.findViewById(R.id.play_list_recycler_view);
        Log.d(TAG, "mRecyclerView " + mRecyclerView);

        setup();
        return v;
    }

    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        // The adapter also gets the id, so removals it observes can be written back to the stored
        // playlist.
        mAdapter = new EditPlaylistRecyclerAdapter(getActivity(), playlistId);
        mRecyclerView.setAdapter(mAdapter);

        load();

        ItemTouchHelper.Callback callback = new EditPlaylistItemTouchHelper(playlistId, mRecyclerView, mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Any ListDataChangedMessage triggers a full reload, whichever list it concerns.
     */
    @Subscribe
    public void onEventBusMessage(ListDataChangedMessage message) {
        load();
    }

    public void load() {

        Realm realm = Realm.getDefaultInstance();

        Playlist playlist = realm.where(Playlist.class)
                .equalTo("id", playlistId)
                .findFirst();

        if (playlist != null) {
            // The songs are copied into a plain ArrayList, so when the adapter swaps rows, the
            // Realm list itself is not reordered.
            ArrayList<SongMS> list = new ArrayList<>();
            list.addAll(playlist.realmGet$songs());

            mAdapter.setData(list);
            // Full refresh, since the new list may differ from the old one in both size and order.
            mAdapter.notifyDataSetChanged();
        }
        realm.close();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
