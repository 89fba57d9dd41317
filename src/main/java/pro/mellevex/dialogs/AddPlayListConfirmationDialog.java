/*
 * Builds a two-button support AlertDialog inside a DialogFragment. No closes it without telling
 * anyone, and Yes hands off to the host activity. The activity is looked up only when Yes is
 * clicked, so the host can change between creation and click.
 */
package pro.mellevex.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnConfirmAddPlayListListener;

/**
 * Asks whether to create a new playlist. Yes is reported to the host activity, which must
 * implement OnConfirmAddPlayListListener.
 */
public class AddPlayListConfirmationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.no_playlists_create_new)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // cancel() rather than dismiss(), so DialogFragment's onCancel runs just
                        // as it does for a back press.
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    // The cast happens at click time, so a host lacking the interface throws
                    // ClassCastException only here. The alert closes itself after the call.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((OnConfirmAddPlayListListener) getActivity()).onConfirmedAddPlayList();
                    }
                })
                .create();
    }
}
