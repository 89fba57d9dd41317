/*
 * An equalizer settings screen that builds one vertical slider per band of an Android Equalizer
 * effect, plus bass boost and virtualizer sliders, all attached to the app's audio session, or to
 * a throwaway MediaPlayer's session when QApplication.audioSessionID is 0. onCreate runs setup in
 * a fixed order: views are bound, AudioSettings is loaded and listeners wired, the equalizer and
 * its system presets are built, then bass boost, then the virtualizer, whose setup ends by
 * restoring the last saved state. User changes reach the effects at once and go into
 * AudioSettings, which is written by a save debounced to 500 ms. Presets come from the effect
 * (system, addressed by index) and from Realm (custom, keyed by dbId, holding band levels as
 * JSON), and hand-moved sliders are kept as a temporary JSON layout until a preset is picked or
 * saved. The isSelectFromPreset flag decides whether the reset and save buttons are enabled.
 */
package pro.mellevex.new_ui.equalizer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.new_ui.activities.BaseActivity;
import pro.mellevex.new_ui.widgets.VerticalSeekBar;
import pro.mellevex.others.utils.DisplayUtils;
import pro.mellevex.settings.AudioSettings;

/**
 * onSelected(String) takes a preset name and stores the current slider positions under it as a new
 * custom preset.
 */
public class EqualizerSettingsActivity extends BaseActivity implements ISelectableDialogListener<String> {
    private static final String TAG = "EqualizerSettings";
    private Toolbar mToolbar;
    private SwitchCompat mSwitchEqualizer;
    private LinearLayout mEqualaizerBox;
    private TextView mPresetTv;
    private TextView mCancelPresetTv;
    private TextView mSavePresetTv;
    private SeekBar mSeekBoostBass;
    private SeekBar mSeekVirtualizer;
    private Equalizer mEqualizer;

    /**
     * Bounds of the effect's band level range in millibels, read once in setupEqualizer; slider
     * progress p stands for level mLowEqualizerBandLevel + p, so a range of -1500..1500 gives
     * sliders of 0..3000 where progress 1500 is 0 mB.
     */
    private short mLowEqualizerBandLevel;
    private short mUpperEqualizerBandLevel;
    /**
     * Band index to slider; the same index is also stored as each slider's tag so the shared
     * listener knows which band moved.
     */
    private HashMap<Short, VerticalSeekBar> mVerticalSeekBarMap;
    private List<Preset> mSystemPresets = new ArrayList<>();
    private List<Preset> mCustomPresets = new ArrayList<>();
    private AudioSettings mAudioSettings;
    /**
     * The preset last applied or restored; null leaves the title reading CUSTOM.
     */
    private Preset mSelectedPreset;
    /**
     * True while the bands match the applied preset, false once a slider has been moved; it starts
     * true, so reset and save start disabled.
     */
    private boolean isSelectFromPreset = true;

