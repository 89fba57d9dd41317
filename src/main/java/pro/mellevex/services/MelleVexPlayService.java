/*
 * Runs music playback as a bound and started Android service: it owns one MediaPlayer at a time
 * and drives it from action strings in start intents, EventBus messages, a sleep broadcast and
 * audio focus changes, mirroring the state in a custom RemoteViews notification. The song list and
 * playing song live in QApplication, while the service keeps its own index, writes it back through
 * setPlayingSong and calls playNewSong, which builds a fresh player and prepares it
 * asynchronously. onPrepared then restores a saved position and either starts playback or only
 * refreshes the UI, depending on a counter of pending no-play prepares. Pausing and destruction
 * store song URI, list index, position and duration in seconds through PrefHelper, so a later
 * prepare of the same song resumes near that spot. A Handler loop refreshes the notification
 * progress once a second, and bass boost, virtualizer and equalizer are rebuilt for each new
 * player's audio session from AudioSettings.
 */
package pro.mellevex.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.equalizer.EqualizerData;
import pro.mellevex.new_ui.equalizer.Preset;
import pro.mellevex.new_ui.main.MainActivity;
import pro.mellevex.notifications.NotificationHelper;
import pro.mellevex.others.utils.DeviceUtils;
import pro.mellevex.others.utils.app.Pref;
import pro.mellevex.others.utils.eventbus.AppearanceShowProgressChanged;
import pro.mellevex.others.utils.eventbus.DataSourceChangedMessage;
import pro.mellevex.others.utils.eventbus.SongMovedMessage;
import pro.mellevex.others.utils.eventbus.UpdateUiOnceMessage;
import pro.mellevex.settings.AppSettings;
import pro.mellevex.settings.AudioSettings;

/**
 * Implements the player's prepared and completion listeners and the focus listener itself, so the
 * service passes this to MediaPlayer and AudioManager.
 */
