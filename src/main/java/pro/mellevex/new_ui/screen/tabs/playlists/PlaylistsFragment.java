/*
 * Shows the user's stored playlists, either as the playlists tab or as a chooser when picking a
 * playlist. onAttach takes the delete and click callbacks from the host activity. onCreateView
 * reads the mode and an id to leave out from the arguments; setup then chooses the adapter for
 * that mode, and loadData starts an asynchronous Realm query. Each change notification goes
 * through updateData, which fills the adapter and switches between the list box and the empty box.
 * reload swaps in a fresh adapter over the same query results, and onDestroyView removes the
 * listener.
 */
package pro.mellevex.new_ui.screen.tabs.playlists;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import pro.mellevex.R;
import pro.mellevex.dialogs.FromWhereAddSongsDialog;
import pro.mellevex.interfaces.OnPlayListClickListener;
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.addtoplaylist.SimplePlaylistsAdapter;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;

public class PlaylistsFragment extends DataSourceFragment implements ITabFragment {

    private static final String TAG = PlaylistsFragment.class.getSimpleName();

    RecyclerView mRecyclerView;
    TextView mEmptyTv;
    View mBoxEmpty, mCreateNewPlaylistView;
    /**
     * Mode read from the arguments. It is compared with BUNDLE_FROM_TABS to pick the adapter, and
     * with BUNDLE_FROM_CHOOSE_PLAYLIST to decide whether the create button shows.
     */
    private String fromType;
    /**
     * Id of a playlist to leave out of the query, or -1 when the arguments give none.
     */
    private long excludeId;
    public static final String BUNDLE_FROM = "BUNDLE_FROM";
    public static final String BUNDLE_EXCLIDE_ID = "BUNDLE_EXCLIDE_ID";
    public static final String BUNDLE_FROM_TABS = "BUNDLE_FROM_TABS";
    public static final String BUNDLE_FROM_CHOOSE_PLAYLIST = "BUNDLE_FROM_CHOOSE_PLAYLIST";

    private PlaylistsAdapter mAdapter;
    /**
     * Live query results, held so that reload can refill from them and onDestroyView can remove
     * their listener.
     */
    private RealmResults<Playlist> mPlaylistObjects;
    private OnPlayListDeleteListener mOnPlayListDeleteListener;
    private OnPlayListClickListener mOnPlayListClickListener;

    private LinearLayoutManager llSonglist;
    View mBoxData;

    public static final int CREATE_PLAYLIST_REQUEST_ID = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Each cast stands alone, so a host that implements only one interface still supplies
            // that one. The other field stays null after its failure is printed.
            mOnPlayListDeleteListener = (OnPlayListDeleteListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            mOnPlayListClickListener = (OnPlayListClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_playlists, container, false);

        Bundle args = getArguments();
        // The arguments must be set and must carry BUNDLE_FROM, since fromType is dereferenced
        // below and in setup.
        fromType = args.getString(BUNDLE_FROM);
        // With no id given, -1 is used, and the query then leaves out only a playlist whose id is
        // -1.
        excludeId = args.getLong(BUNDLE_EXCLIDE_ID, -1);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mEmptyTv = v.findViewById(R.id.txt_create_playlist);
        mBoxEmpty = v.findViewById(R.id.box_empty);
        mBoxData = v.findViewById(R.id.data);
        mCreateNewPlaylistView = v.findViewById(R.id.btn_create_new_playlist);

        // The chooser hides the create button; every other mode shows it.
        if (fromType.equals(BUNDLE_FROM_CHOOSE_PLAYLIST)) {
            mCreateNewPlaylistView.setVisibility(View.GONE);
        } else  mCreateNewPlaylistView.setVisibility(View.VISIBLE);

        Log.d(TAG, "mRecyclerView " + mRecyclerView);

        setup();
        loadData();

        return v;
    }

    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        // Only BUNDLE_FROM_TABS gets the full adapter. Any other mode gets SimplePlaylistsAdapter,
        // which the assignment shows is a PlaylistsAdapter subtype.
        if (fromType.equals(BUNDLE_FROM_TABS)) mAdapter = new PlaylistsAdapter(getActivity(), mOnPlayListDeleteListener);
        else mAdapter = new SimplePlaylistsAdapter(getActivity(), mOnPlayListDeleteListener);

        mRecyclerView.setAdapter(mAdapter);

        // Tapping the empty placeholder opens the same new-playlist dialog as the create button.
        mBoxEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FromWhereAddSongsDialog.newInstanceForNewPlaylist(getActivity(), false);
            }
        });
        mCreateNewPlaylistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FromWhereAddSongsDialog.newInstanceForNewPlaylist(getActivity(), false);
            }
        });

// Disallow the touch request for parent scroll on touch of child view
        mRecyclerView.setOnTouchListener(mOnTouchListener);
        // The empty box gets the same listener, so a finger on it, and not only on the list, also
        // keeps the outer container from intercepting.
        mBoxEmpty.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Initialized along with the fragment object, so it exists before setup attaches it. A press
     * disables interception on the view four parent levels up, and a release restores it.
     * Returning true means the view handles events only through the explicit onTouchEvent call.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Disallow the outer parent to intercept touch events.
                    v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    // Allow the outer parent to intercept touch events.
                    v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Let the view handle the touch event itself.
            v.onTouchEvent(event);
            return true;
        }
    };

    private void loadData() {
        Realm realm = Realm.getDefaultInstance();
        // Skips temporary playlists and the excluded id; with excludeId 7, playlist 7 never
        // appears. findAllAsync returns unloaded results at once, and the listener delivers them
        // once they are loaded and again after each change.
        mPlaylistObjects = realm.where(Playlist.class).equalTo("isTemp", false).notEqualTo("id", excludeId).findAllAsync();
        mPlaylistObjects.addChangeListener(new RealmChangeListener<RealmResults<Playlist>>() {
            @Override
            public void onChange(RealmResults<Playlist> elements) {
                PlaylistsFragment.this.updateData(elements);
            }
        });
        // The thread's Realm stays open for the results through the application's own instance.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates from reaching views that no longer exist.
        mPlaylistObjects.removeChangeListeners();
    }

    private void updateData(RealmResults<Playlist> elements) {
        // With no playlists only the boxes switch, and the adapter keeps its previous rows while
        // the list box is hidden.
        if (elements.size() == 0) {
            showEmpty();
        } else {
            mAdapter.addItem(elements);
            showList();
        }
    }

    private void showEmpty() {
        mBoxData.setVisibility(View.GONE);
        mBoxEmpty.setVisibility(View.VISIBLE);
    }

    private void showList() {
        mBoxData.setVisibility(View.VISIBLE);
        mBoxEmpty.setVisibility(View.GONE);
    }

    public void reload() {
        // The new adapter is filled from the current results, and again at the next change
        // notification.
        if (fromType.equals(BUNDLE_FROM_TABS)) mAdapter = new PlaylistsAdapter(getActivity(), mOnPlayListDeleteListener);
        else mAdapter = new SimplePlaylistsAdapter(getActivity(), mOnPlayListDeleteListener);
        mRecyclerView.setAdapter(mAdapter);
        updateData(mPlaylistObjects);
        // addItem already notifies when the results are non-empty. This call also covers the empty
        // case, where updateData leaves the new adapter untouched.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hide() {
        Log.d("TAG", "SongsFragment HIDE ");
        // Scrolls back to the first row when the tab is hidden, so it reopens at the top.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void restore() {
        Log.d("TAG", "SongsFragment restore ");

    }
}
