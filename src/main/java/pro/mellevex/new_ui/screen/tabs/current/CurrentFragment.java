/*
 * Shows the application's current play list in a reorderable RecyclerView. Rows come from
 * QApplication's current list through load(). That method runs once during setup, and again
 * whenever a ListDataChangedMessage arrives on the default EventBus or a local broadcast with
 * ACTION_DATA_WAS_CHANGED is received. Both subscriptions are made in onCreate and undone in
 * onDestroy. Drag-and-drop is handled by CurrentItemTouchHelper, which saves the new order to the
 * current playlist.
 */
package pro.mellevex.new_ui.screen.tabs.current;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.adapters.SongListRecyclerAdapter;
import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.fragments.ITabFragment;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;

public class CurrentFragment extends DataSourceFragment implements ITabFragment {
    private static final String TAG = CurrentFragment.class.getSimpleName();

    private LinearLayoutManager llSonglist;

    RecyclerView mRecyclerView;

    private SongListRecyclerAdapter mSongListAdapter;

    /**
     * Action of the local broadcast sent by sendNotifyDataUpdate and matched by
     * mBroadcastReceiver.
     */
    public static final String ACTION_DATA_WAS_CHANGED = "pro.mellevex.ACTION.data_was_changed";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only this action, so this comparison
            // repeats that check.
            if(intent.getAction().equalsIgnoreCase(CurrentFragment.ACTION_DATA_WAS_CHANGED)){
                Log.d("CurrentFragment", "received ACTION_DATA_WAS_CHANGED, load()");
                load();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Registered in onCreate rather than onCreateView, so the fragment keeps listening while
        // its view is torn down and rebuilt.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_DATA_WAS_CHANGED));
    }



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_current, container, false);
        mRecyclerView = v.findViewById(R.id.play_list_recycler_view);
        Log.d(TAG, "mRecyclerView " + mRecyclerView);
        setup();
        return v;
    }

    /**
     * Настройка RecyclerView
     */
    private void setup() {
        llSonglist = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llSonglist);

        mSongListAdapter = new SongListRecyclerAdapter(getActivity(), getActivity());
        mRecyclerView.setAdapter(mSongListAdapter);

        //ввод первоначальных данных
        Log.d("CurrentFragment", "setup, load()");
        load();

        // Drag directions UP and DOWN with swipe flags of 0 allow rows to be reordered but not
        // swiped away.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new CurrentItemTouchHelper(mRecyclerView, mSongListAdapter, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * когда приходит уведомление об изменении данных текущего списка проигрываемых композиций.
     * приходит уведомление перезаполнить данные
     */
    @Subscribe
    public void onEventBusMessage(ListDataChangedMessage message) {
        Log.d("CurrentFragment", "received ListDataChangedMessage, load()");
        load();
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    public void load(){
        // The list may be null; it is handed to the adapter as it is, and all rows are redrawn.
        List<SongMS> currentList = QApplication.getInstance().getCurrentList();
        if (currentList != null) {
            Log.d(TAG, "ABCD CurrentFragment load() size: "+ currentList.size());
        } else
            Log.d(TAG, "ABCD CurrentFragment load() null");

        mSongListAdapter.setData(currentList);
        mSongListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // super.onDestroy and the EventBus unregister have already run, so any exception from
        // removing the receiver is only printed.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any component with a Context can call this to make every CurrentFragment with a registered
     * receiver reload from the application's current list.
     */
    public static void sendNotifyDataUpdate(Context context){
        LocalBroadcastManager.getInstance(context).sendBroadcast( new Intent(CurrentFragment.ACTION_DATA_WAS_CHANGED));
    }

    @Override
    public void hide() {
        Log.d("TAG", "SongsFragment HIDE ");
        // Hiding the tab scrolls back to the first row.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void restore() {
        Log.d("TAG", "SongsFragment restore ");
    }

    @Override
    public void notifyStateChanged() {
        super.notifyStateChanged();
        Log.d("TAG", "notifyStateChanged notifyStateChanged ");
        // Redraws rows with the data the adapter already holds, without fetching the list again.
        mSongListAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Replaces the rows with an empty list instead of re-reading the current list; the next
        // load() fills them again.
        mSongListAdapter.setData(new ArrayList<SongMS>());
        mSongListAdapter.notifyDataSetChanged();
    }
}