public class MelleVexPlayService extends Service
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {

    private final String TAG = "MelleVexPlayService";

    /**
     * Broadcast action heard by mSleepReceiver, registered in onCreate; receiving it pauses
     * playback.
     */
    public static final String ACTION_MELLEVEX_SLEEP = "ACTION_MELLEVEX_SLEEP";

    /**
     * Extra holding a list index, read by handleActionPlay when a play action starts a new song.
     */
    public static final String MP3_POS_IN_LIST = "pos_in_list";
    /**
     * FROM_SERVICE with value EXTRA_RESUME is put on the intent that opens MainActivity when the
     * notification is tapped.
     */
    public static final String FROM_SERVICE = "fromService";
    public static final String EXTRA_RESUME = "resume";

    /**
     * Negative so onCompletion can tell a player that is not yet prepared from a real zero-second
     * duration.
     */
    public static final int DURATION_NOT_PREPARED = -2;

    public static final int NOTIFICATION_ID = 1;
    public static final int RESUME_PI_REQUEST_CODE = 0;
    /**
     * Play and pause share this request code; since extras do not make PendingIntents distinct,
     * FLAG_UPDATE_CURRENT swaps the ACTION extra on that one button slot instead of creating a
     * second one.
     */
    public static final int PLAY_PAUSE_PI_REQUEST_CODE = 1;
    public static final int PREV_PI_REQUEST_CODE = 2;
    public static final int NEXT_PI_REQUEST_CODE = 3;
    public static final int NOTIF_CLOSED_PI_REQUEST_CODE = 5;
    public static final int NOTIF_CLOSE_ALL_PI_REQUEST_CODE = 6;

    private boolean isInitialized;
    private Equalizer mEqualizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the playing song in QApplication's current list, or -1 after a data source change
     * or when the list is empty.
     */
    private int mCurrentPositionInList;
    /**
     * Static and volatile, so other components and threads can read it without a service
     * reference; set in mediaPlayerStart, mediaPlayerPause and onDestroy.
     */
    public static volatile boolean mIsPlaying = false;
    /**
     * Null means the next updateNotification builds a new notification and RemoteViews; it is
     * cleared when the user dismisses the notification, when the progress setting changes and in
     * goToBackground(true).
     */
    private Notification mNotification = null;

    /**
     * Key of the string extra that onStartCommand dispatches on; NOTIF_ variants come from
     * notification buttons and the plain ones from the app, and ACTION_PLAY and ACTION_PAUSE are
     * also sent as broadcast actions.
     */
    public static final String ACTION = "action";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_NOTIF_PLAY = "notif_play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_NOTIF_PAUSE = "notif_pause";
    public static final String ACTION_PREV = "previous";
    public static final String ACTION_NOTIF_PREV = "notif_previous";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_NOTIF_NEXT = "notif_next";
    public static final String ACTION_NOTIF_CLOSED = "notif_closed";
    public static final String ACTION_NOTIF_CLOSE_ALL = "notif_close_all";
    public static final String ACTION_NEXT_WHEN_DELETE_CUR = "next_delete_cur";
    public static final String ACTION_RESET = "reset";

    private MyBinder mBinder = new MyBinder();


    /**
     * Records which layout mRemoteViews was built from; progress views are only set, and the
     * per-second refresh only runs, when the progress layout was chosen.
     */
    private boolean mWasProgressBarInflated;

    private AudioManager mAudioManager;
    /**
     * Set only when a focus loss actually paused a playing player, so a later focus gain resumes
     * only playback that focus loss stopped.
     */
    boolean mPausedForFocusLoss;

    /**
     * False from the start of playNewSong until onPrepared; while false the progress getter
     * returns 0 and the duration getter DURATION_NOT_PREPARED.
     */
    boolean mPrepared = false;
    private boolean mIsForeground = false;

    RemoteViews mRemoteViews;
    /**
     * Created during construction on the service's main thread, so the progress runnable posted in
     * onCreate runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Minutes and seconds only, so a span of 3725 seconds prints as 02:05 because the hour part is
     * not shown.
     */
    SimpleDateFormat mFormatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
    Drawable mNoImgSongDrawable;
    /**
     * Reused for both elapsed and remaining spans, each set from a millisecond value just before
     * formatting.
     */
    Calendar mCalendar = Calendar.getInstance();

    public MelleVexPlayService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, whose getService hands out this instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        Log.d(TAG, "onCreate");
        // The spans are formatted in GMT+0, so the time zone cannot shift them.
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // The same layout choice is repeated in updateNotification whenever it rebuilds the
        // notification.
        if (AppSettings.getInstance().isAppearanceShowProgress()) {
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
            mWasProgressBarInflated = true;
        } else {
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_wo_progress);
            mWasProgressBarInflated = false;
        }

        // update progress every second
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Only the progress part is refreshed here (no song info or art reload), and only
                // while playing with a list present.
                if (mWasProgressBarInflated && isPlaying() && QApplication.getInstance().getCurrentList() != null) {
                    updateNotification(false);
                }

                // Re-posts itself whatever the state, so the loop runs until onDestroy removes the
                // Handler's callbacks.
                mHandler.postDelayed(this, 1000);
            }
        });

        mNoImgSongDrawable = ContextCompat.getDrawable(this, R.drawable.q);

        IntentFilter filter = new IntentFilter(ACTION_MELLEVEX_SLEEP);

        // Unregistered in onDestroy.
        registerReceiver(mSleepReceiver, filter);

        // Registers the @Subscribe methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "--------------------------------- onStartCommand " + intent);
        // A null intent does nothing and just returns START_NOT_STICKY.
        if (intent != null) {

            Log.d(TAG, "mMediaPlayer nextTrack onStartCommand action = " + intent.getStringExtra(ACTION));

            // Only changes the RemoteViews icon; it reaches the screen on the next notify call.
            if (isPlaying()) {
                mRemoteViews.setImageViewResource(R.id.btn_play, R.drawable.ic_pause_black_24dp);
            }

            // Pauses if a player exists, removes the foreground notification and asks the service
            // to stop; the method does not return here, so the checks below still run.
            if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_CLOSE_ALL)) {
                Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_CLOSE_ALL)");
                if (mMediaPlayer != null) {
                    handleActionPause(false);
                }

                stopForeground(true);
                stopSelf();
            }

            // With a player, the action string selects the handler; without one, any action
            // prepares the current song through playNewSong.
            if (mMediaPlayer != null) {
                if (intent.getStringExtra(ACTION).equals(ACTION_PAUSE)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_PAUSE)");
                    handleActionPause(true);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PAUSE)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PAUSE)");
                    handleActionPause(false);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_PLAY)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_PLAY)");
                    handleActionPlay(intent, true);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PLAY)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PLAY)");
                    handleActionPlay(intent, false);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_PREV)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_PREV)");
                    previousTrack();
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PREV)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_PREV)");
                    previousTrack();
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NEXT)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NEXT)");
                    nextTrack(false);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NEXT_WHEN_DELETE_CUR)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NEXT_WHEN_DELETE_CUR)");
                    nextTrack(true);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_NEXT)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_NEXT)");
                    nextTrack(false);
                } else if (intent.getStringExtra(ACTION).equals(ACTION_RESET)) {
                    Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_RESET)");
                    // Adds a pending no-play prepare, so the following onPrepared loads and seeks
                    // the song but does not start it.
                    mPrepareWithoutPlayCount++;
                    playNewSong();
                }


            } else {

                Log.d(TAG, "mMediaPlayer playNewSong2 " + mMediaPlayer);
                playNewSong();


            }

            // Sent by the notification's delete intent; dropping the reference makes the next
            // update rebuild the notification.
            if (intent.getStringExtra(ACTION).equals(ACTION_NOTIF_CLOSED)) {
                Log.d(TAG, "intent.getStringExtra(ACTION).equals(ACTION_NOTIF_CLOSED)");
                mNotification = null;

            }
        }

        // The system does not recreate the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    public void sendIntentTrackChanged() {
        // Sent from playNewSong each time a new player is created, before preparation starts.
        sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION_TRACK_CHANGED));
        Log.d(TAG, "sendIntentTrackChanged  Sent");
    }

    /**
     * Both notification and app pauses end in the same mediaPlayerPause path.
     */
    private void handleActionPause(boolean isFromMainActivity) {

        mediaPlayerPause();
    }

    /**
     * Only reached from onStartCommand when mMediaPlayer exists.
     */
    private void handleActionPlay(Intent intent, boolean isFromMainActivity) {
        Log.d(TAG, "mMediaPlayer handleActionPlay " + mMediaPlayer.getAudioSessionId()
                + " "
                + mMediaPlayer.getCurrentPosition());

        // Resumes when the service index is valid, equals QApplication's playing index and the
        // player has advanced; example: paused at 42 s on index 3 with the app also on 3 resumes,
        // while the app having moved to 5 starts a new song.
        if (mCurrentPositionInList != -1 && QApplication.getInstance().getPlayingPositionInList() == mCurrentPositionInList
                && (mMediaPlayer.getCurrentPosition() != 0)) {
            Log.d(TAG, "Continue playing after pause");

            mediaPlayerStart();
        } else {
            Log.d(TAG, "Start new song");
            // playNewSong then overwrites this index with QApplication's playing position.
            mCurrentPositionInList = intent.getIntExtra(MP3_POS_IN_LIST, -1);
            playNewSong();
        }
    }

    /**
     * Each create*Intent method wires one notification button to a service start intent carrying
     * its NOTIF action.
     */
    private void createPrevIntent() {
        // Here we can distinguish our two actions with ACTION extra.
        Intent intentPrevious = new Intent(this, MelleVexPlayService.class);
        intentPrevious.putExtra(ACTION, ACTION_NOTIF_PREV);
        PendingIntent piPrev = PendingIntent.getService(getApplicationContext(), PREV_PI_REQUEST_CODE, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.previous_track, piPrev);
    }

    private void createNextIntent() {
        // Here we can distinguish our two actions with ACTION extra.
        Intent intentNext = new Intent(this, MelleVexPlayService.class);
        intentNext.putExtra(ACTION, ACTION_NOTIF_NEXT);
        PendingIntent piNext = PendingIntent.getService(getApplicationContext(), NEXT_PI_REQUEST_CODE, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.next_track, piNext);
    }

    private void createCloseIntent() {
        // Here we can distinguish our two actions with ACTION extra.
        Intent intentClose = new Intent(this, MelleVexPlayService.class);
        intentClose.putExtra(ACTION, ACTION_NOTIF_CLOSE_ALL);
        PendingIntent piClose = PendingIntent.getService(getApplicationContext(), NOTIF_CLOSE_ALL_PI_REQUEST_CODE, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_close, piClose);
    }

    /**
     * Shows the pause icon and makes the play/pause button send ACTION_NOTIF_PAUSE; pushUpdates is
     * false while the notification is being built because it is pushed afterward.
     */
    private void createPauseIntent(boolean pushUpdates) {
        // Here we can distinguish our two actions with ACTION extra.
        Intent intentPause = new Intent(this, MelleVexPlayService.class);
        intentPause.putExtra(ACTION, ACTION_NOTIF_PAUSE);
        PendingIntent piPause = PendingIntent.getService(getApplicationContext(), PLAY_PAUSE_PI_REQUEST_CODE, intentPause, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setImageViewResource(R.id.btn_play, R.drawable.ic_pause_black_24dp);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_play, piPause);
        if (pushUpdates)
            pushUpdatesToNotification();
    }

    /**
     * Mirror of createPauseIntent: play icon and ACTION_NOTIF_PLAY on the same button and request
     * code.
     */
    private void createPlayIntent(boolean pushUpdates) {
        // Here we can distinguish our two actions with ACTION extra.
        Intent intentPlay = new Intent(this, MelleVexPlayService.class);
        intentPlay.putExtra(ACTION, ACTION_NOTIF_PLAY);
        PendingIntent piPlay = PendingIntent.getService(getApplicationContext(), PLAY_PAUSE_PI_REQUEST_CODE, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setImageViewResource(R.id.btn_play, R.drawable.ic_play_arrow_black_24dp);
        mRemoteViews.setOnClickPendingIntent(R.id.btn_play, piPlay);
        if (pushUpdates)
            pushUpdatesToNotification();
    }

    /**
     * Runs after prepareAsync completes; it decides the start position and whether playback
     * starts.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        mPrepared = true;

        PrefHelper prefs = new PrefHelper(this, Pref.MAIN);
        int posInList = prefs.getInt(Pref.PREF_SONG_IN_LIST, -1);
        String lastSongUri = prefs.getString(Pref.PREF_SONG_URI, "");
        SongMS curSong = QApplication.getInstance().getPlayingSong();

        // The saved position is only reused when both the saved URI and list index match the
        // now-playing song; example: saved 125 s seeks to 120 s, saved 3 s seeks to 0.
        if (curSong != null && curSong.realmGet$uri().equals(lastSongUri) &&
                QApplication.getInstance().getPlayingPositionInList() == posInList) {
            int positionInSong = prefs.getInt(Pref.PREF_SONG_POS, 0);
            // Resume a few seconds before the stored position.
            positionInSong = Math.max(0, positionInSong - 5);
            // seekTo takes seconds and converts to milliseconds.
            seekTo(positionInSong);
        } else {
            // Records this song with position 0; the saved duration is real because mPrepared was
            // already set above.
            saveStartPosition();
        }

        // Each pending no-play prepare is consumed here; example: a data source change raises the
        // count to 1, this call lowers it to 0 and posts UpdateUiOnceMessage instead of starting.
        if (mPrepareWithoutPlayCount == 0) {
            mediaPlayerStart();
        } else {

            mPrepareWithoutPlayCount--;
            // This service subscribes to the same message, so the post also leads to
            // updateNotification(true) here.
            EventBus.getDefault().post(new UpdateUiOnceMessage());
        }
    }

    /**
     * The order matters: the player starts first, then the button and notification reflect it,
     * then broadcasts go out, then the service enters the foreground.
     */
    private void mediaPlayerStart() {
        mMediaPlayer.start();
        mIsPlaying = true;
        Log.d(TAG, "SET mIsPlaying = true");

        // Show pause button.
        createPauseIntent(true);

        updateNotification(true);
        sendNotifyActionPlay();
        sendBroadcastForPlayPauseBtn(true);

        // goToForeground passes mNotification, which updateNotification(true) above builds when
        // the playing song is valid.
        if (!mIsForeground)
            goToForeground();

    }

    /**
     * Pausing keeps the notification shown but leaves foreground, switches the button to play and
     * stores the current position.
     */
    private void mediaPlayerPause() {
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
        mIsPlaying = false;
        Log.d(TAG, "SET mIsPlaying = false");


        goToBackground(false);

        // Show play button.
        createPlayIntent(true);

        // Stores the seconds that onPrepared later compares and seeks to.
        saveCurrentPosition();
        sendNotifyActionPause();
        sendBroadcastForPlayPauseBtn(false);

    }

    /**
     * A replaced list resets the index and prepares the now-playing song without starting it.
     */
    @Subscribe
    public void onDataSourceChanged(DataSourceChangedMessage message) {

        mCurrentPositionInList = -1;

        mPrepareWithoutPlayCount++;

        playNewSong();
    }

    @Subscribe
    public void onUpdateUiOnce(UpdateUiOnceMessage message) {

        updateNotification(true);

    }

    @Subscribe
    public void onPlayingSongMoved(SongMovedMessage message) {

        // The message maps the old index to the song's position after a move in the list.
        mCurrentPositionInList = message.correctPosition(mCurrentPositionInList);
    }

    /**
     * Clearing the notification makes updateNotification rebuild it with the layout that matches
     * the new setting.
     */
    @Subscribe
    public void onAppearanceShowProgress(AppearanceShowProgressChanged message) {
        // update notification
        mNotification = null;
        updateNotification(true);
    }

    /**
     * Writes four prefs read by onPrepared; positions are in seconds, so an unprepared player
     * saves position 0 and duration -2.
     */
    private void saveCurrentPosition() {

        PrefHelper prefs = new PrefHelper(this, Pref.MAIN);
        SongMS songMS = QApplication.getInstance().getPlayingSong();
        // An empty URI is stored when nothing is playing, which onPrepared's URI check compares
        // against.
        String songUri = "";
        if (songMS != null)
            songUri = songMS.realmGet$uri();
        prefs.saveString(Pref.PREF_SONG_URI, songUri);

        int posInList = QApplication.getInstance().getPlayingPositionInList();
        prefs.saveInt(Pref.PREF_SONG_IN_LIST, posInList);

        int currentPos = getCurrentSongProgress();
        prefs.saveInt(Pref.PREF_SONG_POS, currentPos);

        int duration = getSongDuration();
        prefs.saveInt(Pref.PREF_SONG_DURATION, duration);
    }

    /**
     * Same records as saveCurrentPosition, but with position fixed at 0 for a song that has just
     * been loaded.
     */
    private void saveStartPosition() {

        PrefHelper prefs = new PrefHelper(this, Pref.MAIN);
        SongMS songMS = QApplication.getInstance().getPlayingSong();
        String songUri = "";
        if (songMS != null)
            songUri = songMS.realmGet$uri();
        prefs.saveString(Pref.PREF_SONG_URI, songUri);

        int posInList = QApplication.getInstance().getPlayingPositionInList();
        prefs.saveInt(Pref.PREF_SONG_IN_LIST, posInList);

        prefs.saveInt(Pref.PREF_SONG_POS, 0);

        int duration = getSongDuration();
        prefs.saveInt(Pref.PREF_SONG_DURATION, duration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsPlaying = false;

        unregisterReceiver(mSleepReceiver);

        // Saved before the player is released, because getCurrentSongProgress reads the player.
        saveCurrentPosition();

        EventBus.getDefault().unregister(this);
        setEnabledAudioFocusListener(false);
        Log.d(TAG, "onDestroy");
        // The player and each audio effect hold native resources and are released here.
        if (mMediaPlayer != null)
            mMediaPlayer.release();

        if (mEqualizer != null) {
            mEqualizer.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        // The once-a-second notification refresh ends with the service.
        mHandler.removeCallbacksAndMessages(null);
        // Wrapped so an exception from the focus manager cannot escape onDestroy.
        try {
            mAudioManager.abandonAudioFocus(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of upcoming prepares that must not auto-start; raised by ACTION_RESET and data source
     * changes, lowered in onPrepared or when loading a song fails.
     */
    private int mPrepareWithoutPlayCount;

    /**
     * Replaces the player for QApplication's playing song; the result arrives later in onPrepared
     * or, on failure, only in the log.
     */
    public void playNewSong() {
        Log.d(TAG, "mMediaPlayer playNewSong " + mMediaPlayer);
        // Cleared first so the progress and duration getters report not-prepared while the new
        // player loads.
        mPrepared = false;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // With a no-play prepare pending, playback stops through mediaPlayerPause so the
            // button, broadcasts and saved position show it as paused.
            if (mPrepareWithoutPlayCount > 0) {
                mediaPlayerPause();
            }

            mMediaPlayer.stop();
        }
        // A paused or finished player is released as well before it is replaced.
        if (mMediaPlayer != null)
            mMediaPlayer.release();

        mMediaPlayer = new MediaPlayer();

        // Effects bind to an audio session, and each new MediaPlayer has its own, so they are
        // rebuilt here.
        setupEqualizer(mMediaPlayer);

        sendIntentTrackChanged();
        // Focus is requested again for every new song.
        setEnabledAudioFocusListener(true);

        // Listeners are set before prepareAsync so the prepared callback cannot be missed.
        mMediaPlayer.setOnPreparedListener(this);
        try {
            mMediaPlayer.setOnCompletionListener(this);
            // A null playing song makes the uri call below throw, which the catch absorbs like a
            // bad data source.
            SongMS songMS = QApplication.getInstance().getPlayingSong();
            mCurrentPositionInList = QApplication.getInstance().getPlayingPositionInList();
            mMediaPlayer.setDataSource(getApplicationContext(), Uri.parse(songMS.realmGet$uri()));
            // Returns at once; onPrepared follows when the source is ready.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "exception setDataSource():" + e.getMessage());
            // No onPrepared will come for this attempt, so a pending no-play prepare is withdrawn
            // here; the guard keeps the count from going below 0.
            if (mPrepareWithoutPlayCount != 0)
                mPrepareWithoutPlayCount--;

        }
    }

    /**
     * Returns false when the player is null or throws in its current state.
     */
    public boolean isPlaying() {

        boolean val = false;
        try {
            val = mMediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return val;
    }

    public int getCurrentSongProgress() {
        // Whole seconds by integer division; example: 125900 ms gives 125.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public int getSongDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() / 1000 : DURATION_NOT_PREPARED;
    }

    /**
     * Takes seconds, as saved in prefs and shown in the notification.
     */
    public void seekTo(int position) {
        if (mMediaPlayer != null) {
            Log.d(TAG, "seekTo ");
            mMediaPlayer.seekTo(position * 1000);
        }
    }

    /**
     * Acts only when the player is prepared and reports a duration of at least 0 seconds.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        int duration = getSongDuration();

        Log.d(TAG, "onCompletion CurrentSongProgress = " + getCurrentSongProgress() + " SongDuration =" + duration);

        // Check if playback has reached the end of a track
        if (duration >= 0) {
            // A file shorter than one second truncates to 0 and is skipped to the next track.
            if (duration == 0) {
                Log.d(TAG, "onCompletion: file duration 0 or too short");
                nextTrack(false);

            } else if (getCurrentSongProgress() + 1 >= duration) {
                // Repeat replays the same song, since QApplication's playing song has not changed.
                if (QApplication.getInstance().getControlSettings().isRepeating()) {
                    Log.d(TAG, "onCompletion Repeating isRepeating true repeatTrack");
                    playNewSong();
                } else {
                    Log.d(TAG, "onCompletion Repeating isRepeating false nextTrack");
                    nextTrack(false);
                }

            } else {
                Log.d(TAG, "onCompletion: not completed yet");
            }
        } else {
            Log.d(TAG, "onCompletion: not prepared yet");
        }
    }

    public int getCurrentListPosition() {

        return mCurrentPositionInList;
    }

    // Tracks.

    public void nextTrack(boolean isDeletingCurrent) {

        {

            // Shuffle picks any index, the current one included; otherwise the index advances and
            // wraps, e.g. size 4 goes 3 to 0 and -1 to 0, and isDeletingCurrent keeps the index
            // unchanged.
            List<SongMS> list = QApplication.getInstance().getCurrentList();

            if (list != null && list.size() > 0) {

                if (QApplication.getInstance().getControlSettings().isShuffle()) {
                    Random random = new Random();
                    mCurrentPositionInList = random.nextInt(list.size());

                } else {
                    if (!isDeletingCurrent) {
                        if (mCurrentPositionInList != -1) {
                            if (mCurrentPositionInList < list.size() - 1) {
                                mCurrentPositionInList++;

                            } else {
                                mCurrentPositionInList = 0;

                            }
                        } else {
                            mCurrentPositionInList = 0;
                        }
                    }
                }
            } else {
                // Playing list is empty. Clear play progress.
                mCurrentPositionInList = -1;
            }
            // Any exception from setting the song or creating the new player is only logged.
            try {
                QApplication.getInstance().setPlayingSong(mCurrentPositionInList);

                playNewSong();
                Log.d(TAG, "ServiceControl: nextTrack mCurrentPositionInList pos: " + mCurrentPositionInList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void previousTrack() {

        // Shuffle picks a random index; otherwise the index steps back and stops at 0 without
        // wrapping, so index 0 replays the first song.
        List<SongMS> list = QApplication.getInstance().getCurrentList();

        if (list != null && list.size() > 0) {

            if (QApplication.getInstance().getControlSettings().isShuffle()) {
                Random random = new Random();
                mCurrentPositionInList = random.nextInt(list.size());

            } else {

                if (mCurrentPositionInList > 0) {
                    mCurrentPositionInList--;

                } else {
                    mCurrentPositionInList = 0;

                }
            }
        } else {
            // Playing list is empty. Clear play progress.
            mCurrentPositionInList = -1;


        }

        try {
            QApplication.getInstance().setPlayingSong(mCurrentPositionInList);
            playNewSong();
            Log.d(TAG, "ServiceControl: previousTrack mCurrentPositionInList pos: " + mCurrentPositionInList
                    + " nextSong ");


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * MainActivity reads the boolean extra to set its play/pause button.
     */
    private void sendBroadcastForPlayPauseBtn(boolean isPlaying) {
        Intent intent = new Intent(MainActivity.BROADCAST_ACTION_TRACK_PAUSE_PLAY);
        intent.putExtra(MainActivity.PLAY_PAUSE_BTN_STATE_EXTRA, isPlaying);
        sendBroadcast(intent);
    }

    // Updating notification.

    private void goToForeground() {
        // Marks the service as foreground with the shared notification ID used for every update.
        startForeground(NOTIFICATION_ID, mNotification);
        mIsForeground = true;
    }

    private void goToBackground(boolean closeMessage) {
        // With false the notification stays posted; with true it is removed and the reference
        // cleared so the next update rebuilds it.
        stopForeground(closeMessage);
        mIsForeground = false;
        if (closeMessage) {
            mNotification = null;
        }
    }

    /**
     * With updateSongInfo false only the progress is refreshed, as the per-second loop does; with
     * true the song text and cover art are reloaded as well.
     */
    private void updateNotification(boolean updateSongInfo) {
        Log.d(TAG, "updateNotification()");
        SongMS mp3Object = null;
        if (updateSongInfo) {
            mp3Object = QApplication.getInstance().getPlayingSong();
            // A null song, or a Realm object that is deleted or whose Realm is closed, ends the
            // update and drops any shown notification.
            if (mp3Object == null || !mp3Object.isValid()) {
                // if notification was initialized -> go background
                if (mNotification != null) {
                    goToBackground(true);
                    return;
                } else {
                    return;
                }
            }
        }

        // Rebuilding creates new RemoteViews, so every button intent is wired again below.
        if (mNotification == null) {

            if (AppSettings.getInstance().isAppearanceShowProgress()) {
                mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                mWasProgressBarInflated = true;
            } else {
                mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_wo_progress);
                mWasProgressBarInflated = false;
            }


            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), RESUME_PI_REQUEST_CODE,
                    new Intent(getApplicationContext(), MainActivity.class)
                            .putExtra(FROM_SERVICE, EXTRA_RESUME),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Fires when the user dismisses the notification and reaches onStartCommand as
            // ACTION_NOTIF_CLOSED.
            PendingIntent deletePi = PendingIntent.getService(
                    getApplicationContext(), NOTIF_CLOSED_PI_REQUEST_CODE,
                    new Intent(getApplicationContext(), MelleVexPlayService.class).putExtra(ACTION, ACTION_NOTIF_CLOSED),
                    PendingIntent.FLAG_CANCEL_CURRENT);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    // Use NotificationCompat.Builder to set up our notification.
                    .setContent(mRemoteViews)
                            // Set the intent that will fire when the user taps the notification:
                    .setContentIntent(pi)

                            // dismisses the notification on click
                    .setAutoCancel(true)
                    .setDeleteIntent(deletePi)

                    .setSmallIcon(NotificationHelper.getNotificationIcon());

            mNotification = builder.build();

            createPrevIntent();
            createNextIntent();
            createCloseIntent();
            // The play/pause button is wired to match the player's current state.
            if (isPlaying())
                createPauseIntent(false);
            else
                createPlayIntent(false);

        }
        // mp3Object is non-null here, because the null case returned above.
        if (updateSongInfo) {
            mRemoteViews.setTextViewText(R.id.txt_song_artist, mp3Object.realmGet$artist_title());
            mRemoteViews.setTextViewText(R.id.txt_song_name, mp3Object.realmGet$title());
        }
        // Example: duration 200 and position 75 give a bar at 75 of 200, elapsed 01:15 and
        // remaining 125 s shown as 02:05.
        if (mWasProgressBarInflated) {
            int duration = getSongDuration();
            int currentPos = getCurrentSongProgress();

            mRemoteViews.setProgressBar(R.id.progressBar, duration,
                    currentPos, false);
            mCalendar.setTimeInMillis(currentPos * 1000);
            String timeElapsed = mFormatter.format(mCalendar.getTime());
            mRemoteViews.setTextViewText(R.id.play_elapsed_time, timeElapsed);
            mCalendar.setTimeInMillis(duration * 1000 - currentPos * 1000);
            String timeRemaining = mFormatter.format(mCalendar.getTime());
            mRemoteViews.setTextViewText(R.id.play_remaining_time, timeRemaining);

        }
        // Text and progress go out before the art load, which finishes asynchronously.
        pushUpdatesToNotification();
        if (updateSongInfo) {

            // Glide puts the loaded bitmap into img_song_logo and re-notifies NOTIFICATION_ID with
            // mNotification.
            notificationTarget = new NotificationTarget(
                    this,
                    mRemoteViews,
                    R.id.img_song_logo,
                    mNotification,
                    NOTIFICATION_ID);
            mMr = new MediaMetadataRetriever();
            mNoImgSongDrawable = ContextCompat.getDrawable(this, R.drawable.ic_logo_notification);

            // 42 dp in pixels for this screen; example: a density of 3.0 gives 126 px.
            int sizeInPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 42,
                    getResources().getDisplayMetrics());
            try {
                mMr.setDataSource(mp3Object.realmGet$uri());
                Log.d(TAG, "mMr uri=" + mp3Object.realmGet$uri());

                // Get image from mp3 file.
                byte[] data = mMr.getEmbeddedPicture();
                // A file without embedded art gives null data, so data.length throws and the catch
                // loads the default logo.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The art is cropped to a circle and re-encoded as PNG bytes for Glide, which
                // decodes and scales it to sizeInPx.
                bitmap = DeviceUtils.getCircleBitmap(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
                data = stream.toByteArray();
                if (data != null && data.length > 0)
                    Glide.with(getApplicationContext())
                            .load(data)
                            .asBitmap()
                            .override(sizeInPx, sizeInPx)
                            .into(notificationTarget);
                    // Set default
                else
                    Glide.with(getApplicationContext())
                            .load(R.drawable.ic_logo_notification)
                            .asBitmap()
                            .override(sizeInPx, sizeInPx)
                            .into(notificationTarget);
            } catch (Exception e) {

                // Default image
                e.printStackTrace();
                Log.d(TAG, "error Loading image " + e.getMessage());
                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_logo_notification)
                        .asBitmap()
                        .override(sizeInPx, sizeInPx)
                        .into(notificationTarget);
            }
            try { mMr.release(); } catch (IOException e) { e.printStackTrace(); } // declared since API 29
        }
    }

    /**
     * Re-posts the notification under the same ID, replacing the shown one; does nothing when
     * there is none.
     */
    private void pushUpdatesToNotification() {
        if (mNotification != null) {
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

            mNotifyMgr.notify(NOTIFICATION_ID, mNotification);
        }
    }

    MediaMetadataRetriever mMr;
    NotificationTarget notificationTarget;

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Releases the old effects, stores the session ID in QApplication, then sets up bass boost,
     * virtualizer and equalizer each in its own try so one failure leaves the others working.
     */
    private void setupEqualizer(MediaPlayer mediaPlayer) {


        if (mEqualizer != null) {
            mEqualizer.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }

        Log.d(TAG, "restoreEqualizer -------------------------------- AudioSessionId = " + mediaPlayer.getAudioSessionId());

        QApplication.audioSessionID = mediaPlayer.getAudioSessionId();
        AudioSettings mAudioSettings =
                AudioSettings.getInstance().load();


        try {
            bassBoost = new BassBoost(0, QApplication.audioSessionID);
            // Strength is only set when the device reports support for it.
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setEnabled(true);
                bassBoost.setStrength(AudioSettings.getInstance().getBassBoostValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            virtualizer = new Virtualizer(0, QApplication.audioSessionID);
            if (virtualizer.getStrengthSupported()) {
                virtualizer.setEnabled(true);
                virtualizer.setStrength(AudioSettings.getInstance().getBassVirtualizeValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {


            mEqualizer = new Equalizer(0, QApplication.audioSessionID);
            // A stored temporary JSON band list takes precedence; otherwise a custom Realm preset
            // or a system preset index is used.
            String tempEqualizer = mAudioSettings.getTempEqualizer();
            boolean isEnabled = mAudioSettings.isEqualizerIsEnabled();
            Log.d(TAG, "restoreEqualizer -------------------------------- isEnabled = " + isEnabled);
            Log.d(TAG, "restoreEqualizer tempEqualizer = " + tempEqualizer);

            mEqualizer.setEnabled(isEnabled);
            if (tempEqualizer != null) {


                Gson gson = new Gson();
                EqualizerData[] equalizerData = gson.fromJson(tempEqualizer, EqualizerData[].class);

                Equalizer.Settings settings = equalizerDataToSetting(equalizerData);

                mEqualizer.setProperties(settings);
                Log.d(TAG, "restoreEqualizer tempEqualizer = " + settings);

                // Each band level is set separately so one failing band does not stop the rest.
                for (int i = 0; i < equalizerData.length; i++) {

                    try {
                        mEqualizer.setBandLevel((short) i, equalizerData[i].level);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Log.d(TAG, "restoreEqualizer isEqualizerIsCustom = " + mAudioSettings.isEqualizerIsCustom());

                if (mAudioSettings.isEqualizerIsCustom()) {
                    int id = mAudioSettings.getEqualizerID();

                    // The preset's JSON is read before realm.close(), since managed Realm objects
                    // cannot be read after their Realm is closed.
                    Realm realm = Realm.getDefaultInstance();
                    Preset preset = realm.where(Preset.class).equalTo("dbId", id).findFirst();


                    Gson gson = new Gson();
                    EqualizerData[] equalizerData = gson.fromJson(preset.realmGet$data(), EqualizerData[].class);
                    Equalizer.Settings settings = equalizerDataToSetting(equalizerData);
                    Log.d(TAG, "preset CUSTOM data: " + preset.realmGet$data() + "");
                    realm.close();
                    Log.d(TAG, "preset CUSTOM set settings " + settings.bandLevels);

                    settings.numBands = (short) (equalizerData.length);

                    mEqualizer.setEnabled(isEnabled);
                    mEqualizer.setProperties(settings);
                    for (int i = 0; i < equalizerData.length; i++) {

                        try {
                            mEqualizer.setBandLevel((short) i, equalizerData[i].level);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, "restoreEqualizer Custom = " + settings);
                    }


                } else {
                    int id = mAudioSettings.getEqualizerID();
                    Log.d(TAG, "restoreEqualizer restoreEqualizer from System");
                    mEqualizer.setEnabled(isEnabled);
                    // A non-custom ID is used directly as a system preset index.
                    mEqualizer.usePreset((short) id);
                    Log.d(TAG, "restoreEqualizer Custom2 = " + mEqualizer.getProperties());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the level of each JSON entry into a Settings band array; example: levels -300, 0 and
     * 500 give numBands 3 and bandLevels {-300, 0, 500}.
     */
    private Equalizer.Settings equalizerDataToSetting(EqualizerData[] equalizerData) {

        Equalizer.Settings settings = new
                Equalizer.Settings();
        settings.numBands = (short) (equalizerData.length);
        short[] bandLevels = new short[settings.numBands];
        for (int i = 0; i < equalizerData.length; i++) {
            bandLevels[i] = equalizerData[i].level;
        }
        settings.bandLevels = bandLevels;
        return settings;
    }


    /**
     * Bound clients call getService to reach this instance directly, for calls such as seekTo or
     * getSongDuration.
     */
    public class MyBinder extends Binder {

        public MelleVexPlayService getService() {

            return MelleVexPlayService.this;
        }
    }

    /**
     * The play and pause broadcasts reuse the ACTION_PLAY and ACTION_PAUSE strings as intent
     * actions.
     */
    private void sendNotifyActionPlay() {
        sendBroadcast(new Intent(ACTION_PLAY));
    }

    private void sendNotifyActionPause() {
        sendBroadcast(new Intent(ACTION_PAUSE));
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Zero or below covers the loss values (-1, -2, -3); a positive value is a gain.
        if (focusChange <= 0) {
            Log.d(TAG, "onAudioFocusChange NEED PAUSE " + focusChange);
            // LOSS -> PAUSE
            if ((mMediaPlayer != null && mMediaPlayer.isPlaying())) {
                mPausedForFocusLoss = true;
                Log.d(TAG, "onAudioFocusChange PAUSE");
                handleActionPause(true);

            }
        } else
            // GAIN -> PLAY
        {
            Log.d(TAG, "onAudioFocusChange NEED PLAY " + focusChange + " mMediaPlayer isPlaying: " + mMediaPlayer.isPlaying());
            // Playback resumes only if focus loss paused it, and only when the setting allows.
            if (mMediaPlayer != null && mPausedForFocusLoss) {
                mPausedForFocusLoss = false;
                // Settings are loaded again on each gain, so a change in them takes effect without
                // a restart.
                AppSettings appSettings = AppSettings.load();
                if (appSettings.isPlayAfterChangeFocus()) {
                    Log.d(TAG, "onAudioFocusChange RE PLAY");
                    mediaPlayerStart();
                } else {
                    Log.d(TAG, "onAudioFocusChange NOT PLAY");
                }
            }
        }
    }

    private void setEnabledAudioFocusListener(boolean isEnabled) {
        try {
            if (isEnabled) {

                // Requests lasting focus on the music stream with this service as the listener.
                mAudioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                mAudioManager.abandonAudioFocus(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mSleepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A sleep broadcast pauses just like a pause sent from the app.
            handleActionPause(true);
        }
    };
}
