package pro.mellevex.new_ui.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import pro.mellevex.R;

/**
 * Asks for the name of a new preset. OK reports the trimmed name through onSelected; cancel, or
 * OK with an empty name, reports onDialogClosed.
 */
public class SavePresetDialogFragment extends DialogFragment {

    /**
     * The parent fragment when shown from a child fragment manager, otherwise the host activity.
     * It stays null if that one is not an ISelectableDialogListener, so every call checks it.
     */
    private ISelectableDialogListener<String> mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getParentFragment() != null) {
                mListener = (ISelectableDialogListener<String>) getParentFragment();
            } else {
                mListener = (ISelectableDialogListener<String>) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.input_preset_name)
                .setView(input)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reported in onCancel, like back and outside taps.
                        dialogInterface.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String name = input.getText().toString().trim();
                        if (mListener != null) {
                            if (!TextUtils.isEmpty(name)) {
                                mListener.onSelected(name);
                            } else {
                                mListener.onDialogClosed();
                            }
                        }
                    }
                })
                .create();
        // The keyboard opens as soon as the dialog shows.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogClosed();
        }
    }
}
