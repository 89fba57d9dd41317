/*
 * Runs the equalizer screen: it attaches an Equalizer, a BassBoost and a Virtualizer to the app's
 * audio session, shows one vertical bar per equalizer band plus bass and virtualizer sliders, and
 * keeps all of them in step with AudioSettings. onCreateView binds the views, then runs setup,
 * setupEqualizer, setupBoostBass and setupVirtualizer in that order, and the last of these ends in
 * restoreEqualizer. restoreEqualizer reapplies either unsaved band edits kept as JSON or the saved
 * system or Realm custom preset. Moving a band bar marks the state as edited and stores the bar
 * levels as temporary JSON, while picking a preset or saving one through onSelected clears that
 * JSON and records the preset's id. Slider and preset changes are written through the debounced
 * saveAudioSettingsDelay, but the on/off switch saves at once.
 */
package pro.mellevex.new_ui.fragments;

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
import android.support.v4.app.Fragment;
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
import pro.mellevex.new_ui.equalizer.EqualizerData;
import pro.mellevex.new_ui.equalizer.EqualizerSettingsActivity;
import pro.mellevex.new_ui.equalizer.ISelectableDialogListener;
import pro.mellevex.new_ui.equalizer.Preset;
import pro.mellevex.new_ui.equalizer.PresetsListDialog;
import pro.mellevex.new_ui.equalizer.SavePresetDialogFragment;
import pro.mellevex.new_ui.widgets.VerticalSeekBar;
import pro.mellevex.others.utils.DisplayUtils;
import pro.mellevex.settings.AudioSettings;

/**
 * Implements ISelectableDialogListener<String>, whose onSelected stores a new custom preset under
 * the String it receives.
 */
public class EQFragment extends Fragment implements ISelectableDialogListener<String> {
    /**
     * Both effects are created again in each onCreateView and released in onDestroyView.
     */
    BassBoost mBassBoost;
    Virtualizer mVirtualizer;
    private static final String TAG = "EqualizerSettings";
    /**
     * Built by setupEqualizer with each preset's id equal to its index, so a stored system
     * EqualizerID can be used directly as an index into this list.
     */
    private List<Preset> mSystemPresets = new ArrayList<>();
    /**
     * Holds every Preset row read from Realm; reloadCustomPresets replaces its contents.
     */
    private List<Preset> mCustomPresets = new ArrayList<>();
    /**
     * Both maps are keyed by band index, and each bar also carries that index as its tag.
     */
    private HashMap<Short, VerticalSeekBar> mVerticalSeekBarMap;
    private HashMap<Short, RelativeLayout> mSeekScaleMap;

    private Equalizer mEqualizer;
    /**
     * The preset last applied; when it is null the title shows "CUSTOM".
     */
    private Preset mSelectedPreset;
    private SeekBar mSeekBoostBass;
    private SeekBar mSeekVirtualizer;
    private TextView mPresetTv;
    private TextView mCancelPresetTv;
    private TextView mSavePresetTv;
    private LinearLayout mEqualaizerBox;
    private Toolbar mToolbar;
    /**
     * The equalizer's supported band level range, in millibels. A bar's progress is a level minus
     * the low bound.
     */
    private short mLowEqualizerBandLevel;
    private short mUpperEqualizerBandLevel;
    private SwitchCompat mSwitchEqualizer;
    /**
     * True while the bars match the applied preset. Any band bar change sets it to false, which
     * enables the cancel and save controls.
     */
    private boolean isSelectFromPreset = true;
    private AudioSettings mAudioSettings;


