/*
 * Runs the player's main screen: it binds to MelleVexPlayService to read playback state, and it
 * drives playback by sending ACTION_PLAY, ACTION_PAUSE and ACTION_RESET intents through
 * startService. The song queue and the current position live in the QApplication singleton and in
 * DataSource, which this screen both reads and changes; mIsBound guards the click handlers' calls
 * into the service. Once the service connects, the saved source and position are restored and the
 * seek bar and time labels are filled, and while a song plays a one-second timer keeps them
 * current. Song labels and embedded cover art follow EventBus messages and broadcasts. The screen
 * also hosts the menu and tab fragments in a drawer, a sleep timer built on AlarmManager, a volume
 * bar, and the storage permission check that starts a library scan.
 */
package pro.mellevex.new_ui.main;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.mellevex.QApplication;
import pro.mellevex.R;
import pro.mellevex.audio.SettingsContentObserver;
import pro.mellevex.dialogs.FromWhereAddSongsDialog;
import pro.mellevex.dialogs.SleepTimerDialog;
import pro.mellevex.dialogs.SyncDialogFragment;
import pro.mellevex.helpers.DialogHelper;
import pro.mellevex.helpers.PrefHelper;
import pro.mellevex.helpers.SleepTimerHelper;
import pro.mellevex.interfaces.OnConfirmAddPlayListListener;
import pro.mellevex.interfaces.OnConfirmDeletePlayList;
import pro.mellevex.interfaces.OnPlayListClickListener;
import pro.mellevex.interfaces.OnPlayListDeleteListener;
import pro.mellevex.interfaces.OnPlayNowClickListener;
import pro.mellevex.interfaces.OnSongClickListener;
import pro.mellevex.interfaces.general.IItemListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.activities.BaseActivity;
import pro.mellevex.new_ui.equalizer.EqualizerSettingsActivity;
import pro.mellevex.new_ui.menu.MenuEntity;
import pro.mellevex.new_ui.menu.MenuFragment;
import pro.mellevex.new_ui.screen.tabs.MainTabFragment;
import pro.mellevex.new_ui.settings.SettingsActivity;
import pro.mellevex.new_ui.widgets.CTextView;
import pro.mellevex.others.utils.DeviceUtils;
import pro.mellevex.others.utils.DisplayUtils;
import pro.mellevex.others.utils.app.Pref;
import pro.mellevex.others.utils.eventbus.DataSourceChangedMessage;
import pro.mellevex.others.utils.eventbus.SongChangedMessage;
import pro.mellevex.others.utils.eventbus.StartPlayNowMessage;
import pro.mellevex.others.utils.eventbus.UpdateUiOnceMessage;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.services.ScanService;
import pro.mellevex.settings.AppSettings;
import pro.mellevex.settings.DataSource;
import pro.mellevex.settings.GlobalSettings;

/**
 * Each listener interface it implements is an entry point for a menu, playlist, song or dialog
 * callback handled by a method below. They end in the same few actions: change the playing
 * position or DataSource, then call playSong, pauseSong or resetSong.
 */
