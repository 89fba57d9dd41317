/*
 * Lists every Song stored in Realm through a SongAdapter. onCreateView builds the RecyclerView and
 * the adapter first, then starts an asynchronous query. The query's change listener refills the
 * adapter with the full result set each time Realm reports a change. The listener is removed in
 * onStop and added back in onStart, so the list only updates while the fragment is started.
 */
package pro.mellevex.new_ui.screen.tabs.songs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import pro.mellevex.R;
import pro.mellevex.model.dbmodels.Song;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;

public class SongsFragment extends DataSourceFragment implements ITabFragment {
    private static final String TAG = SongsFragment.class.getSimpleName();
    RecyclerView mRecyclerView;
    private SongAdapter mAdapter;
    private LinearLayoutManager llSonglist;
    /**
     * Kept in a field so onStart and onStop can attach and detach mCallback on the same result
     * set; null until onCreateView has run.
     */
    RealmResults<Song> results ;
    private RealmChangeListener<RealmResults<Song>> mCallback = new RealmChangeListener<RealmResults<Song>>() {
        @Override
        public void onChange(RealmResults<Song> element) {
            // Realm passes the whole result set on every change, so the adapter's list is emptied
            // before addItem appends it.
            mAdapter.reset();
            mAdapter.addItem(element);
        }
    };




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_albums, container, false);
        mRecyclerView = v.findViewById(R.id.recycler_view);

        Log.d(TAG,"mRecyclerView " + mRecyclerView);

        // setup must come first because mCallback dereferences mAdapter, which setup creates.
        setup();
        loadData();

        return v;
    }

    private void setup() {
         llSonglist = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(llSonglist);

        mAdapter = new SongAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Realm realm = Realm.getDefaultInstance();
        // findAllAsync returns at once with the results not yet loaded; the rows reach the adapter
        // only through mCallback.
        results = realm.where(Song.class).findAllAsync();
        results.addChangeListener(mCallback);
        // The thread's Realm stays open for the results through the application's own instance.
        realm.close();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener removed in onStop comes back; on the first start it is already there.
        if (results != null)
            results.addChangeListener(mCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (results != null)
            results.removeChangeListener(mCallback);
    }
    @Override
    public void hide() {
        Log.d("TAG", "SongsFragment HIDE ");
        // Hiding the tab resets the list to its first row.
        mRecyclerView.scrollToPosition(0);
    }
    @Override
    public void restore() {
        Log.d("TAG", "SongsFragment restore ");
    }



    @Override
    public void notifyStateChanged(){
        super.notifyStateChanged();
        // Rebinding every row makes onBindViewHolder read the playing position and play state
        // again, which is how a new play state reaches the play buttons.
        mAdapter.notifyDataSetChanged();
    }
}
