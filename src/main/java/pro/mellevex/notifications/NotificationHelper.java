/*
 * Chooses the notification small icon according to the platform version.
 */
package pro.mellevex.notifications;

import android.os.Build;

import pro.mellevex.R;

/**
 * Notification helper
 */
public class NotificationHelper {
    /**
     * Get notification small icon
     */
    public static int getNotificationIcon(){
        // Lollipop and later use the dedicated notification drawable; older versions use the
        // launcher icon.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.icon_notification : R.mipmap.ic_launcher;
    }
}
