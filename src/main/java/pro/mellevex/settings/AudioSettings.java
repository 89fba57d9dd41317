/*
 * Holds the equalizer and bass options and stores them in the main preferences as one Gson JSON
 * string under "audio_settings". getInstance and load parse a new object from storage on each call
 * and fall back to defaults when nothing is stored. The setters change memory only, so the caller
 * must call save or saveAsync to keep a change.
 */
package pro.mellevex.settings;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import pro.mellevex.QApplication;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.others.utils.app.Pref;

public class AudioSettings {
    private static final String TAG = AudioSettings.class.getSimpleName();
    public static final String AUDIO_SETTING = "audio_settings";

    // ---------
    // Audio
    // ---------
    private boolean equalizerIsEnabled = false;
    private boolean equalizerIsCustom = false;
    /**
     * The short fields default to 0 and keep Java short range through the JSON round trip.
     */
    private short equalizerID = 0;
    private short bassVirtualizeValue = 0;
    private short bassBoostValue = 0;
    /**
     * Stored as a plain string field inside the JSON, with no parsing here, and it stays null
     * until it is set.
     */
    private String tempEqualizer;

    /**
     * Each call replaces mInstance with a newly loaded object, so an unsaved change on an earlier
     * instance is not carried over.
     */
    public static AudioSettings getInstance() {
        mInstance = load();
        return mInstance;
    }

    public static AudioSettings load() {
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        String data = pref.getString(AudioSettings.AUDIO_SETTING, null);

        Gson gson = new Gson();
        // A null stored string makes Gson return null, and that case is replaced by an object
        // holding the field defaults.
        AudioSettings settings = gson.fromJson(data, AudioSettings.class);
        if (settings == null) {
            settings = new AudioSettings();
        }
        return settings;
    }

    public void save() {
        Gson gson = new Gson();
        // Static fields such as TAG and mInstance are not written by Gson, so only the six
        // instance fields are saved.
        String data = gson.toJson(this);
        Log.d(TAG, "save data = " + data);

        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        pref.saveString(AUDIO_SETTING, data);
    }

    /**
     * Serialization happens on the background thread, so any changes made before the task runs are
     * saved too.
     */
    public void saveAsync() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                save();
                return null;
            }

        }.execute();
    }

    public boolean isEqualizerIsEnabled() {
        return equalizerIsEnabled;
    }

    public void setEqualizerIsEnabled(boolean equalizerIsEnabled) {
        this.equalizerIsEnabled = equalizerIsEnabled;
    }

    public boolean isEqualizerIsCustom() {
        return equalizerIsCustom;
    }

    public void setEqualizerIsCustom(boolean equalizerIsCustom) {
        this.equalizerIsCustom = equalizerIsCustom;
    }

    public short getEqualizerID() {
        return equalizerID;
    }

    public void setEqualizerID(short equalizerID) {
        this.equalizerID = equalizerID;
    }

    public short getBassVirtualizeValue() {
        return bassVirtualizeValue;
    }

    public void setBassVirtualizeValue(short bassVirtualizeValue) {
        this.bassVirtualizeValue = bassVirtualizeValue;
    }

    public short getBassBoostValue() {
        return bassBoostValue;
    }

    public void setBassBoostValue(short bassBoostValue) {
        this.bassBoostValue = bassBoostValue;
    }

    public void setTempEqualizer(String tempEqualizer) {
        this.tempEqualizer = tempEqualizer;
    }

    public String getTempEqualizer() {
        return tempEqualizer;
    }

    private static AudioSettings mInstance;

}