public class MainActivity extends BaseActivity implements
        OnPlayListClickListener, OnSongClickListener, OnPlayListDeleteListener,
        OnPlayNowClickListener, OnConfirmAddPlayListListener,
        OnConfirmDeletePlayList, IItemListener<MenuEntity>, View.OnClickListener {

    /**
     * Global settings singleton, read for the play-after-launch and scan-at-launch choices.
     */
    private AppSettings mAppSettings;
    public static final String SHARED_SAVED_LAST_OPENED_PLAYLIST = "shared_saved_playlist";
    public static final String SHARED_SAVED_LAST_PLAYING_TRACK = "shared_saved_track";
    public static final String BROADCAST_ACTION_TRACK_CHANGED = "action_track_changed";
    /**
     * Action of the broadcast caught by mPlayPauseReceiver, which init registers. Its boolean
     * extra PLAY_PAUSE_BTN_STATE_EXTRA sets the button, and a missing extra is read as false,
     * meaning paused.
     */
    public static final String BROADCAST_ACTION_TRACK_PAUSE_PLAY = "action_track_pause_play";
    public static final String PLAY_PAUSE_BTN_STATE_EXTRA = "play_pause_btn_state_extra";
    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_READ_WRITE_STORAGE = 3;
    private final String TAG = getClass().getSimpleName();
    /**
     * Only GET_PLAYLIST_AND_PLAY_REQUEST_CODE has a case in onActivityResult; this code has none
     * there.
     */
    public static final int GET_PLAYLIST_REQUEST_CODE = 1;
    public static final int GET_PLAYLIST_AND_PLAY_REQUEST_CODE = 2;
    @Nullable
    BroadcastReceiver mTrackChangedReceiver;
    BroadcastReceiver mPlayPauseReceiver;
    /**
     * Registered in onStart and unregistered in onPause, so a scan that finishes while the screen
     * is paused is not seen here.
     */
    BroadcastReceiver mSyncReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase(ScanService.ACTION_SCAN_FINISHED)) {
                // The queue, which the scan emptied, takes the scanned library.
                DataSource.fromAllSongs();
            }
        }
    };
    /**
     * Receives the ACTION_MELLEVEX_SLEEP broadcast from the alarm set in setSleepTimer and pauses
     * playback. It is registered in onCreate and removed in onDestroy, so it acts only while this
     * activity instance exists.
     */
    BroadcastReceiver mSleepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pauseSong();
        }
    };
    /**
     * Extra set to true on the sleep intent; the receiver's filter matches on the intent's action,
     * not on this extra.
     */
    private static final String EXTRA_SLEEP_TRIGGERED = "EXTRA_SLEEP_TRIGGERED";
    Realm mRealm;
    CoordinatorLayout mCoordinatorLayout;
    AudioManager mAudioManager;
    DrawerLayout mDrawer;
    MelleVexPlayService mPlayService;
    /**
     * Formats spans for the elapsed and remaining labels. With only minute and second fields, a
     * span of an hour or more shows its minutes modulo 60, so 3700 s reads 01:40.
     */
    SimpleDateFormat mFormatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Scratch calendar reused by updateUI: it is set to a span in milliseconds from the epoch and
     * read back as a Date for mFormatter.
     */
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Replaced by a new retriever on every cover-art load in setBackgroundImageAsync and released
     * there after use.
     */
    MediaMetadataRetriever mMr;
    /**
     * Placeholder art shown when a song has no embedded picture or the art load fails.
     */
    Drawable mNoImgSongDrawable;
    ImageView mBtnMenu;

    /**
     * Round cover art, filled from the song's embedded picture or from the placeholder.
     */
    CircleImageView mImgSongLogo;
    TextView mTxtSongName;
    TextView mTxtSongArtist;
    TextView mTxtSongProperties;

    AppBarLayout mAppBarLayout;
    ImageView mBtnPlayPause;
    SeekBar mSeekBarPosition;
    ImageView mPreviousTrack;
    ImageView mNextTrack;
    TextView mCurAllCount;
    TextView mElapsedTime;
    TextView mRemainingTime;

    LinearLayout mLayoutPlayControl;
    boolean needSetScrollPosition;
    /**
     * True from onServiceConnected until doUnbindService or onServiceDisconnected. The transport
     * buttons, the seek bar and song taps check it before they use mPlayService.
     */
    private boolean mIsBound = false;

    View elapsed;

    private ImageView mBtnEqualizerSettings;

    private ImageView mBtnRightMenu;

    ImageView mRepeat;
    ImageView mShuffle;

    // For toolbar and sleep timer
    Toolbar mToolbar;
    /**
     * Repaints the sleep countdown label every 30 s. setupSleepTimerUpdate cancels and replaces
     * it; removeSleepTimer and onDestroy cancel it.
     */
    private Timer timerToUpdateSleepUi;
    View view_action_bar;
    LinearLayout mSleepTimerLayout;
    CTextView mSleepTimerText;

    SeekBar mSBVolume;
    private SettingsContentObserver mSettingsContentObserver;

    /**
     * One-second tick that refreshes the seek bar while a song plays. playStartedUI cancels the
     * previous tick first, so this field holds at most one live timer.
     */
    Timer mTimer;
    PrefHelper prefHelper;
    /**
     * Set when the service opened the screen with EXTRA_RESUME. In that case
     * restoreCurrentPosition does not start playback by itself.
     */
    private boolean isFromNotificationClick;
    /**
     * Written by the app bar offset listener, true only at offset 0, and read by the play-control
     * touch listener.
     */
    private boolean appBarIsExpanded = true;
    /**
     * Runs these steps in order: find the views, start the sleep label, post init, run setup at
     * once, add the fragments on a fresh start only, check storage permissions, then bind to the
     * play service. Binding is asynchronous, so song data and the seek bar are filled later in
     * mSConn.onServiceConnected, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The spans are formatted in GMT+0, so the time zone cannot shift them.
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        String fromServiceInBundle = getIntent().getStringExtra(MelleVexPlayService.FROM_SERVICE);
        // Any other value, or a missing extra, counts as a normal launch.
        if(fromServiceInBundle!=null && fromServiceInBundle.equals(MelleVexPlayService.EXTRA_RESUME)) {
            isFromNotificationClick = true;
        }
        else {
            isFromNotificationClick = false;
        }
        mAppSettings = AppSettings.getInstance();

        Log.d(TAG, "onCreate");

        // Realm instance from the application object. The playlist queries in startPlayNow and
        // onConfirmedDeletePlayList run on it on the main thread.
        mRealm = QApplication.getInstance().getRealmInstance();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Hides the toolbar's built-in title view; song info appears in the screen's own views.
        getActionBarTextView(mToolbar).setVisibility(View.GONE);

        setTopMarginToolbar(mToolbar);

        mSleepTimerLayout = findViewById(R.id.layout_sleep_timer);
        mSleepTimerText = findViewById(R.id.txt_sleep_timer);
        mSleepTimerLayout.setOnClickListener(this);
        // Passing true means a sleep timer found already expired is only hidden, with no alarm
        // cancel and no toast.
        setupSleepTimerUpdate(true);

        mDrawer = findViewById(R.id.drawer_layout);
        mBtnMenu = findViewById(R.id.btn_menu);

        mImgSongLogo = findViewById(R.id.img_song_logo);

        mTxtSongName = findViewById(R.id.txt_song_name);
        mTxtSongArtist = findViewById(R.id.txt_song_artist);
        mTxtSongProperties = findViewById(R.id.txt_song_properties);
        mCoordinatorLayout = findViewById(R.id.main_content);
        mAppBarLayout = findViewById(R.id.app_playing_bar);
        mBtnPlayPause = findViewById(R.id.btn_play);
        mSeekBarPosition = findViewById(R.id.seekBar);
        mPreviousTrack = findViewById(R.id.previous_track);
        mNextTrack = findViewById(R.id.next_track);
        mCurAllCount = findViewById(R.id.cur_all_count);
        mElapsedTime = findViewById(R.id.play_elapsed_time);
        mRemainingTime = findViewById(R.id.play_remaining_time);
        mLayoutPlayControl = findViewById(R.id.layout_play_control);

        mRepeat = findViewById(R.id.btn_repeat);
        mShuffle = findViewById(R.id.btn_shuffle);

        mBtnEqualizerSettings = findViewById(R.id.btn_equalizer);
        mBtnRightMenu = findViewById(R.id.btn_queue);
        view_action_bar = findViewById(R.id.view_action_bar);
        elapsed = findViewById(R.id.elapsed);

        mSBVolume = findViewById(R.id.volume);

        // The spacer takes the status bar's height in pixels, so the content below starts under
        // the status bar.
        elapsed.getLayoutParams().height = DisplayUtils.getStatusBarHeight(this);
        mNoImgSongDrawable = ContextCompat.getDrawable(this, R.drawable.ic_no_song_img_mellevex);
        mTxtSongProperties.setVisibility(View.GONE);
        // init
        mBtnPlayPause.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        setup();

        // A fresh start adds the menu and tab fragments. After recreation the fragment manager has
        // already restored them, and adding them again would duplicate them.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.menu_container, new MenuFragment()).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.right_container, new MainTabFragment()).commit();
            mDrawer.closeDrawer(Gravity.START);
        }
        else {
            mDrawer.closeDrawer(Gravity.START);
            mDrawer.requestLayout();
            mDrawer.invalidate();
        }
        checkOrGetPermissions();
        Intent intent = new Intent(MainActivity.this, MelleVexPlayService.class);
        bindService(intent, mSConn, Context.BIND_AUTO_CREATE);
        // Selects tab index 2 at start; later source changes switch to index 0.
        MainTabFragment mainTabFragment = getMainTabFrament();
        if(mainTabFragment != null)
            mainTabFragment.setTab(2);
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        // The sleep receiver covers the activity's whole life, unlike mSyncReceiver, which is only
        // registered from onStart to onPause.
        registerReceiver(mSleepReceiver, new IntentFilter(MelleVexPlayService.ACTION_MELLEVEX_SLEEP));
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver(mSyncReceiver, new IntentFilter(ScanService.ACTION_SCAN_FINISHED));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws for a receiver that is not registered; the catch keeps a
        // repeated or out-of-order pause from crashing.
        try {
            unregisterReceiver(mSyncReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs synchronously in onCreate, unlike init. It restores the repeat and shuffle button
     * states from the saved control settings and wires the app bar, the queue button, the
     * play-control touch, the equalizer button and the volume bar.
     */
    private void setup() {
        Log.d(TAG, "RepeatTest SET" + QApplication.getInstance().getControlSettings().isRepeating());

        mRepeat.setSelected(QApplication.getInstance().getControlSettings().isRepeating());
        mShuffle.setSelected(QApplication.getInstance().getControlSettings().isShuffle());

        // Screen height and status bar height are captured once, for the offset listener's log
        // output.
        final int heightScreen = DisplayUtils.getRealDisplaySize(this).y;
        final int statusBar = DisplayUtils.getStatusBarHeight(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("tag_scroll", "recycler_view current offset: " + verticalOffset
                    +" heightScreen " + heightScreen + " asdasd: " + (heightScreen + verticalOffset) +
                        " bar: " + statusBar + " mLayoutPlayControl " + mLayoutPlayControl.getHeight() + " SS: " + (heightScreen + verticalOffset - statusBar - mLayoutPlayControl.getHeight()));

                // AppBarLayout reports 0 when fully expanded and a negative offset as it
                // collapses, so any scroll clears the flag.
                appBarIsExpanded = verticalOffset == 0;
                int to = heightScreen + verticalOffset - statusBar - mLayoutPlayControl.getHeight();
            }
        });
        // Opens the right-hand drawer, which onBackPressed closes before leaving the screen.
        mBtnRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(Gravity.END);
            }
        });
        mLayoutPlayControl.setOnTouchListener(new View.OnTouchListener() {
            String sDown;
            String sUp;
            String sMove;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Log.d("TAG", "LayoutPlayControl onTouch " + event.getAction() + " " + event.getY());
                // The app bar's top is its scroll offset: 0 while it is fully expanded.
                Log.d(TAG, "ControlTouch  offset " + mAppBarLayout.getTop());
                // Acts on every touch event while the bar is not at its top. A collapsed bar
                // animates back to full expansion; the else branch collapses it only when the flag
                // and the measured top disagree.
                if(mAppBarLayout.getTop() != 0) {
                    if(!appBarIsExpanded) {
                        getMainTabFrament();
                        mAppBarLayout.setExpanded(true, true);
                    }
                    else {
                        mAppBarLayout.setExpanded(false, true);
                    }
                }
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still runs.
                return false;
            }
        });
        mBtnEqualizerSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              /*
              SHOW EQUALIZER
              */
                EqualizerSettingsActivity.open(MainActivity.this);
            }
        });
        setupVolume();
    }

    /**
     * Keeps mSBVolume and the music stream volume in step in both directions. The content observer
     * pulls in changes made elsewhere, such as with the hardware keys, and the seek bar listener
     * pushes drags into AudioManager.
     */
    private void setupVolume() {
        mSettingsContentObserver = new SettingsContentObserver(this, new Handler()) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSBVolume.setProgress(currentVolume);
            }
        };

        // Volume changes reach this observer because it watches Settings.System with descendants
        // included; onDestroy unregisters it.
        getApplicationContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mSettingsContentObserver );

        // The max is the stream's step count, so progress is a volume step, not a percentage: with
        // a max of 15, dragging to 8 sets step 8.
        mSBVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mSBVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mSBVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Flags 0 changes the volume without showing the system volume panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                Log.d(TAG, "current volume " + currentVolume +
                        " max "+ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) +
                        " set Volume: " + progress +
                        " vol: " + progress/100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs once, posted from onCreate. It wires the transport, seek, repeat and shuffle controls
     * and registers mPlayPauseReceiver. That receiver stays null until this runs, which is why
     * onDestroy checks it for null.
     */
    private void init() {
        prefHelper = new PrefHelper(this, "QApplication");

        // Zero insets let the custom toolbar content start at the very edge.
        mToolbar.setContentInsetsAbsolute(0,0);

        setSupportActionBar(mToolbar);
        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "mBtnMenu onClick " );
                mDrawer.openDrawer(Gravity.START);
            }
        });
        mBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state stands for playing. A selected button pauses; an
                // unselected one plays, but only when the app has a current song that still
                // reports isValid.
                if(mBtnPlayPause.isSelected()) {
                    pauseSong();
                }
                else {
                    if(QApplication.getInstance().getPlayingSong()!=null &&
                            QApplication.getInstance().getPlayingSong().isValid()) {
                        Log.d(TAG, "QApplication.getInstance().getPlayingSong() != null");
                        playSong();
                    }
                }
                if(mIsBound) {
                }
            }
        });
        mPreviousTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound service the tap does nothing. When bound, previousTrack runs for
                // a non-empty list whatever the position, and the UI refresh and selected state
                // follow even when the list is empty.
                if(mIsBound) {
                    Log.d(TAG, "mPlayService.getCurrentListPosition()="+mPlayService.getCurrentListPosition());
                    if(QApplication.getInstance().getCurrentList() != null &&
                            QApplication.getInstance().getCurrentList().size() > 0) {
                        if(mPlayService.getCurrentListPosition() > 0) {
                            mPlayService.previousTrack();
                        }
                        else {
                            mPlayService.previousTrack();
                        }
                    }
                    updateUI(false);
                    mBtnPlayPause.setSelected(true);
                }
            }
        });

        mNextTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mNextTrack CLICK " + mIsBound);
                if(mIsBound) {
                    Log.d(TAG, "mPlayService.getCurrentListPosition()="+mPlayService.getCurrentListPosition());
                    // Unlike the previous button, next refreshes the UI and selects the button
                    // only when the list is non-empty.
                    if(QApplication.getInstance().getCurrentList() != null &&
                            QApplication.getInstance().getCurrentList().size() > 0) {
                        mPlayService.nextTrack(false);
                        updateUI(false);
                        mBtnPlayPause.setSelected(true);
                    }
                }
            }
        });

        mSeekBarPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "mPlayService.seekTo =" + progress + " fromUser " +fromUser);
                // updateUI moves the thumb with setProgress, which calls this method with fromUser
                // false. Without the check, every tick would seek the player to where it already
                // is.
                if(fromUser) {
                    if(mIsBound) {
                        Log.d(TAG, "mPlayService.seekTo()="+progress);
                        // Progress is in the unit of getSongDuration, because updateUI set the
                        // bar's max to that duration.
                        mPlayService.seekTo(progress);
                        updateUI(false);
                    }
                    else {
                        Log.d(TAG, "mPlayService is not bound=");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the inverse of the current selected state. It is saved
                // asynchronously, so the button shows the change before it is stored.
                boolean isRepeat = !mRepeat.isSelected();
                Log.d(TAG, "RepeatTest SELECTED " + mRepeat.isSelected()
                    + " isRepeat " + isRepeat);

                mRepeat.setSelected(isRepeat);
                QApplication.getInstance().getControlSettings()
                        .setRepeating(isRepeat).saveAsync();
            }
        });
        mShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShuffle = !mShuffle.isSelected();
                mShuffle.setSelected(isShuffle);
                QApplication.getInstance().getControlSettings()
                        .setShuffle(isShuffle).saveAsync();
            }
        });

        // Mirrors play state pushed by broadcast: true selects the button and starts the
        // one-second tick, false stops the tick.
        mPlayPauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive() PLAY_PAUSE");
                boolean isSelected = intent.getBooleanExtra(MainActivity.PLAY_PAUSE_BTN_STATE_EXTRA, false);
                mBtnPlayPause.setSelected(isSelected);
                if(isSelected) {
                    playStartedUI();
                }
                else {
                    playStopedUI();
                }
            }
        };

        IntentFilter intFiltTrackPausePlay = new IntentFilter(
                MainActivity.BROADCAST_ACTION_TRACK_PAUSE_PLAY);
        registerReceiver(mPlayPauseReceiver, intFiltTrackPausePlay);

        prefHelper.getString(SHARED_SAVED_LAST_OPENED_PLAYLIST, null);
    }

    /**
     * RESULT_OK with GET_PLAYLIST_AND_PLAY_REQUEST_CODE plays the newest saved playlist through
     * startPlayNow. It passes a null event because that method ignores it; every other result is
     * ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_PLAYLIST_AND_PLAY_REQUEST_CODE:
                    startPlayNow(null);
                    break;
            }
        }
    }


    /**
     * Updates the UI for what the user sees.
     */
    private void updateUI(boolean restoredFromPref) {
        // Reads duration and position from the service, sets the seek bar's max and progress, and
        // writes the elapsed and remaining labels. restoredFromPref is true only from
        // onServiceConnected. Any failure, including a null mPlayService before binding, is caught
        // and leaves the views as they were.
        try {
            int duration;
            int currentPos;

            duration = mPlayService.getSongDuration();

            if(restoredFromPref && duration == MelleVexPlayService.DURATION_NOT_PREPARED) {
               // Только При запуске, так как ещё не инициализировался плеер, возьмём с настроек
                // все сохранённые
                PrefHelper prefs = new PrefHelper(this, Pref.MAIN);
                duration = prefs.getInt(Pref.PREF_SONG_DURATION,0);
                currentPos = prefs.getInt(Pref.PREF_SONG_POS, 0);
            }
            else {
                // Every call except the first one after binding, and any call once the player is
                // prepared, reads the live position.
                currentPos = mPlayService.getCurrentSongProgress();
            }

            mSeekBarPosition.setMax(duration);
            mSeekBarPosition.setProgress(currentPos);

            // Both values are seconds scaled to milliseconds. Duration 245 and position 65 give
            // 01:05 elapsed, and 245000 - 65000 = 180000 ms gives 03:00 remaining.
            mCalendar.setTimeInMillis(currentPos * 1000);
            String timeElapsed = mFormatter.format(mCalendar.getTime());
            mElapsedTime.setText(timeElapsed);

            mCalendar.setTimeInMillis(duration * 1000 - (currentPos * 1000));
            String timeRemaining = mFormatter.format(mCalendar.getTime());
            mRemainingTime.setText(timeRemaining);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through restoreDataSource after binding. If nothing is playing, it moves the app's
     * current song to the saved list index, -1 when none was saved. When the play-after-launch
     * setting is on and the screen was not opened from the notification, it also starts that song.
     */
    private void restoreCurrentPosition() {
        if(!mPlayService.isPlaying()){
            PrefHelper prefs = new PrefHelper(this, Pref.MAIN);
            int posInList = prefs.getInt(Pref.PREF_SONG_IN_LIST, -1);

            QApplication.getInstance().setPlayingSong(posInList);
            SongMS song = QApplication.getInstance().getPlayingSong();
            if(song!=null) {
                if(mAppSettings.isPlayAfterLaunch() && !isFromNotificationClick) {
                    playSong();
                }
            }
        }
    }

    /**
     * Back closes the left drawer first, then the right one, and leaves the screen only when both
     * are closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        }
        else if (mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawer(Gravity.END);
        }
        else
            super.onBackPressed();
    }

    /**
     * Releases what onCreate and init set up: the volume observer, the service binding, both
     * timers, the sleep, track-changed and play/pause receivers (the last two only when set), and
     * the EventBus registration. The sleep receiver is unregistered without a guard because
     * onCreate registers it unconditionally.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Unbinds only when mIsBound is set.
        doUnbindService();
        // The tick and sleep-label timers stop with the screen; the next one starts its own.
        cancelTimer();
        if (timerToUpdateSleepUi != null) timerToUpdateSleepUi.cancel();
        unregisterReceiver(mSleepReceiver);
        if(mTrackChangedReceiver!=null)
            unregisterReceiver(mTrackChangedReceiver);
        if(mPlayPauseReceiver!=null)
            unregisterReceiver(mPlayPauseReceiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles a playlist chosen from the menu: it blanks the now-playing views, closes the menu
     * drawer and shows tab 0, then starts the new source on a later main-loop pass.
     */
    @Override
    public void onPlayListClick() {
        Log.d(TAG, "onPlayListClick start " );
        clearViews();
        mDrawer.closeDrawer(Gravity.START);
        MainTabFragment mainTabFragment = getMainTabFrament();
        if(mainTabFragment != null)
            mainTabFragment.setTab(0);
        // The playlist chosen to play now has just become the source.
        mBtnPlayPause.post(mPlayAfterSourceChange);
    }

    /**
     * Returns the fragment in the right container only when it is a MainTabFragment, otherwise
     * null, for example before the add in onCreate has been committed. Every caller here checks
     * for null.
     */
    public MainTabFragment getMainTabFrament() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.right_container);
        Log.d(TAG, "onPlayListClick fragment " + fragment );
        fragment = (fragment!=null && fragment instanceof MainTabFragment) ? fragment : null;

        return (MainTabFragment)fragment;
    }

    /**
     * runOnUiThread runs the block at once on the main thread or posts it from any other thread,
     * so this can be called from either. It resets the bar, the times, the counter, the art and
     * the labels to placeholders, but leaves the background image as it was.
     */
    private void clearViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.mBtnPlayPause.setSelected(false);
                MainActivity.this.mElapsedTime.setText("00:00");
                MainActivity.this.mRemainingTime.setText("00:00");
                MainActivity.this.mCurAllCount.setText("-/-");
                MainActivity.this.mSeekBarPosition.setProgress(0);
                MainActivity.this.mImgSongLogo.setImageDrawable(mNoImgSongDrawable);

                MainActivity.this.mTxtSongArtist.setText("-");
                MainActivity.this.mTxtSongName.setText("-");
                MainActivity.this.mTxtSongProperties.setText(":: - :: - :: -");
            }
        });
    }

    /**
     * Nulling the field after cancel lets playStartedUI start a fresh timer, since a cancelled
     * Timer cannot be scheduled again.
     */
    private void cancelTimer() {
        try {
            if(mTimer!=null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the service is bound; onServiceConnected calls it again when the service
     * is already playing. The timer is a daemon thread named update that fires at once and then
     * every 1000 ms. Each tick hops to the main thread, because views may only be touched there.
     */
    private void playStartedUI() {
        Log.d(TAG, "mPlayService.isPlaying "+ mPlayService);
        if(mPlayService != null) {
            Log.d(TAG, "mPlayService.isPlaying "+ mPlayService.isPlaying());
                cancelTimer();
                mTimer = new Timer("update", true);
                mTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable(){

                                            @Override
                                            public void run() {
                                                updateUITick();
                                            }
                                        });
                                    }
                                }
                        , 0, 1000
                );
        }
    }

    /**
     * Only the tick stops; the seek bar and labels keep their last values.
     */
    private void playStopedUI() {
        cancelTimer();
    }

    /**
     * Tapping the playing row pauses it, tapping another row while playing switches to that row,
     * and any tap while stopped plays the tapped row. With row 3 playing, tapping 3 pauses and
     * tapping 5 plays 5. Nothing happens until the service is bound.
     */
    @Override
    public void onSongClick(int position) {
        Log.d(TAG, "onSongClick mIsBound "+ mIsBound);
        if(mIsBound && mPlayService!=null) {
            if(mPlayService.isPlaying()) {
                if(QApplication.getInstance().getPlayingPositionInList() != position) {
                    Log.d(TAG, "!mp3Object.getUriString().equals(QApplication.getInstance().getPlayingSong().getUriString())");
                    QApplication.getInstance().setPlayingSong(position);
                    playSong();
                    mBtnPlayPause.setSelected(true);
                }
                else {
                    Log.d(TAG, "mp3Object.getUriString().equals(QApplication.getInstance().getPlayingSong().getUriString())");
                    pauseSong();
                    mBtnPlayPause.setSelected(false);
                }
            }
            else {
                QApplication.getInstance().setPlayingSong(position);
                playSong();
                mBtnPlayPause.setSelected(true);
            }
            Log.d(TAG, "mPlayService.getCurrentListPosition()"+ mPlayService.getCurrentListPosition());
        }
        Log.d(TAG, "MelleVexPlayService MelleVexPlayService.mIsPlaying (onSongClick) " + MelleVexPlayService.mIsPlaying);

    }

    /**
     * A zero width means the coordinator has not been laid out yet. The request then waits for the
     * next global layout, removes its listener so it runs only once, and passes the measured size
     * on. API levels below 16 only offer the older removeGlobalOnLayoutListener name.
     */
    private void setBackgroundImage(final String uri) {
        Log.d(TAG, "set IMAGE ------------- uri: " + uri);
        if(mCoordinatorLayout.getWidth() == 0) {
            Log.d(TAG, "set IMAGE getWidth: 0");
            mCoordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        mCoordinatorLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mCoordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    setBackgroundImageAsync(uri, mCoordinatorLayout.getWidth(), mCoordinatorLayout.getHeight());
                }
            });
        }
        else {
            Log.d(TAG, "set IMAGE getWidth: " + mCoordinatorLayout.getWidth());
            setBackgroundImageAsync(uri, mCoordinatorLayout.getWidth(), mCoordinatorLayout.getHeight());
        }
    }

    /**
     * Works in three stages. A background task reads the embedded picture bytes from the song
     * path. On the main thread, Glide decodes them into the round logo and again into a bitmap
     * sized width by height. A second background task passes that bitmap to
     * DeviceUtils.adjustOpacity and wraps it as the coordinator's background.
     */
    private void setBackgroundImageAsync(final String uri, final int width, final int height) {
        try {
            new AsyncTask<String, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(String[] params) {
                    byte[] data = null;
                    try {
                        Log.d(TAG, "set IMAGE MediaMetadataRetriever");
                        mMr = new MediaMetadataRetriever();
                        // The retriever is released in finally whether or not the read succeeded;
                        // a failure leaves data null.
                        mMr.setDataSource(uri);
                        Log.d(TAG, "mMr uri="+uri);
                        data = mMr.getEmbeddedPicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            mMr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return data;
                }

                @Override
                protected void onPostExecute(final byte[] data) {
                    super.onPostExecute(data);
                    // Results that arrive after the activity is destroyed are dropped. A missing
                    // or empty picture shows the placeholder logo and leaves the background
                    // unchanged.
                    if (data != null && data.length > 0 && !isDestroyed()) {
                        Glide.with(MainActivity.this).load(data).asBitmap().into(mImgSongLogo);
                        // The target size is the coordinator's measured size, so this second
                        // decode fits the full background rather than the small logo.
                        Glide.with(MainActivity.this).load(data).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                new AsyncTask<Bitmap, Void, Drawable>() {
                                    @Override
                                    protected Drawable doInBackground(Bitmap... params) {
                                        Bitmap resource = params[0];
                                        BitmapDrawable bitmapDrawable = null;
                                        try {
                                            DeviceUtils.adjustOpacity(resource);
                                            bitmapDrawable = new BitmapDrawable(MainActivity.this.getResources(), resource);
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return bitmapDrawable;
                                    }
                                    @Override
                                    protected void onPostExecute(Drawable drawable) {
                                        super.onPostExecute(drawable);
                                        Log.d(TAG, "set IMAGE onResourceReady " + drawable);
                                        if(drawable!=null) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                mCoordinatorLayout.setBackground(drawable);
                                            } else {
                                                mCoordinatorLayout.setBackgroundDrawable (drawable);
                                            }
                                        }
                                    }
                                }.execute(resource);
                            }
                        });
                    }
                    else if(MainActivity.this!=null) {
                        mImgSongLogo.setImageDrawable(mNoImgSongDrawable);
                    }
                }
            }.execute(uri);
        }
        catch (Exception e) {
            // Reached when starting the task throws; the logo falls back to the placeholder and
            // the background to the gradient.
            e.printStackTrace();
            Log.d(TAG, "error Loading image");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImgSongLogo.setImageDrawable(mNoImgSongDrawable);
                    mCoordinatorLayout.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.main_gradient));
                }
            });
        }
    }

    /**
     * Shows the app's current song, not anything carried in the event.
     */
    @Subscribe
    public void onSongChanged(SongChangedMessage event) {
        setCurrentSongInfo(QApplication.getInstance().getPlayingSong());
    }

    /**
     * Does the same as onSongChanged, plus one refresh of the seek bar and time labels.
     */
    @Subscribe
    public void onUpdateUiOnce(UpdateUiOnceMessage event) {
        setCurrentSongInfo(QApplication.getInstance().getPlayingSong());
        updateUI(false);
    }

    /**
     * A null or invalid song leaves every label as it was. The counter is one-based over the
     * current list: index 0 of a 12-song list is passed to the template as 1 and 12.
     */
    private void setCurrentSongInfo(SongMS mp3Object) {
        if(mp3Object!=null && mp3Object.isValid()) {
            if(QApplication.getInstance().getPlayingSong() == null) {
                mCurAllCount.setText("-/-");
            }
            else {
                mCurAllCount.setText(new Formatter().format(getString(R.string.cur_all_count_template),
                        (QApplication.getInstance().getPlayingPositionInList() + 1),
                        QApplication.getInstance().getCurrentList().size()).toString());
            }
            mTxtSongName.setText(mp3Object.title);
            mTxtSongArtist.setText(mp3Object.artist_title);

            new File(mp3Object.uri);
            try (ParcelFileDescriptor fd = getContentResolver().
                        openFileDescriptor(Uri.parse(mp3Object.uri), "r")) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cover art and background come from the song's uri string, which the retriever
            // receives as a path.
            setBackgroundImage(mp3Object.uri);
        }
    }

    /**
     * Menu ids map to actions: 0 plays now, 1 opens settings, 2 opens the sleep timer; any other
     * id is only logged.
     */
    @Override
    public void onItemClick(MenuEntity item) {
        Log.d(TAG, "item " + item.getTitle());

        if(item.getId() == 0) {
            onPlayNowClick();
        }
        else if (item.getId() == 2) {
            showSleepTimer();
        }
        else if (item.getId() == 1) {
            SettingsActivity.open(this);
        }
    }

    private void showSleepTimer() {
        SleepTimerDialog dialog = new SleepTimerDialog();
        dialog.show(getSupportFragmentManager(), "");
    }


    /**
     * The deadline from SleepTimerHelper is an epoch time in milliseconds. AlarmManager.RTC does
     * not wake the device, so a sleeping device gets the broadcast when it next wakes. The toast
     * shows the deadline as HH:mm in the device's time zone. setupSleepTimerUpdate(false) then
     * starts the label, or cancels the alarm just set if the helper already reports the timer as
     * ended.
     */
    public void setSleepTimer(){
        SleepTimerHelper helper = new SleepTimerHelper(this);
        long deadline = helper.getSleepDeadline();

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent sleepPendingIntent = constructIntentForSleep();

        am.set(AlarmManager.RTC, deadline, sleepPendingIntent);

        // Show a toast that the alarm has been set
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(deadline);
        String dateFormatted = format.format(date);
        Toast.makeText(this, new Formatter().
                format(getString(R.string.sleep_timer_set), dateFormatted).
                toString(), Toast.LENGTH_LONG).show();

        setupSleepTimerUpdate(false);
    }

    private PendingIntent constructIntentForSleep() {
        // With request code 0 and an equal intent, every call stands for the same alarm.
        // FLAG_CANCEL_CURRENT drops the earlier PendingIntent and issues a new one that carries
        // the current extras.
        Intent intent = new Intent(MelleVexPlayService.ACTION_MELLEVEX_SLEEP);

        intent.putExtra(EXTRA_SLEEP_TRIGGERED, true);

        // since this alarm may be kept on the background for long,
        // so wrap it around a PendingIntent
        return PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * True cancels the pending alarm and shows a toast. Either way the countdown timer stops and
     * the label becomes invisible while keeping its layout space.
     */
    public void removeSleepTimer(boolean willCancelIntent) {
        if (willCancelIntent) {
            // AlarmManager.cancel removes any alarm whose PendingIntent matches the one built
            // here.
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent sleepPendingIntent = constructIntentForSleep();

            // remove from system
            am.cancel(sleepPendingIntent);

            Toast.makeText(this, R.string.sleep_timer_removed, Toast.LENGTH_LONG).show();
        }

        // cancel timer
        if(timerToUpdateSleepUi!=null){
            timerToUpdateSleepUi.cancel();
        }
        // Hide the sleep timer text view
        mSleepTimerLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-negative interval in minutes from SleepTimerHelper means a timer is active. Any
     * earlier label timer is then cancelled, and a new one repaints the label after 1 ms and every
     * 30 s after that. A negative value means no timer is active or it has run out, and the alarm
     * is cancelled unless this call comes from onCreate.
     */
    private void setupSleepTimerUpdate(final boolean isFromOnCreateActivity){
        SleepTimerHelper helper = new SleepTimerHelper(this);

        if (helper.restoreIntervalInMinutes() >= 0) {
            if (timerToUpdateSleepUi != null) timerToUpdateSleepUi.cancel();
            timerToUpdateSleepUi = new Timer();
            timerToUpdateSleepUi.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // get the minutes from the helper
                            SleepTimerHelper helper = new SleepTimerHelper(MainActivity.this);
                            // Reread on each tick, so the label follows the helper's remaining
                            // time; a negative value ends the countdown without cancelling the
                            // alarm.
                            int interval = helper.restoreIntervalInMinutes();

                            // if the time is over for the timer, remove the timer
                            if (interval < 0) {
                                removeSleepTimer(false);
                            }
                            else {
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                                // Minutes become a span from the epoch, shown as hours and minutes
                                // in GMT+0: 90 minutes reads 01:30, and 24 hours or more wraps
                                // past 00.
                                Date date = new Date(interval * 60 * 1000);
                                String dateFormatted = format.format(date);
                                // show value in minutes on the view
                                mSleepTimerText.setText(dateFormatted);
                            }
                        }
                    });
                }
            }, 1, 30000);

            // begin showing the timer
            mSleepTimerLayout.setVisibility(View.VISIBLE);
        }
        else {
            // remove sleep timer from system for stale values
            removeSleepTimer(!isFromOnCreateActivity);
        }
    }

    /**
     * Only the sleep timer layout registers this activity as its click listener, so other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layout_sleep_timer){
            showSleepTimer();
        }
    }

    /**
     * Delivered on the main thread. A new source blanks the now-playing views and then plays at
     * once if play-after-launch is on; otherwise it asks the service to reset. Either way it
     * switches to tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSourceChanged(DataSourceChangedMessage message) {
        clearViews();

        if(mAppSettings.isPlayAfterLaunch()) {
            playSong();
        }
        else {
            resetSong();
        }
        MainTabFragment mainTabFragment = getMainTabFrament();
        if(mainTabFragment != null)
            mainTabFragment.setTab(0);
    }

    /**
     * Declares the two constructors of ScrollingViewBehavior and overrides nothing, so it behaves
     * like its parent.
     */
    public class FancyBehavior <V extends View> extends AppBarLayout.ScrollingViewBehavior {
        public FancyBehavior() {
        }

        public FancyBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * A current position of -1 means no song is chosen, and nothing happens. Otherwise the command
     * goes through startService rather than the binding, so it works before the connection
     * arrives, and the tick starts at once if the service is bound. Exceptions are logged and
     * swallowed.
     */
    private void playSong() {
        try {
            int position = QApplication.getInstance().getPlayingPositionInList();
            if(position!=-1) {
                mBtnPlayPause.setSelected(true);
                Log.d(TAG, "MelleVexPlayService playSong " + MelleVexPlayService.mIsPlaying
                        +" pos:"+ position);
                Intent intent = new Intent(MainActivity.this, MelleVexPlayService.class);
                intent.putExtra(MelleVexPlayService.ACTION, MelleVexPlayService.ACTION_PLAY);
                intent.putExtra(MelleVexPlayService.MP3_POS_IN_LIST, position);
                startService(intent);

                playStartedUI();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pausing needs no current song: the intent is sent unconditionally and the tick stops.
     */
    private void pauseSong() {
        mBtnPlayPause.setSelected(false);
        Log.d(TAG, "MelleVexPlayService MelleVexPlayService.mIsPlaying pauseSong " + MelleVexPlayService.mIsPlaying);
        Intent intent = new Intent(MainActivity.this, MelleVexPlayService.class);
        intent.putExtra(MelleVexPlayService.ACTION, MelleVexPlayService.ACTION_PAUSE);
        startService(intent);

        playStopedUI();
    }

    /**
     * Works like pauseSong but sends ACTION_RESET; onDataSourceChanged uses it when a new source
     * must not start by itself.
     */
    private void resetSong() {
        mBtnPlayPause.setSelected(false);
        Log.d(TAG, "MelleVexPlayService MelleVexPlayService.mIsPlaying pauseSong " + MelleVexPlayService.mIsPlaying);
        Intent intent = new Intent(MainActivity.this, MelleVexPlayService.class);
        intent.putExtra(MelleVexPlayService.ACTION, MelleVexPlayService.ACTION_RESET);
        startService(intent);
        playStopedUI();
    }

    /**
     * Refreshes only while the service is bound and playing, so a tick left running after playback
     * ends changes nothing.
     */
    private void updateUITick() {
        Log.d(TAG, "Repeating mIsBound " + mIsBound + " mPlayService: " +mPlayService);
        if(mIsBound && mPlayService != null && mPlayService.isPlaying()) {
            updateUI(false);
        }
    }
    /**
     * Only asks for confirmation; the removal happens in onConfirmedDeletePlayList.
     */
    @Override
    public void onPlayListDelete(final Playlist playlist) {
        DialogHelper.showDeletePlaylistConfirmationDialog(MainActivity.this, playlist);
    }

    /**
     * unbindService throws for a connection that is not bound, so the flag is checked first and
     * cleared afterwards.
     */
    public void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            Log.d(TAG, "Repeating mIsBound doUnbindService");
            unbindService(mSConn);
            mIsBound = false;
        }
        Log.d(TAG, "doUnbindService mIsBound: " +mIsBound);
    }

    /**
     * Binding callbacks. On connect it marks the service bound, takes the service from its binder
     * and restores the source and position. If the service is already playing, it starts the tick
     * and selects the button. It then fills the song info and calls updateUI(true), so a player
     * not yet prepared shows the saved duration and position.
     */
    private ServiceConnection mSConn = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder binder) {
            mIsBound = true;
            Log.d(TAG, "onServiceConnected");
            Log.d(TAG, "Repeating mIsBound = true onServiceConnected ");
            mPlayService = ((MelleVexPlayService.MyBinder) binder).getService();
            // Must come first: restoreCurrentPosition inside it reads mPlayService, and the info
            // and seek bar calls below use the position it restores.
            restoreDataSource();
            if(mPlayService.isPlaying()) {
                playStartedUI();
            }
            if(mPlayService.isPlaying())
                mBtnPlayPause.setSelected(true);
            if(!mPlayService.isInitialized()) {
                Log.d(TAG, "!mPlayService.isInitialized()");
            }
            else {
                Log.d(TAG, "mPlayService.isInitialized()");
            }
            setCurrentSongInfo(QApplication.getInstance().getPlayingSong());
            updateUI(true);
        }

        // Called when the service's process goes away. Only the flag is cleared, so the guarded
        // handlers stop calling into the service.
        public void onServiceDisconnected(ComponentName name) {

            mIsBound = false;
            Log.d(TAG, "Repeating mIsBound = false onServiceDisconnected");
        }
    };

    /**
     * With a current song, plays it only if the service is bound and not already playing; with
     * none, asks the user to pick a playlist. The menu drawer closes in both cases.
     */
    @Override
    public void onPlayNowClick() {
        if(QApplication.getInstance().getPlayingSong()!=null) {
            if(mIsBound) {
                if(!mPlayService.isPlaying()) {
                    mBtnPlayPause.setSelected(true);
                    playSong();
                }
            }
        }
        else {
            DialogHelper.showChoosePlaylistDialog(this);
        }
        mDrawer.closeDrawer(Gravity.START);
    }

    @Override
    public void onConfirmedAddPlayList() {
        FromWhereAddSongsDialog.newInstanceForNewPlaylist(this, true);
    }
    /**
     * Takes the non-temporary playlist with the highest id, makes it the source, and plays it on a
     * later main-loop pass; with no such playlist nothing happens. Called from EventBus and from
     * onActivityResult with a null event.
     */
    @Subscribe
    public void startPlayNow(@Nullable StartPlayNowMessage event) {
        // The playlist just made has the largest id.
        Number id = mRealm.where(Playlist.class).equalTo("isTemp", false).max("id");
        if(id != null) {
            DataSource.fromPlaylist(mRealm.where(Playlist.class).equalTo("id", id.longValue()).findFirst(), true);
            mBtnPlayPause.post(mPlayAfterSourceChange);
        }
    }

    /**
     * EventBus delivers a source change posted from a subscriber only after that subscriber
     * returns, so playing the new source waits for it on the main looper.
     */
    private final Runnable mPlayAfterSourceChange = new Runnable() {
        @Override
        public void run() {
            playSong();
        }
    };

    @Override
    public void onConfirmedDeletePlayList(final Playlist playlist) {
        Log.d(TAG, "onConfirmedDeletePlayList");

        // Detaching the current source before the delete keeps DataSource from pointing at a
        // removed record.
        if(DataSource.getCurrentPlaylistId() == playlist.id) {
            DataSource.setVoidPlaylist();
        }
        // The deletion and the fragment reload both run inside the transaction, on the main
        // thread.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Playlist item = mRealm.where(Playlist.class).equalTo("id", Long.valueOf(playlist.id)).findFirst();
                item.deleteFromRealm();
                reloadPlaylistFragment();
            }
        });
    }

    private void reloadPlaylistFragment() {
        MainTabFragment mainTabFragment = getMainTabFrament();
        if(mainTabFragment != null)
            mainTabFragment.reloadPlaylist();
    }
    /**
     * Scanning needs both read and write storage. When either is missing, both are requested
     * together and the scan waits for onRequestPermissionsResult.
     */
    private void checkOrGetPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED) {
            setupScan();
        }
        else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    },
                    REQUEST_READ_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result decides whether the scan starts; by the request's order, that is
        // the write permission. A denial leaves the library unscanned until a later launch asks
        // again.
        if(requestCode == REQUEST_READ_WRITE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupScan();
        }
    }

    /**
     * Adds the sync dialog with commitAllowingStateLoss, which lets the add go through even after
     * state was saved, and starts ScanService; mSyncReceiver picks up the scan's finish.
     */
    private void setupScan() {
        long count = SongMS.getCount();
        Log.d(TAG, "setupScan count " + count);
        FragmentTransaction ft;
        // An empty song table always triggers the sync dialog and a scan, and ends the first launch;
        // with songs present this happens on the first launch, and on every launch when the
        // settings ask for it.
        if(count == 0) {
            GlobalSettings.setFirstLaunch(this);
            SyncDialogFragment dialog = SyncDialogFragment.getInstance();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialog, null);
            ft.commitAllowingStateLoss();
            ScanService.start(this);
        }
        else {
            Log.d(TAG, "isFirstLaunch ");
            if(GlobalSettings.isFirstLaunch(this) || mAppSettings.isScanFilesWhenAppLaunch()) {
                Log.d(TAG, "isFirstLaunch start sync");
                // The first-launch flag is cleared before scanning, so with the setting off this
                // branch runs at most once.
                GlobalSettings.setFirstLaunch(this);
                SyncDialogFragment dialog = SyncDialogFragment.getInstance();
                ft = getSupportFragmentManager().beginTransaction();
                ft.add(dialog, null);
                ft.commitAllowingStateLoss();
                ScanService.start(this);
            }
        }
    }

    /**
     * Loads the saved data source, rebuilds the app's song list from it, then restores the playing
     * position. It is called from onServiceConnected because the last step reads the service.
     */
    public void restoreDataSource() {
        DataSource.load();
        QApplication.getInstance().updateSongList();
        restoreCurrentPosition();
    }
}
