/*
 * Shows a non-cancelable dialog with four scan options bound to the shared ScanSettings instance,
 * writes each checkbox change straight into those settings, and starts ScanService when the user
 * asks for a scan. A broadcast receiver is registered on the host activity in onCreate for the
 * scan-finished action and unregistered in onDestroy; when that broadcast arrives, the dialog
 * dismisses itself. Once a scan starts, the option box, the scan button and the close button are
 * hidden and a progress view is shown. The cancel button can stop a running scan through the
 * service's static cancel flag.
 */
package pro.mellevex.new_ui.settings.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import pro.mellevex.R;
import pro.mellevex.new_ui.equalizer.Preset;
import pro.mellevex.new_ui.equalizer.PresetsListDialog;
import pro.mellevex.services.ScanService;
import pro.mellevex.settings.ScanSettings;

public class ConfirmParamSyncDialog extends DialogFragment {

    private ImageView mBtnClose;

    CheckBox mCbClearDB;
    CheckBox mCbMissRingtone;
    CheckBox mCbShort;
    CheckBox mCbNoMedia;

    View mBtnScan;
    View mBtnCancel;

    View mBoxSettings;
    View mBoxProgress;

    private ScanSettings mScanSettings;

    /**
     * Stays null if the host activity does not implement the listener interface, so every use must
     * check for null first.
     */
    private PresetsListDialog.IPresetListener<Preset> mPresetListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A failed cast is only printed, leaving the listener null rather than failing the attach.
        try {
            mPresetListener = (PresetsListDialog.IPresetListener) context;
        } catch (final ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // close or cancel buttons or the scan-finished broadcast.
        setCancelable(false);
        // This registration happens before any view exists and is paired with the unregister call
        // in onDestroy.
        getActivity().registerReceiver(mSyncReceiver, new IntentFilter(ScanService.ACTION_SCAN_FINISHED));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_param_sync, container, false);

        mBtnClose = v.findViewById(R.id.btn_close);
        mCbClearDB = v.findViewById(R.id.clear_db);
        mCbMissRingtone = v.findViewById(R.id.miss_ogg_oga);
        mCbShort = v.findViewById(R.id.less);
        mCbNoMedia = v.findViewById(R.id.nomedia);
        mBtnScan = v.findViewById(R.id.btn_scan);
        mBtnCancel = v.findViewById(R.id.btn_cancel);
        mBoxSettings = v.findViewById(R.id.settings);
        mBoxProgress = v.findViewById(R.id.progressBar);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }

    private void setup() {
        // Runs from onViewCreated, after onCreateView has looked up every view, so none of the
        // view fields are null here.
        mScanSettings = ScanSettings.getInstance();

        // The boxes are checked before any listeners are attached, so loading the stored values
        // does not write them back into the settings.
        mCbClearDB.setChecked(mScanSettings.isClear_db());
        mCbMissRingtone.setChecked(mScanSettings.isMiss_ogg_oga());
        mCbShort.setChecked(mScanSettings.isLess());
        mCbNoMedia.setChecked(mScanSettings.isNomedia());

        mBtnClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {

                // The host is told about the close before the dialog is dismissed.
                if ( mPresetListener != null ){
                    mPresetListener.onDialogClosed();
                }

                dismiss();
            }
        });

        mCbClearDB.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScanSettings.setClear_db( isChecked );
            }
        });

        mCbMissRingtone.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScanSettings.setMiss_ogg_oga( isChecked );
            }
        });

        mCbShort.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScanSettings.setLess(isChecked);
            }
        });

        mCbNoMedia.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScanSettings.setNomedia( isChecked );
            }
        });

        mBtnScan.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });

        mBtnCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set only while a scan is running, and the dialog closes
                // either way.
                if (ScanService.isRunning)
                    ScanService.cancel = true;
                dismiss();
            }
        });

    }

    /**
     * The argument bundle is left empty, and nothing in this class reads it back.
     */
    public static ConfirmParamSyncDialog getInstance() {

        ConfirmParamSyncDialog dialogFragment = new ConfirmParamSyncDialog();

        Bundle args = new Bundle();

        dialogFragment.setArguments( args );

        return dialogFragment;
    }

    private void scan() {
        // A second tap during a running scan does nothing, and the views switch to the progress
        // state only when a scan is actually started here.
        if ( !ScanService.isRunning ){
            ScanService.start(getActivity());
            mBoxSettings.setVisibility(View.GONE);
            mBoxProgress.setVisibility(View.VISIBLE);
            mBtnScan.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
        }
    }

    BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if( action.equalsIgnoreCase( ScanService.ACTION_SCAN_FINISHED) ) {
                Log.d("ConfirmParamSyncDialog", "Scan send intent... " );
                // dismiss can throw, for example after the host's state has been saved, so any
                // exception is printed and ignored.
                try {
                    dismiss();
                    Log.d("DataSourceFragment", "Scan send intent... dismiss() OK" );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The unregister call is guarded because getActivity or the receiver may no longer be
        // valid at this point, and a failure is only printed.
        try {
            getActivity().unregisterReceiver(mSyncReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
