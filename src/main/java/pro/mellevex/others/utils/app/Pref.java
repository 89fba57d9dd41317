/*
 * Collects string keys for the app's preferences: a preferences file name, the current song's uri,
 * position, duration and list entry, and sleep-timer values.
 */
package pro.mellevex.others.utils.app;

/**
 *  Application preferences keys
 */
public interface Pref {

    String MAIN = "main_pref";

    String PREF_SONG_URI = "PREF_SONG_URI";
    String PREF_SONG_POS = "PREF_SONG_POS";
    String PREF_SONG_DURATION = "PREF_SONG_DURATION";

    String PREF_SONG_IN_LIST = "PREF_SONG_IN_LIST";

    String PREF_SLEEP_TIME_END = "PREF_SLEEP_TIME_END";
    String PREF_SLEEP_TIME_INTERVAL = "PREF_SLEEP_TIME_INTERVAL";


}
