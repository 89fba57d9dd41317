/*
 * Checks one runtime permission as soon as it is constructed and reports the outcome through two
 * abstract callbacks that subclasses implement. If the permission is already granted,
 * onFeatureAllowed runs at once, inside the constructor. Otherwise the code may show a rationale
 * toast and then requests the permission. The request result goes to the activity, so the activity
 * must pass onRequestPermissionsResult on to this object before either callback can fire.
 */
package pro.mellevex.others.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public abstract class FeaturePermissionRequester implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * The request code is fixed at 1, so other requests from the same activity that also use 1
     * cannot be told apart here.
     */
    private final int REQUEST_CODE = 1;

    private final String MYLOG = this.getClass().getSimpleName();

    private Activity mActivity;

    private String mPermission;

    private String mRationale;

    public FeaturePermissionRequester( @NonNull Activity activity, @NonNull String permission ){
        mActivity = activity;
        mPermission = permission;
        mRationale = null;
        // Because this runs inside the constructor, a subclass callback can fire before the
        // subclass's own fields are initialised.
        checkAndRequest();
    }

    public FeaturePermissionRequester( @NonNull Activity activity, @NonNull String permission, @NonNull String rationale ){
        mActivity = activity;
        mPermission = permission;
        mRationale = rationale;
        checkAndRequest();
    }


    private void checkAndRequest(){

        int permissionResult = ContextCompat.checkSelfPermission(mActivity, mPermission);

        if( permissionResult == PackageManager.PERMISSION_GRANTED ) {
            onFeatureAllowed();
        }  else {

            // The toast appears only when a rationale was supplied and the system says one should
            // be shown; the permission request is sent either way.
            if( mRationale != null ){
                // Check if we should show an explanation
                if (ActivityCompat.shouldShowRequestPermissionRationale( mActivity, mPermission ) ) {
                    Toast.makeText( mActivity, mRationale, Toast.LENGTH_LONG).show();
                }
            }

            ActivityCompat.requestPermissions( mActivity, new String[]{mPermission}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ( requestCode != REQUEST_CODE ) {
            Log.d(MYLOG, "onRequestPermissionsResult() wrong requestCode");
        } else {

            Log.d(MYLOG, "onRequestPermissionsResult() results: "+grantResults.toString());
            // An empty result array, as when the request is interrupted, counts as a denial.
            if ( grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                // permission was granted
                onFeatureAllowed();
            } else {
                // permission denied
                onFeatureDenied();
            }

        }
    }

    public abstract void onFeatureAllowed();

    public abstract void onFeatureDenied();

}
