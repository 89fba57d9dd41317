/*
 * Keeps at most one ProgressDialog at a time: show dismisses any earlier dialog before building a
 * new one. The dismiss, isShow and updateMessage methods act only while that dialog is showing.
 */
package pro.mellevex.others.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

    private static final String TAG = ProgressDialogHelper.class.getSimpleName();
    public ProgressDialog mProgressDialog;

    public ProgressDialogHelper(){

    }

    public ProgressDialog show(Context context, String msg, boolean isCancellable) {

        // The previous dialog is closed first so two dialogs never stack; a failure to dismiss is
        // only printed.
        if (mProgressDialog!=null){
            try {
                mProgressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(isCancellable);
        if (context != null) {
            try {
                // If showing fails, for example because the window is gone, the error is printed
                // and the unshown dialog is still returned.
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mProgressDialog;
    }

    public void dismiss() {
        if ( mProgressDialog != null && mProgressDialog.isShowing() ) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShow(){
        return ( mProgressDialog != null && mProgressDialog.isShowing() );
    }

    /**
     * A message update is silently ignored when no dialog is visible.
     */
    public void updateMessage( String msg ) {
        if ( mProgressDialog != null  && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage( msg );
        }
    }

}
