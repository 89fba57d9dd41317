/*
 * Shows a dialog that lists presets passed in beforehand through setData, and forwards the user's
 * choices to an IPresetListener. Choosing a preset reports it and dismisses the dialog. Deleting
 * asks for confirmation, reports the preset, then removes it from the list and from Realm in one
 * transaction. The close button reports onDialogClosed and dismisses. The host either implements
 * the listener or sets one through setPresetListener, and must call setData before the view is
 * created, because setup hands that list to the adapter.
 */
package pro.mellevex.new_ui.equalizer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.realm.Realm;

import java.util.List;

import pro.mellevex.R;

public class PresetsListDialog extends DialogFragment {

    /**
     * Set from the host in onAttach or through setPresetListener. It may stay null, so every
     * call checks it first.
     */
    private IPresetListener<Preset> mPresetListener;
    private RecyclerView mRecyclerView;
    private PresetsAdapter mAdapter;
    private ImageView mBtnClose;
    /**
     * Set only through setData; the dialog never loads presets itself.
     */
    private List<Preset> mPresetList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an IPresetListener, any listener set earlier through
        // setPresetListener is kept.
        try {
            // Generic types are erased at runtime, so this cast checks only that the host
            // implements IPresetListener, not its type argument.
            mPresetListener = (IPresetListener<Preset>) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies DialogStyle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_presets_list, container, false);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        mBtnClose = v.findViewById(R.id.btn_close);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs only once the view exists, because it needs the recycler and the close button
        // found in onCreateView.
        setup();
    }

    private void setup() {

        // The adapter gets this inner listener instead of mPresetListener, so the dialog can add
        // its own steps: dismissing after a selection and confirming before a delete.
        mAdapter = new PresetsAdapter(new IPresetListener<Preset>(){
            @Override
            public void onPresetSelected(Preset item) {
                if(mPresetListener != null){
                    mPresetListener.onPresetSelected(item);
                }
                // Dismisses even when no host listener is set.
                dismiss();
            }

            @Override
            public void onPresetDelete(final Preset item) {
                // Nothing is deleted until the user confirms; No only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle("Warning")
                        .setMessage("Do you want to delete preset?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(mPresetListener != null){
                                    // The host is told before deleteFromRealm runs, so it can
                                    // still read the preset's fields.
                                    mPresetListener.onPresetDelete(item);
                                }
                                Realm realm = Realm.getDefaultInstance();
                                // deleteFromRealm needs a write transaction. mPresetList is the
                                // adapter's own list, passed by reference in setup, so removing
                                // the item here also removes its row on the next redraw.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        mPresetList.remove(item);
                                        item.deleteFromRealm();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                                // Closes the instance opened above for this transaction.
                                realm.close();
                            }
                        });

                builder.create().show();
            }

            @Override
            public void onDialogClosed() {
            }

        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter.setData(mPresetList);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPresetListener != null){
                    mPresetListener.onDialogClosed();
                }
                dismiss();
            }
        });
    }

    public void setData(List<Preset> presetList) {
        this.mPresetList = presetList;
    }

    /**
     * Factory with an empty argument bundle; the presets and the listener are supplied afterwards
     * through setData and setPresetListener.
     */
    public static PresetsListDialog getInstance() {
        PresetsListDialog dialogFragment = new PresetsListDialog();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * onAttach overwrites this when the host implements IPresetListener, so a different listener
     * has to be set after attach to take effect.
     */
    public void setPresetListener(IPresetListener<Preset> presetListener) {
        this.mPresetListener = presetListener;
    }


    /**
     * T is Preset in every use in this dialog; onDialogClosed means the user closed the dialog
     * without choosing.
     */
    public interface IPresetListener<T>{
        void onPresetSelected(T item);
        void onPresetDelete(T item);
        void onDialogClosed();
    }

}
