/*
 * Shows every stored artist in a vertical list. onCreateView wires the RecyclerView and an
 * ArtistsAdapter, then starts an asynchronous Realm query whose change listener pushes each result
 * set into the adapter. The RealmResults is kept in a field so its listeners can be dropped before
 * a reload and when the view is destroyed. Touch listeners on the list and the root stop an outer
 * ancestor from taking gestures while a finger is down.
 */
package pro.mellevex.new_ui.screen.tabs.artists;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import pro.mellevex.R;
import pro.mellevex.model.entities.ArtistMS;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;

public class ArtistsFragment extends DataSourceFragment implements ITabFragment {
    private static final String TAG = ArtistsFragment.class.getSimpleName();
    private LinearLayoutManager llSonglist;
    RecyclerView mRecyclerView;
    View mRoot;
    private ArtistsAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_artists, container, false);
        mRecyclerView = v.findViewById(R.id.recycler_view);

        mRoot = v.findViewById(R.id.root);
        Log.d(TAG, "mRecyclerView " + mRecyclerView);
        // setup must run before loadData, because the query's listener writes into mAdapter.
        setup();
        loadData();
        return v;
    }

    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        mAdapter = new ArtistsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP change the intercept flag; moves and all other actions leave it
                // as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float offset = event.getX();
                        Log.d(TAG, "offsetoffset " + offset);
                        // the fourth ancestor stops intercepting touches while the list is touched
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning true stops the framework from calling onTouchEvent itself, so the
                // event is forwarded here by hand once to keep the list scrolling and clickable.
                v.onTouchEvent(event);
                return true;
            }
        });
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float offset = event.getX();
                        Log.d(TAG, "offsetoffset " + offset);
                        // the fourth ancestor stops intercepting touches while the root is touched
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Same pattern as the list listener, applied to the root view so that touches
                // outside the list also keep the ancestor from intercepting.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    RealmResults<ArtistMS> results;

    private void loadData() {

        Realm realm = Realm.getDefaultInstance();
        // A reload drops the listener of the previous query first.
        if (results != null) results.removeChangeListeners();
        // findAllAsync returns at once with empty results; the listener fires when the query
        // finishes and again whenever stored artists change, each time replacing the adapter's
        // contents.
        results = realm.where(ArtistMS.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<ArtistMS>>() {
            @Override
            public void onChange(RealmResults<ArtistMS> element) {
                Log.d("TAG", "Scan loaded " + element.size());
                mAdapter.addAllItems(element);
            }
        });
        // The thread's Realm stays open for the results through the application's own instance.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // results is set by then, because onCreateView always calls loadData; removing the
        // listeners stops updates from reaching an adapter whose views are gone.
        results.removeChangeListeners();
    }

    @Override
    public void hide() {
        Log.d("TAG", "SongsFragment HIDE ");
        // Leaving the tab resets the list to its first row.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void restore() {
        Log.d("TAG", "SongsFragment restore ");
    }

    @Override
    public void reloadData() {
        super.reloadData();
        Log.d("TAG", "Scan loadData");
        // Starts a fresh query whose listener replaces the whole adapter list when it completes.
        loadData();
    }
}