    /**
     * Starts EqualizerSettingsActivity; it does not show this fragment directly.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, EqualizerSettingsActivity.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eq, container, false);
        // bind must run first because every setup step below reads the bound views.
        bind(v);
        setupToolbar();

        // set up equalizer
            setup();
            setupEqualizer();

            setupBoostBass();

            setupVirtualizer();

            if (mEqualizer != null && mEqualizer.getCurrentPreset() >= 0) {
                Log.d(TAG, "current mEqualizer.getCurrentPreset = " + mEqualizer.getCurrentPreset());
            }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The effects made with the view go with it; the next onCreateView makes new ones. The
        // virtualizer is null where the device lacks it.
        mEqualizer.release();
        mBassBoost.release();
        if (mVirtualizer != null) mVirtualizer.release();
    }

    /**
     * Attaches a BassBoost to QApplication.audioSessionID. When that id is 0, it borrows the
     * session id of a throwaway MediaPlayer, and if that is also 0 it uses session 1.
     */
    private void setupBoostBass() {
        if (QApplication.audioSessionID == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            if (mediaPlayer.getAudioSessionId() != 0) {
                mBassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            } else {
                mBassBoost = new BassBoost(0, 1);

            }
            // The MediaPlayer exists only to supply a session id, so it is released at once; the
            // effect keeps using the id.
            mediaPlayer.release();
        } else {
            mBassBoost = new BassBoost(0, QApplication.audioSessionID);
            Log.d(TAG, "restoreEqualizer2 -------------------------------- AudioSessionId = " + QApplication.audioSessionID);
        }
        Log.d(TAG, "mBassBoost = " + mBassBoost.getRoundedStrength() + " " + mBassBoost.getStrengthSupported());
        mBassBoost.setEnabled(true);
        // BassBoost.setStrength takes values from 0 to 1000, so slider progress maps one to one
        // onto strength.
        mSeekBoostBass.setMax(1000);
        mSeekBoostBass.setProgress(mAudioSettings.getBassBoostValue());
        mSeekBoostBass.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the effect. The saved value is placed by setProgress
                // before this listener is attached, so restoring it does not write it back.
                if (fromUser) {
                    try {
                        mBassBoost.setStrength((short) progress);
                        mAudioSettings.setBassBoostValue((short) progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The save is scheduled even when setStrength throws; in that case
                    // setBassBoostValue was skipped, so the save stores the previous value.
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
     * Creates the Virtualizer with the same session choice as setupBoostBass. Any exception inside
     * the try leaves the slider unwired and may leave mVirtualizer null, but restoreEqualizer
     * below still runs.
     */
    private void setupVirtualizer() {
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
        // restoreEqualizer runs here, after setupEqualizer has filled mSystemPresets and the band
        // bars and after setup has set mSwitchEqualizer; onCreateView must keep this order.
        restoreEqualizer();

    }


    /**
     * Reapplies the last state. A non-null temp JSON means band edits that were never saved as a
     * preset, so those levels win. Otherwise it applies the stored preset: a custom one looked up
     * in Realm by dbId, or a system one by index.
     */
    private void restoreEqualizer() {
        String tempEqualizer = mAudioSettings.getTempEqualizer();
        Log.d(TAG, "restoreEqualizer --------------------------------");
        Log.d(TAG, "restoreEqualizer tempEqualizer = " + tempEqualizer);
        if (tempEqualizer != null) {
            Gson gson = new Gson();
            // The JSON is an array of EqualizerData with one entry per band, in band index order,
            // as written by equalizerToData.
            EqualizerData[] equalizerData = gson.fromJson(tempEqualizer, EqualizerData[].class);
            Equalizer.Settings settings = equalizerDataToSetting(equalizerData);

            mEqualizer.setEnabled(mSwitchEqualizer.isChecked());
            mEqualizer.setProperties(settings);
            // After setProperties, each band level is also set one by one from the same array.
            for (int i = 0; i < equalizerData.length; i++) {
                mEqualizer.setBandLevel((short) i, equalizerData[i].level);
            }

            Log.d(TAG, "restoreEqualizer settings = " + settings);
            // Moves the bars to the effect's levels without firing the band listener, so the temp
            // JSON is not rewritten.
            updateEqualizerUI();
        } else {


            Log.d(TAG, "restoreEqualizer isEqualizerIsCustom = " + mAudioSettings.isEqualizerIsCustom());
            // The stored ID is a Realm dbId when the custom flag is set, and a system preset index
            // otherwise; updatePreset writes both in that pairing.
            if (mAudioSettings.isEqualizerIsCustom()) {
                int id = mAudioSettings.getEqualizerID();
                Realm realm = Realm.getDefaultInstance();
                Preset preset = realm.where(Preset.class).equalTo("dbId", id).findFirst();
                mSelectedPreset = preset;
                realm.close();
                updateEqualaizerParametersUI(preset);
            } else {
                int id = mAudioSettings.getEqualizerID();
                Log.d(TAG, "restoreEqualizer restoreEqualizer from System");

                // Relies on mSystemPresets already being filled by setupEqualizer, with id equal
                // to index.
                mSelectedPreset = mSystemPresets.get(id);
                updateEqualaizerParametersUI(mSystemPresets.get(id));
            }
        }
        updatePresetTitle();
    }

    /**
     * Wires the preset title, cancel and save controls, sets the enable switch from AudioSettings,
     * and sizes the band bars once the box has been laid out.
     */
    private void setup() {
        mAudioSettings = AudioSettings.getInstance();

        mPresetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open popup window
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
        // isSelectFromPreset starts true, so both calls disable cancel and save until a band is
        // moved.
        updateReset();
        updateSave();


        // The switch is set before its listener is attached, so restoring the stored state neither
        // touches the effect nor saves again.
        if (mAudioSettings.isEqualizerIsEnabled()) {
            mSwitchEqualizer.setChecked(true);
        } else {
            mSwitchEqualizer.setChecked(false);
        }
        mSwitchEqualizer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch enables or disables only the Equalizer; the bass boost and
                // virtualizer stay enabled.
                if (mEqualizer != null) {
                    mEqualizer.setEnabled(isChecked);
                    mAudioSettings.setEqualizerIsEnabled(isChecked);
                    mAudioSettings.saveAsync();
                }
            }
        });

        // The box height is known only after layout, so bar heights are set in a one-shot global
        // layout listener. By then setupEqualizer has filled the bar maps.
        mEqualaizerBox.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so later layouts do not
                        // resize the bars again. removeOnGlobalLayoutListener exists only from
                        // Jelly Bean onward.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            mEqualaizerBox.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        else
                            mEqualaizerBox.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                        Log.d(TAG, "mEqualaizerBox = " + mEqualaizerBox.getHeight());
                        // The bars get the box height minus 36 dp, converted to pixels for the
                        // device density.
                        updateSeekBarHeight(mEqualaizerBox.getHeight() - DisplayUtils.dpToPx(36));


                    }

                });

    }

    /**
     * Gives every band bar and its scale the same height so the scale marks line up with the bar
     * travel.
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
     * Only shows SavePresetDialogFragment as a child of this fragment; onSelected is what stores a
     * preset.
     */
    private void saveCurrentPreset() {
        SavePresetDialogFragment dialogFragment = new SavePresetDialogFragment();
        dialogFragment.show(getChildFragmentManager(), "");

    }

    private void setupToolbar() {

    }

    private void bind(View v) {
        mToolbar = v.findViewById(R.id.toolbar);
        mEqualaizerBox = v.findViewById(R.id.equalizer_box);
        mPresetTv = v.findViewById(R.id.selected_preset);
        mCancelPresetTv = v.findViewById(R.id.cancel_preset);
        mSavePresetTv = v.findViewById(R.id.save_preset);
        mSwitchEqualizer = v.findViewById(R.id.switch_equalizer);

        mSeekBoostBass = v.findViewById(R.id.sb_bass_boost);
        mSeekVirtualizer = v.findViewById(R.id.sb_virtualizer);
    }


    /**
     * Creates the Equalizer on the app session, or on a throwaway MediaPlayer's session when the
     * app id is 0. It then builds one bar per band and the system preset list, and loads the
     * custom presets.
     */
    private void setupEqualizer() {
        if (QApplication.audioSessionID == 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            // Unlike the other two effects, this uses the MediaPlayer's session id as is, with no
            // fallback to 1.
            mEqualizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            mediaPlayer.release();
        } else {
            mEqualizer = new Equalizer(0, QApplication.audioSessionID);
        }

        short numberOfBands = mEqualizer.getNumberOfBands();

        Log.d(TAG, "numberOfBands = " + numberOfBands + " audioSessionID = " + QApplication.audioSessionID);

        Log.d(TAG, "BandLevelRange = " + mEqualizer.getBandLevelRange()[0]);
        Log.d(TAG, "BandLevelRange = " + mEqualizer.getBandLevelRange()[1]);

        // These bounds are cached because every conversion between bar progress and band level
        // depends on them.
        mLowEqualizerBandLevel = mEqualizer.getBandLevelRange()[0];
        mUpperEqualizerBandLevel = mEqualizer.getBandLevelRange()[1];

        // Clearing the box and the maps keeps bars from piling up when the view is created again.
        mEqualaizerBox.removeAllViews();
        mVerticalSeekBarMap = new HashMap<>();
        mSeekScaleMap = new HashMap<>();

        for (short i = 0; i < numberOfBands; i++) {
            View equalaizerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_equalizer, null);
            TextView name_equalizer = equalaizerView.findViewById(R.id.name_equalizer);

            VerticalSeekBar seekBar = equalaizerView.findViewById(R.id.seek_bar);
            RelativeLayout seekScale = equalaizerView.findViewById(R.id.seek_scale);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
            // 14000000 becomes 14000 Hz and shows as "14.0K", while 60000 shows as "60".
            int freq = mEqualizer.getCenterFreq(i) / 1000;
            if (freq > 1000) {
                name_equalizer.setText(String.valueOf(freq / 1000f + "K"));
            } else {
                name_equalizer.setText(String.valueOf(freq));
            }
            // The bar covers the whole level range. With a range of -1500 to 1500, max is 3000 and
            // a level of 0 sits at progress 1500.
            seekBar.setMax(-mLowEqualizerBandLevel + mUpperEqualizerBandLevel);
            // progress is the band level offset from the lowest supported level
            seekBar.setProgress(mEqualizer.getBandLevel(i) - mLowEqualizerBandLevel);
            seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            // The tag is the boxed Short band index, and mOnSeekBarChangeListener casts it back to
            // Short.
            seekBar.setTag(i);

            TextView mMaxBandTv = equalaizerView.findViewById(R.id.max_band);
            TextView mMiddleBandTv = equalaizerView.findViewById(R.id.middle_band);
            TextView mMinBandTv = equalaizerView.findViewById(R.id.min_band);

            // Millibels divided by 100 give whole decibels through integer division, so 1500 shows
            // as "15" and -1500 as "-15", each followed by the dB string.
            mMaxBandTv.setText(String.valueOf(mUpperEqualizerBandLevel / 100) + getString(R.string.dB));
            mMiddleBandTv.setText(String.valueOf(0));
            mMinBandTv.setText(String.valueOf(mLowEqualizerBandLevel / 100) + getString(R.string.dB));

            mVerticalSeekBarMap.put(i, seekBar);
            mSeekScaleMap.put(i, seekScale);
            // Width 0 with weight 1 gives every band column an equal share of the box width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            Log.d(TAG, "mEqualaizerBox = " + "add ");


            mEqualaizerBox.addView(equalaizerView, lp);
        }

        short numberOfPresets = mEqualizer.getNumberOfPresets();
        // onCreateView runs again when the view is recreated, so the list is rebuilt.
        mSystemPresets.clear();

        // Each system preset gets the equalizer's preset index as its id, which usePreset later
        // receives.
        for (short i = 0; i < numberOfPresets; i++) {
            Log.d(TAG, "presents = " + mEqualizer.getPresetName(i));
            Preset preset = new Preset();
            preset.realmSet$name(mEqualizer.getPresetName(i));
            preset.realmSet$id(i);
            mSystemPresets.add(preset);

        }

        // Loads the custom presets so the preset dialog can list them after the system ones.
        reloadCustomPresets();

    }

    /**
     * Lists system presets first, then custom ones. Picking one applies it and records it as the
     * selection; delete and close do nothing here.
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
                mSelectedPreset = item;
                // Picking a preset resets the edited state, so cancel and save become disabled
                // again.
                isSelectFromPreset = true;
                updatePreset();

            }

            @Override
            public void onPresetDelete(Preset item) {

            }

            @Override
            public void onDialogClosed() {

            }

        });
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Applies mSelectedPreset, clears any unsaved band edits and stores which preset is active. A
     * custom preset stores its dbId cast to short; a system preset stores its index.
     */
    private void updatePreset() {
        if (mSelectedPreset != null) {
            updatePresetTitle();
            Log.d(TAG, "restoreEqualizer updatePreset " + mSelectedPreset);
            updateEqualaizerParametersUI(mSelectedPreset);
            resetTempEqualizer();
            Log.d(TAG, "restoreEqualizer SAVE");


            mAudioSettings.setEqualizerIsCustom(mSelectedPreset.isCustom());
            if (mSelectedPreset.isCustom()) {
                mAudioSettings.setEqualizerID((short) mSelectedPreset.getDbId());
            } else {
                mAudioSettings.setEqualizerID(mSelectedPreset.getId());
            }
            // The ID and custom flag reach storage only through the debounced save.
            saveAudioSettingsDelay();
        }
    }

    /**
     * Shows the selected preset's name, or "CUSTOM" when none is selected.
     */
    private void updatePresetTitle() {

        if (mSelectedPreset != null) {
            mPresetTv.setText(mSelectedPreset.getName());
        } else {
            mPresetTv.setText("CUSTOM");
        }
    }

    /**
     * Pushes a preset into the Equalizer and the bars. A custom preset's JSON levels are applied
     * through setProperties and then band by band, while a system preset goes through usePreset.
     * Nothing happens when the Equalizer is null.
     */
    private void updateEqualaizerParametersUI(Preset preset) {

        if (mEqualizer != null) {
            Log.d(TAG, "restoreEqualizer updateEqualaizerParametersUI");

            Log.d(TAG, "updateEqualaizerParametersUI-----------------------------");
            // Set before updateReset and updateSave run at the end, so both controls end up
            // disabled.
            isSelectFromPreset = true;

            if (preset != null) {
                if (preset.isCustom()) {

                    Log.d(TAG, "preset CUSTOM data: " + preset.realmGet$data());

                    Gson gson = new Gson();
                    // Custom preset data uses the same JSON array format as the temp equalizer
                    // string.
                    EqualizerData[] equalizerData = gson.fromJson(preset.realmGet$data(), EqualizerData[].class);
                    Equalizer.Settings settings = equalizerDataToSetting(equalizerData);
                    Log.d(TAG, "preset CUSTOM data: " + preset.realmGet$data());
                    Log.d(TAG, "preset CUSTOM set settings " + settings.bandLevels);
                    settings.numBands = (short) equalizerData.length;
                    mEqualizer.setEnabled(mSwitchEqualizer.isChecked());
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

                    // If usePreset throws UnsupportedOperationException, the bars keep their old
                    // positions and the title keeps the preset name.
                    try {
                        mEqualizer.setEnabled(mSwitchEqualizer.isChecked());
                        mEqualizer.usePreset(preset.getId());
                        Log.d(TAG, "restoreEqualizer 2 ");
                        updateEqualizerUI();
                    } catch (UnsupportedOperationException ignore) {

                    }

                }
            }

            updateReset();
            updateSave();
        }
    }

    /**
     * Save is enabled only after a band edit, and in that case the title also switches to
     * "Custom".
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
     * Mirrors updateSave for the cancel control; both follow isSelectFromPreset.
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
     * Reapplies the last selected preset, which discards band edits. Nothing happens when no
     * preset was ever selected.
     */
    private void cancelPresetToLast() {
        if (mSelectedPreset != null) {
            Log.d(TAG, "restoreEqualizer cancelPresetToLast");
            updatePreset();
            resetTempEqualizer();
        }
    }

    /**
     * With the temp JSON set to null, the next restoreEqualizer falls back to the saved preset.
     */
    private void resetTempEqualizer() {
        mAudioSettings.setTempEqualizer(null);
        saveAudioSettingsDelay();

    }

    private void updateCustomPreset() {
        mPresetTv.setText("Custom");


    }

    /**
     * Shared by every band bar. It converts progress back to a level, marks the state as edited
     * and stores a snapshot of all bars as temp JSON. updateEqualizerUI detaches it around
     * programmatic moves.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Short id = (Short) seekBar.getTag();
            Log.d(TAG, "onProgressChanged = " + fromUser + " id " + id + " " + (mLowEqualizerBandLevel + progress));
            if (mEqualizer != null) {
                try {
                    // The level is the low bound plus progress; with a low bound of -1500 and
                    // progress 2100, band id is set to 600 millibels.
                    mEqualizer.setBandLevel(id, (short) (mLowEqualizerBandLevel + progress));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // This runs for every progress change, whether or not it came from the user, so any
            // change attached to this listener counts as an edit.
            isSelectFromPreset = false;
            updateReset();
            updateSave();
            Gson gson = new Gson();
            // The snapshot is read back from the bars, not from the Equalizer, so it holds what
            // the screen shows.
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
     * Bound to the looper of the thread that creates the fragment. Each message that arrives
     * triggers one asynchronous write of AudioSettings.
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
     * Stores the current bar levels as a new custom preset named item with the next free dbId,
     * then selects and applies it. Every branch below builds the same preset.
     */
    @Override
    public void onSelected(String item) {
        resetTempEqualizer();
        Realm realm = Realm.getDefaultInstance();
        Preset preset;
        // The new dbId follows the largest stored one: with presets 1 and 3 stored, the new one
        // gets 4.
        Number maxID = realm.where(Preset.class).max("dbId");
        // max returns null when no Preset rows exist, so the first saved preset gets dbId 1.
        long nextID = maxID == null ? 1 : maxID.longValue() + 1;
        Log.d(TAG, "PRESET SAVE preset item = " + item + " nextID: " + nextID);
        if (mSelectedPreset != null) {
            Log.d(TAG, "PRESET SAVE preset id = : " + mSelectedPreset.getId() + " item = " + item);
            if (mSelectedPreset.isCustom()) {
                realm.beginTransaction();

                preset = new Preset();
                preset.setDbId(nextID);
                preset.setCustom(true);
                preset.setName(item);

                Gson gson = new Gson();
                preset.setData(gson.toJson(equalizerToData()));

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

        // Reloaded so the next preset dialog includes the new preset.
        reloadCustomPresets();
        realm.close();
        // preset is the unmanaged object that was passed to copyToRealmOrUpdate, so it stays
        // readable after realm.close.
        mSelectedPreset = preset;
        updatePreset();

    }

    /**
     * Reads every Preset row, not only those marked custom, and replaces mCustomPresets with them.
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
     * Builds one EqualizerData per band from the bar positions. A band with no bar in the map
     * leaves a null slot in the array.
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

    // Debounces saving: only the last request within 500 ms triggers a save
    public void saveAudioSettingsDelay() {
        // Removing pending message 1 before posting a new one means that calls at 0 ms and 300 ms
        // produce a single save at 800 ms.
        handlerAudioSettings.obtainMessage();
        handlerAudioSettings.removeMessages(1);
        handlerAudioSettings.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Copies the levels into Equalizer.Settings, with numBands equal to the array length. Other
     * Settings fields keep their defaults.
     */
    private Equalizer.Settings equalizerDataToSetting(EqualizerData[] equalizerData) {
        Equalizer.Settings settings = new Equalizer.Settings();
        settings.numBands = (short) equalizerData.length;
        short[] bandLevels = new short[settings.numBands];
        for (int i = 0; i < equalizerData.length; i++) {
            bandLevels[i] = equalizerData[i].level;
        }
        settings.bandLevels = bandLevels;
        return settings;
    }


    /**
     * Moves each bar to the Equalizer's current band level. For example, with a low bound of
     * -1500, a band at 300 gets progress 1800.
     */
    private void updateEqualizerUI() {
        int numberOfBands = mEqualizer.getNumberOfBands();
        for (short i = 0; i < numberOfBands; i++) {
            VerticalSeekBar seekBar = mVerticalSeekBarMap.get(i);
            if (seekBar != null) {
                // Detaching the listener keeps these programmatic moves from marking the state as
                // edited and rewriting the temp JSON.
                seekBar.setOnSeekBarChangeListener(null);
                Log.d(TAG, "restoreEqualizer band=" + i + " bandLevel=" + mEqualizer.getBandLevel(i) + " " + mLowEqualizerBandLevel);
                seekBar.setProgress(mEqualizer.getBandLevel(i) - mLowEqualizerBandLevel);
                // updateThumb is called after setProgress so the vertical bar redraws its thumb at
                // the new progress.
                seekBar.updateThumb();
                seekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            }
        }
    }

}
