/*
 * Lets the user view and change four boolean AppSettings options and start a media scan. onCreate
 * loads the shared AppSettings instance, binds the views and sets up the toolbar. It then fills
 * each checkbox from the stored value before attaching a listener that writes the new value and
 * saves it asynchronously. The scan button first makes sure both external storage permissions are
 * granted, requesting them if needed, and only then opens the ConfirmParamSyncDialog.
 */
package pro.mellevex.new_ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import pro.mellevex.R;
import pro.mellevex.new_ui.activities.BaseActivity;
import pro.mellevex.new_ui.settings.dialog.ConfirmParamSyncDialog;
import pro.mellevex.settings.AppSettings;

public class SettingsActivity extends BaseActivity {
    private static final String TAG = "Settings";
    /**
     * Read in setup to fill the checkboxes and written by each checkbox listener.
     */
    AppSettings mAppSettings;
    private Toolbar mToolbar;
    private View mBtnScanNow;
    private CheckBox mCbScanFilesWhenAppLaunch, mCbPlayAfterLaunch, mCbPlayAfterChangeFoucus,
            mCbAppearanceShowProgress;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    private final int REQUEST_READ_WRITE_STORAGE = 3;
    private View.OnClickListener mScanNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkOrGetPermissions();
        }
    };


    /**
     * Starts this screen from the given context with a plain explicit intent and no extras.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // mAppSettings must be set before setup, which reads it to fill the checkboxes.
        mAppSettings = AppSettings.getInstance();
        bind();
        setupToolbar();
        setup();
    }

    private void bind() {
        mToolbar = findViewById(R.id.toolbar);
        mBtnScanNow = findViewById(R.id.btn_scan_now);
        mCbScanFilesWhenAppLaunch = findViewById(R.id.scanFilesWhenAppLaunch);
        mCbPlayAfterLaunch = findViewById(R.id.playAfterLaunch);
        mCbPlayAfterChangeFoucus = findViewById(R.id.playAfterChangeFoucus);
        mCbAppearanceShowProgress = findViewById(R.id.appearance_show_progress);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // The toolbar's own title text view is hidden after the toolbar becomes the action bar.
        getActionBarTextView(mToolbar).setVisibility(View.GONE);
        setTopMarginToolbar(mToolbar);
        addBackToolbar(mToolbar);
    }

    private void setup() {
        //set variables from mAppSettings
        mCbScanFilesWhenAppLaunch.setChecked(mAppSettings.isScanFilesWhenAppLaunch());
        mCbPlayAfterLaunch.setChecked(mAppSettings.isPlayAfterLaunch());
        mCbPlayAfterChangeFoucus.setChecked(mAppSettings.isPlayAfterChangeFocus());
        mCbAppearanceShowProgress.setChecked(mAppSettings.isAppearanceShowProgress());

        //set Listeners
        mBtnScanNow.setOnClickListener(mScanNowListener);

        // Listeners are attached only after the stored values are set, so filling the checkboxes
        // above does not trigger a save.
        mCbScanFilesWhenAppLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //write if changed immediately
                mAppSettings.setScanFilesWhenAppLaunch(isChecked);
                // Each change is stored in mAppSettings and then saved in the background, so the
                // screen needs no save on exit.
                mAppSettings.saveAsync();
            }
        });
        mCbPlayAfterLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAppSettings.setPlayAfterLaunch(isChecked);
                mAppSettings.saveAsync();
            }
        });
        mCbPlayAfterChangeFoucus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAppSettings.setPlayAfterChangeFocus(isChecked);
                mAppSettings.saveAsync();
            }
        });
        mCbAppearanceShowProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                mAppSettings.setAppearanceShowProgress(isChecked);
                mAppSettings.saveAsync();
            }
        });
    }


    private void openScanConfirmDialog() {
        ConfirmParamSyncDialog dialog = ConfirmParamSyncDialog.getInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dialog, null);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, for example when this runs from a permission result; the addition may then be
        // lost if the activity is recreated.
        ft.commitAllowingStateLoss();

    }

    private void checkOrGetPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The request is skipped only when both permissions are granted; if either is missing,
        // both are requested together.
        if (readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED) {
            openScanConfirmDialog();
            return;
        }

        //REQUEST for permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_READ_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanConfirmDialog();
                }
                return;
            }
        }
    }

}
