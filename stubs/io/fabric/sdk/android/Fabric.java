// Stand-in for io.fabric.sdk.android.Fabric from the Fabric SDK (crash reporting), which no
// registry here serves. It keeps the kits it is given and sends nothing anywhere, so the app
// starts without an API key.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Called once from QApplication.onCreate as Fabric.with(this, new Crashlytics()).
 */
public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, Kit... kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    /**
     * Keeps the context and the kits; a second call replaces the first.
     */
    public static Fabric with(Context context, Kit... kits) {
        singleton = new Fabric(context, kits);
        return singleton;
    }
}
