/*
 * Holds scan options and stores them as one Gson JSON string under "scan_settings" in the main
 * preferences. Each setter schedules a save 500 ms later through a per-instance Handler, so
 * several quick changes end in one background save. getInstance keeps the cached object while its
 * save is still pending and reloads from storage otherwise.
 */
package pro.mellevex.settings;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import pro.mellevex.QApplication;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.others.utils.app.Pref;

public class ScanSettings {
    private static final String TAG = ScanSettings.class.getSimpleName();
    public static final String SCAN_SETTING = "scan_settings";

    private boolean nomedia;
    private boolean less;
    private boolean miss_ogg_oga;
    private boolean clear_db;

    public static ScanSettings getInstance() {
        // While a save is pending, the instance that holds the change is the current one.
        if (mInstance == null || !mInstance.saveHandler.hasMessages(1)) mInstance = load();
        return mInstance;
    }

    public static ScanSettings load() {
        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        String data = pref.getString(SCAN_SETTING, null);
        Log.d(TAG, "load data = " + data);
        Gson gson = new Gson();
        // A null stored string makes Gson return null, and that case gets a new object with all
        // four options false.
        ScanSettings scanSettings = gson.fromJson(data, ScanSettings.class);
        if (scanSettings == null) {
            scanSettings = new ScanSettings();
        }
        return scanSettings;
    }

    public void save() {
        Gson gson = new Gson();
        // Transient and static fields are left out, so only the four option booleans are written.
        String data = gson.toJson(this);
        Log.d(TAG, "save data = " + data);

        PrefHelper pref = new PrefHelper(QApplication.getInstance(), Pref.MAIN);
        pref.saveString(SCAN_SETTING, data);
    }

    /**
     * Runs save on an AsyncTask background thread, and saveDelayed's handler calls it from there.
     */
    public void saveAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "save doInBackground = ");
                save();
                return null;
            }

        }.execute();
    }

    public boolean isNomedia() {
        return nomedia;
    }

    public void setNomedia(boolean nomedia) {
        this.nomedia = nomedia;
        // The save is deferred rather than done right away, and getInstance keeps returning this
        // object until it finishes.
        saveDelayed();
    }

    public boolean isLess() {
        return less;
    }

    public void setLess(boolean less) {
        this.less = less;
        saveDelayed();
    }

    public boolean isMiss_ogg_oga() {
        return miss_ogg_oga;
    }

    public void setMiss_ogg_oga(boolean miss_ogg_oga) {
        this.miss_ogg_oga = miss_ogg_oga;
        saveDelayed();
    }

    public boolean isClear_db() {
        return clear_db;
    }

    public void setClear_db(boolean clear_db) {
        this.clear_db = clear_db;
        Log.d(TAG, "save setClear_db = " + clear_db);
        saveDelayed();
    }

    /**
     * Gson skips this static field, so it is never written into the stored JSON.
     */
    private static transient ScanSettings mInstance;

    public static ScanSettings getmInstance() {
        return mInstance;
    }

    public static void setmInstance(ScanSettings mInstance) {
        ScanSettings.mInstance = mInstance;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the object. Gson
     * skips this transient field and builds objects through the no-argument constructor, so every
     * loaded instance also gets its own handler.
     */
    private transient Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "save setClear_db2 = ");
            saveAsync();
        }
    };

    /**
     * Removing the pending message first restarts the timer. For example, setNomedia at 0 ms and
     * setLess at 200 ms give a single save at 700 ms.
     */
    public void saveDelayed() {
        saveHandler.removeMessages(1);
        saveHandler.sendEmptyMessageDelayed(1, 500);
    }
}