    public static void open(Context context) {
        context.startActivity(new Intent(context, EqualizerSettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: setup() loads mAudioSettings, which the effect setups read, and
        // setupEqualizer fills mSystemPresets and mVerticalSeekBarMap before setupVirtualizer
        // calls restoreEqualizer, which needs both.
        setContentView(R.layout.activity_equalizer_settings);


        bind();
        setupToolbar();
        setup();
        setupEqualizer();
        setupBoostBass();
        setupVirtualizer();


        if (mEqualizer != null && mEqualizer.getCurrentPreset() >= 0) {
            Log.d(TAG, "current mEqualizer.getCurrentPreset = " + mEqualizer.getCurrentPreset());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's own effects go with it; the play service keeps its own on the session. The
        // virtualizer is null where the device lacks it.
        mEqualizer.release();
        mBassBoost.release();
        if (mVirtualizer != null) mVirtualizer.release();
    }

    Virtualizer mVirtualizer;

    /**
     * Chooses the audio session: the app's shared id when set, otherwise a new MediaPlayer's
     * session, and session 1 if that is also 0; the player is released at once since only its id
     * is used.
     */
    private void setupBoostBass() {
        if (QApplication.audioSessionID == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            if (mediaPlayer.getAudioSessionId() != 0) {
                mBassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            } else {
                mBassBoost = new BassBoost(0, 1);
            }
            mediaPlayer.release();
        } else {
            mBassBoost = new BassBoost(0, QApplication.audioSessionID);
            Log.d(TAG, "restoreEqualizer2 -------------------------------- AudioSessionId = " + QApplication.audioSessionID);
        }
        Log.d(TAG, "mBassBoost = " + mBassBoost.getRoundedStrength() + " " + mBassBoost.getStrengthSupported());
        // The bass boost is enabled whatever the equalizer switch says; the switch only drives the
        // equalizer.
        mBassBoost.setEnabled(true);

        // 0..1000 is the BassBoost strength scale, so progress maps to strength with no
        // conversion.
        mSeekBoostBass.setMax(1000);
        // The saved value is set before the listener is attached, so restoring it writes nothing
        // back.
        mSeekBoostBass.setProgress(mAudioSettings.getBassBoostValue());
        mSeekBoostBass.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touches by the user change the effect and the settings; programmatic
                // setProgress calls are ignored.
                if (fromUser) {
                    try {
                        mBassBoost.setStrength((short) progress);
                        mAudioSettings.setBassBoostValue((short) progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The save is scheduled even when the effect call above threw.
                    saveAudioSettingsDelay();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Uses the same session choice as setupBoostBass; everything sits in one try, so if the effect
     * cannot be created, mVirtualizer stays null and the slider gets no listener.
     */
    private void setupVirtualizer() {
        /*
         * Virtualizer
         */
        try {
            if (QApplication.audioSessionID == 0) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                Log.d(TAG, "Virtualizer = mediaPlayer.getAudioSessionId " + mediaPlayer.getAudioSessionId());
                if (mediaPlayer.getAudioSessionId() != 0) {
                    mVirtualizer = new Virtualizer(0, mediaPlayer.getAudioSessionId());
                } else {
                    mVirtualizer = new Virtualizer(0, 1);
                }
                mediaPlayer.release();
            } else {
                mVirtualizer = new Virtualizer(0, QApplication.audioSessionID);
            }

            Log.d(TAG, "Virtualizer = " + mVirtualizer.getRoundedStrength() + " " + mVirtualizer.getStrengthSupported());
            mVirtualizer.setEnabled(true);

            mSeekVirtualizer.setMax(1000);
            mSeekVirtualizer.setProgress(mAudioSettings.getBassVirtualizeValue());
            mSeekVirtualizer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        try {
                            mVirtualizer.setStrength((short) progress);
                            mAudioSettings.setBassVirtualizeValue((short) progress);
                            // Unlike the bass boost slider, the save is scheduled only when both
                            // calls above succeed.
                            saveAudioSettingsDelay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try whatever its outcome, so the equalizer state is restored even when
        // the virtualizer failed.
        restoreEqualizer();
    }

    BassBoost mBassBoost;

    /**
     * Restores in this order: a temporary hand-set layout if one was saved, otherwise the stored
     * custom preset looked up in Realm by dbId, otherwise the stored system preset by index.
     */
    private void restoreEqualizer() {
        /*
         * Restore equalizer
         */
        String tempEqualizer = mAudioSettings.getTempEqualizer();
        Log.d(TAG, "restoreEqualizer --------------------------------");

        Log.d(TAG, "restoreEqualizer tempEqualizer = " + tempEqualizer);
        if (tempEqualizer != null) {
            Gson gson = new Gson();
            // The JSON is an array of EqualizerData, one entry per band, as written by
            // equalizerToData.
            EqualizerData[] equalizerData = gson.fromJson(tempEqualizer, EqualizerData[].class);
            Equalizer.Settings settings = equalizerDataToSetting(equalizerData);
            // Enabled state follows the switch, which setup() already set from the saved enabled
            // flag.
            mEqualizer.setEnabled(mSwitchEqualizer.isChecked());
            mEqualizer.setProperties(settings);
            for (int i = 0; i < equalizerData.length; i++) {
                mEqualizer.setBandLevel((short) i, equalizerData[i].level);
            }
            Log.d(TAG, "restoreEqualizer settings = " + settings);
            // Sliders are redrawn from the levels the effect actually reports, not from the JSON.
            updateEqualizerUI();
        } else {
            Log.d(TAG, "restoreEqualizer isEqualizerIsCustom = " + mAudioSettings.isEqualizerIsCustom());
            if (mAudioSettings.isEqualizerIsCustom()) {
                int id = mAudioSettings.getEqualizerID();
                Realm realm = Realm.getDefaultInstance();
                // findFirst gives null when no preset has that dbId; updateEqualaizerParametersUI
                // then skips applying and the title falls back to CUSTOM.
                Preset preset = realm.where(Preset.class)
                        .equalTo("dbId", id)
                        .findFirst();
                mSelectedPreset = preset;
                realm.close();
                updateEqualaizerParametersUI(mSelectedPreset);
            } else {
                int id = mAudioSettings.getEqualizerID();
                Log.d(TAG, "restoreEqualizer restoreEqualizer from System");
                // A system preset's id is its index in the effect's preset list, and
                // mSystemPresets was filled in that order, so the id doubles as the list index.
                mSelectedPreset = mSystemPresets.get(id);
                updateEqualaizerParametersUI(mSystemPresets.get(id));
            }
        }

        // After the temporary-layout branch mSelectedPreset is still unset, so the title reads
        // CUSTOM.
        updatePresetTitle();
    }

    private void setup() {
        // Must run before the effect setups, which read slider values and flags from this object.
        this.mAudioSettings = AudioSettings.getInstance();

        mPresetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPresetDialog();
            }
        });

        mCancelPresetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPresetToLast();
            }
        });

        mSavePresetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPreset();
            }
        });

