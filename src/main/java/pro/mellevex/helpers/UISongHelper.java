/*
 * Formats a millisecond duration as mm:ss, or as HH:mm:ss once it reaches one hour.
 */
package pro.mellevex.helpers;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UISongHelper {
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    public static SimpleDateFormat timeWithHHFormat = new SimpleDateFormat("HH:mm:ss");

    public static String formatToDuration(long duration) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(0,0,0,0,0,0);
        // The zeroed calendar is lenient by default, so the millisecond overflow rolls into
        // seconds, minutes and hours: 125,000 gives 02:05.
        calendar.set(Calendar.MILLISECOND, (int) duration);
        String time;
        if (duration>=DateUtils.HOUR_IN_MILLIS){
            time = timeWithHHFormat.format(calendar.getTimeInMillis());
        }else{
            time = timeFormat.format(calendar.getTimeInMillis());
        }
        return time;
    }
}
