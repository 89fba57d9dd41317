// Stand-in for io.fabric.sdk.android.Kit from the Fabric SDK (crash reporting), which no registry
// here serves. Only the type is needed: QApplication hands a Crashlytics kit to Fabric.with.
package io.fabric.sdk.android;

/**
 * One component handed to {@link Fabric#with}. The stand-in kits do nothing.
 */
public abstract class Kit {
}
