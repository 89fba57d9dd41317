/*
 * Records in the main preferences whether the first launch has been handled. The stored key is
 * false or absent until setFirstLaunch writes true.
 */
package pro.mellevex.settings;

import android.content.Context;

import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.others.utils.app.Pref;

public class GlobalSettings {
    private static final String TAG = GlobalSettings.class.getSimpleName();
    private static final String FIRST_LAUNCH = "first_launch";

    public static boolean isFirstLaunch(Context context) {
        PrefHelper pref = new PrefHelper(context, Pref.MAIN);
        // The check is inverted: the key is absent on a fresh install and reads as false, so this
        // returns true until setFirstLaunch has run.
        return !pref.getBoolean(FIRST_LAUNCH, false);
    }

    public static void setFirstLaunch(Context context) {
        PrefHelper pref = new PrefHelper(context, Pref.MAIN);
        pref.saveBoolean(FIRST_LAUNCH, true);
    }
}
