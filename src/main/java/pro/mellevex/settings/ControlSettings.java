/*
 * Keeps the repeat and shuffle flags as two separate booleans in the main preferences, not as
 * JSON. A new object starts with both false until load is called, and the setters only change
 * memory and return this, so a save or saveAsync must follow.
 */
package pro.mellevex.settings;

import android.os.AsyncTask;
import android.util.Log;

import pro.mellevex.QApplication;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.others.utils.app.Pref;

public class ControlSettings {
    private static final String TAG = ControlSettings.class.getSimpleName();

    public static final String REPEATING = "repeating";
    public static final String SHUFFLE = "shuffle";

    private boolean isRepeating;
    private boolean isShuffle;

    public void load() {
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        // Each key that is absent reads as false.
        isRepeating = pref.getBoolean(REPEATING, false);
        isShuffle = pref.getBoolean(SHUFFLE, false);
        Log.d(TAG,"RepeatingTEST load  "+ isRepeating);
    }

    public void save() {
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        Log.d(TAG,"RepeatingTEST save "+isRepeating);
        pref.saveBoolean(REPEATING, isRepeating);
        pref.saveBoolean(SHUFFLE, isShuffle);
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    /**
     * Returns this for chaining, as in new
     * ControlSettings().setRepeating(true).setShuffle(false).saveAsync().
     */
    public ControlSettings setRepeating(boolean repeating) {
        isRepeating = repeating;
        return this;
    }

    public boolean isShuffle() {
        return isShuffle;
    }

    public ControlSettings setShuffle(boolean shuffle) {
        isShuffle = shuffle;
        return this;
    }

    /**
     * save runs on an AsyncTask background thread and writes the flags as they are when it runs.
     */
    public void saveAsync() {
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                save();
                return null;
            }

        }.execute();
    }
}
