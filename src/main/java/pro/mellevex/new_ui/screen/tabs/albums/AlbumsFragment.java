/*
 * Shows albums in a vertical list. onCreateView inflates the layout and runs setup, which builds
 * the layout manager, the adapter and the touch handling. It then runs loadData, which starts an
 * async Realm query whose listener hands results to the adapter. reloadData runs the base reload
 * and then queries again. hide scrolls back to the top, and restore does nothing.
 */
package pro.mellevex.new_ui.screen.tabs.albums;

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
import pro.mellevex.model.entities.AlbumMS;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;

/**
 * Albums tab. It shows every AlbumMS from the default Realm and refills through an async query's
 * change listener.
 */
public class AlbumsFragment extends DataSourceFragment implements ITabFragment {
    private static final String TAG = AlbumsFragment.class.getSimpleName();
    private LinearLayoutManager llSonglist;
    RecyclerView mRecyclerView;
    View mRoot;
    private AlbumsAdapter mAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_albums, container, false);
        // setup and loadData below both use this view, so the layout must contain recycler_view.
        mRecyclerView = v.findViewById(R.id.recycler_view);

        // The inflated layout's top view is the root that gets the touch handling below.
        mRoot = v;
        Log.d(TAG, "mRecyclerView " + mRecyclerView);
        // setup must run before loadData, because the change listener writes into mAdapter, which
        // setup creates.
        setup();
        loadData();
        return v;
    }

    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        mAdapter = new AlbumsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // From ACTION_DOWN to ACTION_UP, the ancestor four levels up is asked not to intercept
        // touches. Swipes inside the list then stay with the list. The getParent chain needs at
        // least four ancestors above the view.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // the fourth ancestor stops intercepting touches while the list is touched
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // The event is handed to the view by hand and true is returned. The listener
                // consumes every event, but the list still scrolls.
                v.onTouchEvent(event);
                return true;
            }
        });
        // The root repeats the same handling for touches that land outside the list.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    private void loadData() {
        Realm realm = Realm.getDefaultInstance();
        // findAllAsync returns at once with unloaded results. The listener fires when the query
        // finishes and again on every later change to AlbumMS.
        RealmResults<AlbumMS> all_albums = realm.where(AlbumMS.class).findAllAsync();
        all_albums.addChangeListener(new RealmChangeListener<RealmResults<AlbumMS>>() {
            @Override
            public void onChange(RealmResults<AlbumMS> element) {
                Log.d(TAG, "Scan loaded " + element.size());
                // Each change hands the full current result set for AlbumMS to the adapter.
                mAdapter.addAllItems(element);
            }
        });
    }

    @Override
    public void hide() {
        // Hiding the tab scrolls back to the top, so it reopens at the first album.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void restore() {
    }

    @Override
    public void reloadData() {
        // The base class reload runs first, then a new async query starts with its own listener.
        super.reloadData();
        loadData();
    }
}
