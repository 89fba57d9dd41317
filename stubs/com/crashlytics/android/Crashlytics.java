// Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash reporting kit), which no
// registry here serves. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit QApplication passes to Fabric.with.
 */
public class Crashlytics extends Kit {
}
