/*
 * A base fragment that listens for playback and library-scan broadcasts for as long as it exists.
 * onCreate registers two receivers on the host activity, and onDestroy unregisters them. Play and
 * pause broadcasts call notifyStateChanged, and a finished scan calls reloadData; both are empty
 * here, so a subclass overrides them to react.
 */
package pro.mellevex.new_ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.services.ScanService;

public class DataSourceFragment extends Fragment {

    /**
     * Registered with two filters, one for each action, because an IntentFilter built from a
     * single action matches only that action.
     */
    BroadcastReceiver mTrackChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(MelleVexPlayService.ACTION_PLAY) || intent.getAction().equalsIgnoreCase(MelleVexPlayService.ACTION_PAUSE))
                notifyStateChanged();
        }
    };

    BroadcastReceiver mReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ScanService.ACTION_SCAN_FINISHED)) {
                Log.d("DataSourceFragment", "Scan send intent... ");
                reloadData();
                Log.d("DataSourceFragment", "Scan send intent... reloadData OK");
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(mTrackChangedReceiver, new IntentFilter(MelleVexPlayService.ACTION_PLAY));
        getActivity().registerReceiver(mTrackChangedReceiver, new IntentFilter(MelleVexPlayService.ACTION_PAUSE));
        getActivity().registerReceiver(mReloadReceiver, new IntentFilter(ScanService.ACTION_SCAN_FINISHED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered. Each call has its own try,
        // so a failure on the first still lets the second run.
        try {
            getActivity().unregisterReceiver(mTrackChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().unregisterReceiver(mReloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing here. It runs on every play or pause broadcast, so an override receives that
     * signal.
     */
    public void notifyStateChanged() {
    }

    /**
     * Does nothing here. It runs after each scan-finished broadcast, between the two log lines.
     */
    public void reloadData() {

    }
}
