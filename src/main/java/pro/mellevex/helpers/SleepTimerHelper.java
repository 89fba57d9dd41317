/*
 * Keeps the sleep timer in preferences as an absolute end time in milliseconds plus the last
 * interval chosen in minutes. Reads turn the end time back into whole minutes left, with -1
 * meaning none.
 */
package pro.mellevex.helpers;

import android.content.Context;

import java.util.GregorianCalendar;

import pro.mellevex.others.utils.app.Pref;

public class SleepTimerHelper {
    Context mContext = null;

    public SleepTimerHelper(Context context){
        mContext=context;
    }

    public void saveInMinutes(int minutesInterval){
        // For 30 minutes this is 1,800,000 ms, added to the current time to get the stored end.
        long timeMsInterval = minutesInterval*60*1000;
        long timeMsEnd = new GregorianCalendar().getTimeInMillis() + timeMsInterval;

        PrefHelper pref = new PrefHelper(mContext, Pref.MAIN);
        pref.saveInt(Pref.PREF_SLEEP_TIME_INTERVAL, minutesInterval);
        pref.saveLong(Pref.PREF_SLEEP_TIME_END, timeMsEnd);
    }

    public void remove(){
        PrefHelper pref = new PrefHelper(mContext, Pref.MAIN);
        // Only the end time is reset; the saved interval stays, so lastIntervalInMinutes still
        // returns the previous choice.
        pref.saveLong(Pref.PREF_SLEEP_TIME_END, -1L);
    }

    public int restoreIntervalInMinutes(){
        int minutesInterval_result = -1;
        PrefHelper pref = new PrefHelper(mContext, Pref.MAIN);
        long timeMsEnd = pref.getLong(Pref.PREF_SLEEP_TIME_END, -1L);
        long timeMsCurrent = new GregorianCalendar().getTimeInMillis();

        long timeMsInterval = timeMsEnd - timeMsCurrent;

        if (timeMsInterval>0){
            // Integer division drops the partial minute: 89,999 ms left gives 1, and under a
            // minute gives 0, which callers testing for a negative value still treat as running.
            minutesInterval_result = (int)((timeMsInterval/1000)/60);
        }

        return minutesInterval_result;
    }

    public long getSleepDeadline(){
        PrefHelper pref = new PrefHelper(mContext, Pref.MAIN);
        return pref.getLong(Pref.PREF_SLEEP_TIME_END, -1L);
    }

    public int lastIntervalInMinutes(){
        PrefHelper pref = new PrefHelper(mContext, Pref.MAIN);
        return pref.getInt(Pref.PREF_SLEEP_TIME_INTERVAL, 30);
    }
}
