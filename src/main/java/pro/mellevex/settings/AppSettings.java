/*
 * Holds app-wide boolean options and stores them in the main preferences as one Gson JSON string
 * under "app_settings". load reads and parses that string and falls back to an all-false object
 * when nothing is stored, while save writes the whole object back. Only the progress-display
 * setter saves by itself and then posts AppearanceShowProgressChanged. The other setters change
 * memory only, so the caller must call save or saveAsync afterwards.
 */
package pro.mellevex.settings;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.QApplication;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.others.utils.app.Pref;
import pro.mellevex.others.utils.eventbus.AppearanceShowProgressChanged;

public class AppSettings {
    private static final String TAG = AppSettings.class.getSimpleName();
    public static final String APP_SETTING = "app_settings";

    private boolean scanFilesWhenAppLaunch = false;
    private boolean playAfterLaunch = false;
    private boolean playAfterChangeFocus = false;
    private boolean mAppearanceShowProgress = false;

    public boolean isAppearanceShowProgress() {
        return mAppearanceShowProgress;
    }

    /**
     * The value is saved on the calling thread before the event is posted.
     */
    public void setAppearanceShowProgress(boolean appearanceShowProgress) {
        this.mAppearanceShowProgress = appearanceShowProgress;
        save();

        EventBus.getDefault().post(new AppearanceShowProgressChanged());
    }

    /**
     * Each call reads and parses the preferences again and replaces mInstance, so changes made to
     * an earlier returned object are lost here unless they were saved first.
     */
    public static AppSettings getInstance() {
        mInstance = load();
        return mInstance;
    }

    public static AppSettings load() {
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        String data = pref.getString(AppSettings.APP_SETTING, null);

        Gson gson = new Gson();
        // Gson returns null for a null string (nothing stored yet), and that case gets a fresh
        // object with every option false.
        AppSettings settings = gson.fromJson(data, AppSettings.class);
        if (settings == null) {
            settings = new AppSettings();
        }
        return settings;
    }

    public void save() {
        Gson gson = new Gson();
        // Static fields are left out of Gson output, so the JSON holds only the four booleans, for
        // example {"scanFilesWhenAppLaunch":false,"playAfterLaunch":true,...}.
        String data = gson.toJson(this);
        Log.d(TAG, "save data = " + data);

        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        pref.saveString(APP_SETTING, data);
    }

    /**
     * The object is serialized when the background task runs, so changes made before then are
     * included.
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

    public boolean isScanFilesWhenAppLaunch() {
        return scanFilesWhenAppLaunch;
    }

    public void setScanFilesWhenAppLaunch(boolean scanFilesWhenAppLaunch) {
        this.scanFilesWhenAppLaunch = scanFilesWhenAppLaunch;
    }

    public boolean isPlayAfterLaunch() {
        return playAfterLaunch;
    }

    public void setPlayAfterLaunch(boolean playAfterLaunch) {
        this.playAfterLaunch = playAfterLaunch;
    }

    public boolean isPlayAfterChangeFocus() {
        return playAfterChangeFocus;
    }

    public void setPlayAfterChangeFocus(boolean playAfterChangeFocus) {
        this.playAfterChangeFocus = playAfterChangeFocus;
    }

    /**
     * Set only by getInstance or setmInstance; getmInstance returns it without reloading and gives
     * null before either is called.
     */
    private static AppSettings mInstance;
    public static AppSettings getmInstance() {
        return mInstance;
    }

    public static void setmInstance(AppSettings mInstance) {
        AppSettings.mInstance = mInstance;
    }
}
