/*
 * Shows every stored genre in a vertical list inside a tab. onCreateView inflates the layout,
 * wires the RecyclerView and touch handling in setup, then starts an asynchronous Realm query in
 * loadData whose change listener feeds each result set into GenreAdapter.addItem. reloadData
 * restarts the same query and onDestroyView removes its listeners, so the results field links
 * loading and teardown. Touch listeners on the root and the list stop an outer container from
 * taking over gestures while a finger is down.
 */
package pro.mellevex.new_ui.screen.tabs.genre;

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
import pro.mellevex.model.entities.GenreMS;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;

public class GenreFragment extends DataSourceFragment implements ITabFragment {

    private static final String TAG = GenreFragment.class.getSimpleName();

    RecyclerView mRecyclerView;

    private LinearLayoutManager llSonglist;
    private GenreAdapter mAdapter;

    View mRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_genre, container, false);

        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRoot = v.findViewById(R.id.root);

        Log.d(TAG, "mRecyclerView " + mRecyclerView);

        // setup must run before loadData, because loadData's listener calls mAdapter, which setup
        // creates.
        setup();
        loadData();

        return v;
    }

    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        mAdapter = new GenreAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // While a press lasts, the view four parent levels above the root is told not to intercept
        // touches, so gestures stay inside this tab; lifting the finger hands interception back.
        // The climb depends on how deeply the layout is nested.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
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
                // Returning true consumes the event, so the view gets its own handling only
                // through the explicit onTouchEvent call above.
                return true;
            }
        });

        // Same handling as on the root, applied to the list so that drags starting on rows keep
        // scrolling it.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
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

                // Handle RecyclerView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Live query results, kept so that a reload or onDestroyView can remove the listener
     * registered on them.
     */
    RealmResults<GenreMS> results;

    private void loadData() {
        Realm realm = Realm.getDefaultInstance();
        // A reload drops the listener of the previous query first.
        if (results != null) results.removeChangeListeners();
        // findAllAsync returns at once with results that are not loaded yet. Rows reach the
        // adapter only when the listener fires: first when the query completes, and again after
        // each change to stored genres.
        results = realm.where(GenreMS.class).findAllAsync();
        results.addChangeListener(new RealmChangeListener<RealmResults<GenreMS>>() {
            @Override
            public void onChange(RealmResults<GenreMS> element) {
                mAdapter.addItem(element);
            }
        });
        // The thread's Realm stays open for the results through the application's own instance.
        realm.close();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops change notifications, so the listener no longer pushes data into the adapter once
        // the view is gone.
        results.removeChangeListeners();
    }

    @Override
    public void hide() {
        Log.d("TAG", "SongsFragment HIDE ");
        // Hiding the tab returns the list to its first row, so it opens at the top when shown
        // again.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void restore() {
        Log.d("TAG", "SongsFragment restore ");

    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Restarts the genre query after the base class's reload step.
        loadData();
    }
}
