/*
 * Shows a titled wait message and closes it when a scan-finished broadcast arrives. The receiver
 * is registered on the host activity in onStart and unregistered in onStop, so the two calls must
 * stay paired. No buttons are set; onReceive is what dismisses the dialog.
 */
package pro.mellevex.dialogs;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import pro.mellevex.R;
import pro.mellevex.services.ScanService;

/**
 * Shown while the first library scan runs. It closes itself when ScanService broadcasts
 * ACTION_SCAN_FINISHED.
 */
public class SyncDialogFragment extends DialogFragment {

    /**
     * The arguments bundle is left empty; no values are passed in.
     */
    public static SyncDialogFragment getInstance() {
        SyncDialogFragment dialogFragment = new SyncDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no buttons, the dialog closes through the receiver below or through the dialog's
        // default cancel on back.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.scanning_library)
                .setMessage(R.string.please_wait)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens only while started, so dismiss() never runs after the state is saved.
        getActivity().registerReceiver(mSyncReceiver, new IntentFilter(ScanService.ACTION_SCAN_FINISHED));
    }

    @Override
    public void onStop() {
        super.onStop();
        // This matches the registration in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mSyncReceiver);
    }

    /**
     * Closes the dialog when the scan ends.
     */
    BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already admits only this action; the check repeats that test.
            if (ScanService.ACTION_SCAN_FINISHED.equals(intent.getAction())) {
                Log.d("SyncDialogFragment", "Scan finished, dismiss");
                dismiss();
            }
        }
    };
}