        // With isSelectFromPreset still true, both calls disable their buttons.
        updateReset();
        updateSave();

        // The switch is set from the saved flag before its listener is attached, so this does not
        // trigger a write.
        if (mAudioSettings.isEqualizerIsEnabled()) {
            mSwitchEqualizer.setChecked(true);
        } else {
            mSwitchEqualizer.setChecked(false);
        }

        mSwitchEqualizer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mEqualizer != null) {
                    mEqualizer.setEnabled(isChecked);
                    mAudioSettings.setEqualizerIsEnabled(isChecked);
                    mAudioSettings.saveAsync();
                }
            }
        });
        // Slider heights depend on the box's measured height, which exists only after layout, so
        // sizing waits for the first global layout pass.
        mEqualaizerBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // gets called after layout has been done,
                // so the height of the box is known here
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself so sizing happens once; API levels below Jelly
                    // Bean only have the older method name.
                    mEqualaizerBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mEqualaizerBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                Log.d(TAG, "mEqualaizerBox = " + mEqualaizerBox.getHeight());
                // The usable height is the box height minus 36 dp, so a 600 px box at density 2
                // gives 600 - 72 = 528 px.
                updateSeekBarHeight(mEqualaizerBox.getHeight() - DisplayUtils.dpToPx(36));
            }
        });
    }

    /**
     * Gives every slider and every scale the same pixel height so the scale labels line up with
     * the slider travel.
     */
    private void updateSeekBarHeight(int height) {
        for (VerticalSeekBar verticalSeekBar : mVerticalSeekBarMap.values()) {
            if (verticalSeekBar != null) {
                Log.d(TAG, "mEqualaizerBox = " + "updateSeekBarHeight ");
                verticalSeekBar.getLayoutParams().height = height;
                verticalSeekBar.invalidate();
            }
        }
        for (RelativeLayout scale : mSeekScaleMap.values()) {
            if (scale != null) {
                Log.d(TAG, "mEqualaizerBox = " + "updateSeekBarHeight ");
                scale.getLayoutParams().height = height;
                scale.invalidate();
            }
        }
    }

    /**
     * Only asks for a name; the preset itself is written in onSelected.
     */
    private void saveCurrentPreset() {

        SavePresetDialogFragment dialogFragment = new SavePresetDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        setTopMarginToolbar(mToolbar);
        addBackToolbar(mToolbar);
    }

    private void bind() {
        this.mToolbar = findViewById(R.id.toolbar);
        this.mEqualaizerBox = findViewById(R.id.equalizer_box);
        this.mPresetTv = findViewById(R.id.selected_preset);
        this.mCancelPresetTv = findViewById(R.id.cancel_preset);
        this.mSavePresetTv = findViewById(R.id.save_preset);
        this.mSwitchEqualizer = findViewById(R.id.switch_equalizer);
        this.mSeekBoostBass = findViewById(R.id.sb_bass_boost);
        this.mSeekVirtualizer = findViewById(R.id.sb_virtualizer);
    }

    private HashMap<Short, RelativeLayout> mSeekScaleMap;

    /**
     * Builds one band item per equalizer band, then lists the device's system presets and loads
     * the custom ones.
     */
    private void setupEqualizer() {
        if (QApplication.audioSessionID == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            mediaPlayer.release();
        } else {
            mEqualizer = new Equalizer(0, QApplication.audioSessionID);
        }
        int numberOfBands = mEqualizer.getNumberOfBands();

        Log.d(TAG, "numberOfBands = " + numberOfBands + " audioSessionID = " + QApplication.audioSessionID);
        Log.d(TAG, "BandLevelRange = " + mEqualizer.getBandLevelRange()[0]);
        Log.d(TAG, "BandLevelRange = " + mEqualizer.getBandLevelRange()[1]);

        mLowEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];
        mUpperEqualizerBandLevel = mEqualizer.getBandLevelRange()[1];
        // The box is emptied first so band items are not added twice.
        mEqualaizerBox.removeAllViews();

        mVerticalSeekBarMap = new HashMap<>();
        mSeekScaleMap = new HashMap<>();
        for (short i = 0; i < numberOfBands; i++) {
            View equalaizerView = LayoutInflater.from(this).inflate(R.layout.item_equalizer, null);
            TextView name_equalizer = equalaizerView.findViewById(R.id.name_equalizer);
            VerticalSeekBar seekBar = equalaizerView.findViewById(R.id.seek_bar);
            RelativeLayout seekScale = equalaizerView.findViewById(R.id.seek_scale);
            // getCenterFreq reports milliHertz, so this gives Hz; values over 1000 Hz are shown in
            // kHz, so 14000000 mHz becomes 14000 Hz and the label "14.0K".
            int freq = mEqualizer.getCenterFreq(i) / 1000;
            if(freq > 1000) {
                name_equalizer.setText(String.valueOf(freq / 1000F + "K"));
            } else {
                name_equalizer.setText(String.valueOf(freq));
            }
            // The slider spans the whole level range, so its maximum is upper minus lower bound.
            seekBar.setMax(mUpperEqualizerBandLevel - mLowEqualizerBandLevel);
            // progress is counted from the lowest band level
            seekBar.setProgress(mEqualizer.getBandLevel(i) - mLowEqualizerBandLevel);
            seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            // The short index is boxed as a Short, which the shared listener casts back.
            seekBar.setTag(i);

            TextView mMaxBandTv = equalaizerView.findViewById(R.id.max_band);
            TextView mMiddleBandTv = equalaizerView.findViewById(R.id.middle_band);
            TextView mMinBandTv = equalaizerView.findViewById(R.id.min_band);
            // Millibels divided by 100 give decibels, so an upper bound of 1500 shows as 15 with
            // the dB suffix.
            mMaxBandTv.setText(String.valueOf(mUpperEqualizerBandLevel / 100) + getString(R.string.dB));
            mMiddleBandTv.setText(String.valueOf(0));
            mMinBandTv.setText(String.valueOf(mLowEqualizerBandLevel / 100) + getString(R.string.dB));

            mVerticalSeekBarMap.put(i, seekBar);
            mSeekScaleMap.put(i, seekScale);

            // Zero width with weight 1 splits the box evenly among the bands.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1f;
            Log.d(TAG, "mEqualaizerBox = " + "add ");
            mEqualaizerBox.addView(equalaizerView, lp);
        }

        /*
         * Presents
         */
        short numberOfPresets = mEqualizer.getNumberOfPresets();
        for (short i = 0; i < numberOfPresets; i++) {
            Log.d(TAG, "presents = " + mEqualizer.getPresetName(i));
            Preset preset = new Preset();
            preset.realmSet$name(mEqualizer.getPresetName(i));
            // A system preset's id is its index, as usePreset expects.
            preset.realmSet$id(i);
            mSystemPresets.add(preset);
        }

        /*
         * Custom presents
         */
        reloadCustomPresets();
    }

    /**
     * Shared by all band sliders; it does not check fromUser, which is why updateEqualizerUI
     * detaches it during programmatic updates.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Short id = (Short) seekBar.getTag();
            Log.d(TAG, "onProgressChanged = " + fromUser + " id " + id + " " + (mLowEqualizerBandLevel + progress));
            if (mEqualizer != null) {
                try {
                    // Converts progress back to millibels, e.g. progress 1800 with a lower bound
                    // of -1500 sets 300 mB.
                    mEqualizer.setBandLevel(id, (short) (mLowEqualizerBandLevel + progress));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any slider change marks the bands as hand-set, enabling reset and save and retitling
            // the preset Custom.
            isSelectFromPreset = false;
            updateReset();
            updateSave();
            Gson gson = new Gson();
            // The current slider layout is kept as JSON so restoreEqualizer brings it back next
            // time instead of the stored preset.
            mAudioSettings.setTempEqualizer(gson.toJson(equalizerToData()));
            saveAudioSettingsDelay();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The dialog lists system presets first, then custom ones.
     */
    private void showPresetDialog() {
        List<Preset> presetsList = new ArrayList<>();
        presetsList.addAll(mSystemPresets);
        presetsList.addAll(mCustomPresets);
        PresetsListDialog dialog = PresetsListDialog.getInstance();
        dialog.setData(presetsList);
        dialog.setPresetListener(new PresetsListDialog.IPresetListener<Preset>() {
            @Override
            public void onPresetSelected(Preset item) {
                // Picking a preset applies it, clears any hand-set layout and stores the choice
                // through updatePreset.
                mSelectedPreset = item;
                isSelectFromPreset = true;
                updatePreset();
            }

            @Override
            public void onPresetDelete(Preset item) {
                // The deleted preset is no longer offered; when it is the one in use, the device's
                // first preset takes its place.
                mCustomPresets.remove(item);
                if (mAudioSettings.isEqualizerIsCustom() && mAudioSettings.getEqualizerID() == item.getDbId()) {
                    mSelectedPreset = mSystemPresets.get(0);
                    updatePreset();
                }
            }

            @Override
            public void onDialogClosed() {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Applies mSelectedPreset, drops the temporary layout and records which preset is in use:
     * custom ones by dbId with the custom flag true, system ones by index.
     */
    private void updatePreset() {
        if (mSelectedPreset != null) {
            updatePresetTitle();
            Log.d(TAG, "restoreEqualizer updatePreset " + mSelectedPreset);

            updateEqualaizerParametersUI(mSelectedPreset);
            resetTempEqualizer();
            Log.d(TAG, "restoreEqualizer SAVE");
            mAudioSettings.setEqualizerIsCustom(mSelectedPreset.isCustom());
            if (mSelectedPreset.isCustom())
                mAudioSettings.setEqualizerID((short) mSelectedPreset.getDbId());
            else
                mAudioSettings.setEqualizerID(mSelectedPreset.getId());
            // All the setters above are written by one debounced save.
            saveAudioSettingsDelay();
        }

    }

    /**
     * The title shows the selected preset's name, or CUSTOM when none is known.
     */
    private void updatePresetTitle() {
        if (mSelectedPreset != null) {
            mPresetTv.setText(mSelectedPreset.getName());
        } else {
            mPresetTv.setText("CUSTOM");
        }
    }

    /**
     * Sets the flag before applying so updateReset and updateSave disable their buttons
     * afterwards.
     */
    private void updateEqualaizerParametersUI(Preset preset) {
        if (mEqualizer != null) {
            Log.d(TAG, "restoreEqualizer updateEqualaizerParametersUI");
            Log.d(TAG, "updateEqualaizerParametersUI" + "-----------------------------");
            isSelectFromPreset = true;
            if (preset != null) {
                if (preset.isCustom()) {
                    Log.d(TAG, "preset CUSTOM data: " + preset.realmGet$data());
                    Gson gson = new Gson();

                    // A custom preset stores its band levels as the same JSON array used for the
                    // temporary layout.
                    EqualizerData[] equalizerData = gson.fromJson(preset.realmGet$data(), EqualizerData[].class);
                    Equalizer.Settings settings = equalizerDataToSetting(equalizerData);

                    Log.d(TAG, "preset CUSTOM data: " + preset.realmGet$data());
                    Log.d(TAG, "preset CUSTOM set settings " + settings.bandLevels);

                    settings.numBands = (short) equalizerData.length;
                    mEqualizer.setEnabled(mSwitchEqualizer.isChecked());
                    // The levels are set both as a whole Settings object and band by band below.
                    mEqualizer.setProperties(settings);

                    for (int i = 0; i < equalizerData.length; i++) {
                        mEqualizer.setBandLevel((short) i, equalizerData[i].level);
                    }
                    Log.d(TAG, "preset CUSTOM set settings " + mEqualizer.getProperties());
                    Log.d(TAG, "restoreEqualizer CUSTOM set properties " + settings);
                    Log.d(TAG, "restoreEqualizer CUSTOM set settings " + mEqualizer.getProperties());
                    updateEqualizerUI();

                } else {


                    Log.d(TAG, "preset CUSTOM set by usePreset");

                    try {
                        mEqualizer.setEnabled(mSwitchEqualizer.isChecked());

                        // A system preset is applied by index; if the effect rejects it, the
                        // exception is swallowed and the bands stay as they were.
                        mEqualizer.usePreset(preset.getId());
                        Log.d(TAG, "restoreEqualizer 2 ");
                        updateEqualizerUI();
                    } catch (UnsupportedOperationException ex) {
                    }
                }
            }
            updateReset();
            updateSave();
        }
    }


    /**
     * When the bands were hand-set, saving becomes possible and the title changes to Custom.
     */
    private void updateSave() {
        if (isSelectFromPreset) {
            mSavePresetTv.setEnabled(false);
        } else {
            mSavePresetTv.setEnabled(true);
            updateCustomPreset();
        }
    }

    /**
     * Reset is offered only when the bands differ from the applied preset.
     */
    private void updateReset() {
        if (isSelectFromPreset) {
            mCancelPresetTv.setEnabled(false);
            Log.d(TAG, "updateReset setEnabled = false");
        } else {
            mCancelPresetTv.setEnabled(true);
            Log.d(TAG, "updateReset setEnabled = true");
            updateCustomPreset();
        }
    }

    /**
     * Reapplying the selected preset discards slider changes made since it was chosen.
     */
    private void cancelPresetToLast() {
        if (mSelectedPreset != null) {
            Log.d(TAG, "restoreEqualizer cancelPresetToLast");
            updatePreset();
            resetTempEqualizer();
        }
    }

    /**
     * A null temporary layout makes restoreEqualizer fall back to the stored preset id.
     */
    private void resetTempEqualizer() {
        mAudioSettings.setTempEqualizer(null);
        saveAudioSettingsDelay();
    }

    private void updateCustomPreset() {
        mPresetTv.setText("Custom");
    }

    /**
     * Saves the current slider positions as a new custom preset named item and makes it the
     * selected one.
     */
    @Override
    public void onSelected(String item) {
        resetTempEqualizer();
        Preset preset;
        Realm realm = Realm.getDefaultInstance();
        // The new dbId follows the largest stored one: with presets 1 and 3 stored, the new one
        // gets 4.
        Number maxID = realm.where(Preset.class).max("dbId");
        // An empty table gives null, so the first preset gets dbId 1.
        long nextID = maxID == null ? 1 : maxID.longValue() + 1;

        Log.d(TAG, "PRESET SAVE preset item = " + item + " nextID: " + nextID);

        if (mSelectedPreset != null) {
            Log.d(TAG, "PRESET SAVE preset id = : " + mSelectedPreset.getId() + " item = " + item);
            if (!mSelectedPreset.isCustom()) {
                realm.beginTransaction();
                preset = new Preset();
                preset.setDbId(nextID);
                preset.setCustom(true);
                preset.setName(item);
                Gson gson = new Gson();

                preset.setData(gson.toJson(equalizerToData()));
                // The dbId is new, so this inserts a row rather than replacing one.
                realm.copyToRealmOrUpdate(preset);
                realm.commitTransaction();
            } else {
                realm.beginTransaction();
                preset = new Preset();
                preset.setDbId(nextID);
                preset.setCustom(true);
                preset.setName(item);
                Gson gson = new Gson();

                preset.setData(gson.toJson(equalizerToData()));
                realm.copyToRealmOrUpdate(preset);
                realm.commitTransaction();
            }
        } else {
            realm.beginTransaction();
            preset = new Preset();

            preset.setDbId(nextID);
            preset.setCustom(true);
            preset.setName(item);
            Gson gson = new Gson();

            preset.setData(gson.toJson(equalizerToData()));
            realm.copyToRealmOrUpdate(preset);
            realm.commitTransaction();
        }
        // Reloaded so the next preset dialog lists the new preset.
        reloadCustomPresets();
        realm.close();
        // Making the new preset selected lets updatePreset record its dbId with the custom flag
        // and reapply its levels.
        mSelectedPreset = preset;


        updatePreset();
    }

    /**
     * Replaces mCustomPresets with every Preset row stored in Realm.
     */
    private void reloadCustomPresets() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Preset> presetsCustom = realm.where(Preset.class).findAll();
        mCustomPresets.clear();
        mCustomPresets.addAll(presetsCustom);
        realm.close();
    }

    @Override
    public void onDialogClosed() {

    }

    /**
     * Reads the sliders, not the effect, so what is stored matches what the screen shows; a band
     * with no slider leaves a null entry.
     */
    private EqualizerData[] equalizerToData() {
        int numberOfBands = mEqualizer.getNumberOfBands();
        EqualizerData[] data = new EqualizerData[numberOfBands];
        for (short i = 0; i < numberOfBands; i++) {
            VerticalSeekBar seekBar = mVerticalSeekBarMap.get(i);
            if (seekBar != null) {
                int progress = seekBar.getProgress();
                short bandLevel = (short) (mLowEqualizerBandLevel + progress);
                data[i] = new EqualizerData(bandLevel);
            }
        }
        return data;
    }

    /**
     * Handles only the delayed save posted by saveAudioSettingsDelay.
     */
    private Handler handlerAudioSettings = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mAudioSettings != null) {
                mAudioSettings.saveAsync();
            }
        }
    };

    /**
     * Removes any pending save before posting a new one, so a burst of slider moves gives one
     * saveAsync 500 ms after the last move: moves at 0, 100 and 300 ms save once at 800 ms.
     */
    public void saveAudioSettingsDelay() {
        handlerAudioSettings.obtainMessage();
        handlerAudioSettings.removeMessages(1);
        handlerAudioSettings.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Builds Settings with only numBands and bandLevels filled; entries -300, 0 and 600 give
     * numBands 3 and bandLevels {-300, 0, 600}.
     */
    private Equalizer.Settings equalizerDataToSetting(EqualizerData[] equalizerData) {
        Equalizer.Settings settings = new Equalizer.Settings();
        settings.numBands = (short) equalizerData.length;
        short bandLevels[] = new short[settings.numBands];
        for (int i = 0; i < equalizerData.length; i++) {
            bandLevels[i] = equalizerData[i].level;
        }
        settings.bandLevels = bandLevels;
        return settings;
    }

    /**
     * The listener is detached around each setProgress so redrawing does not write back to the
     * effect, clear isSelectFromPreset or store a temporary layout.
     */
    private void updateEqualizerUI() {
            int numberOfBands = mEqualizer.getNumberOfBands();
            for (short i = 0; i < numberOfBands; i++) {
                VerticalSeekBar seekBar = mVerticalSeekBarMap.get(i);
                if (seekBar != null) {
                    seekBar.setOnSeekBarChangeListener(null);
                    Log.d(TAG, "restoreEqualizer band=" + i + " bandLevel=" + mEqualizer.getBandLevel(i) + " " + mLowEqualizerBandLevel);
                    // Levels are shifted by the lower bound to get progress, e.g. 0 mB with a
                    // lower bound of -1500 gives 1500.
                    seekBar.setProgress(mEqualizer.getBandLevel(i) - mLowEqualizerBandLevel);
                    seekBar.updateThumb();
                    seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
                }
            }
    }
}
