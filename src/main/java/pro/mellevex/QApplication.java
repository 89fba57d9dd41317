/*
 * Holds the app-wide player state. onCreate starts Crashlytics, loads ControlSettings, makes a
 * Realm configuration at schema version 4 with QRealmMigration the default, keeps one Realm
 * instance and registers for EventBus messages. The object holds the current song list and the
 * playing index. List messages refill the list from DataSource, and setPlayingSong,
 * deleteFromCurrentList and SongMovedMessage keep the index in step. getInstance returns null
 * until onCreate has run.
 */
package pro.mellevex;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.model.QRealmMigration;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.new_ui.screen.tabs.current.CurrentFragment;
import pro.mellevex.others.utils.eventbus.DataSourceChangedMessage;
import pro.mellevex.others.utils.eventbus.ListDataChangedMessage;
import pro.mellevex.others.utils.eventbus.SongChangedMessage;
import pro.mellevex.others.utils.eventbus.SongMovedMessage;
import pro.mellevex.services.MelleVexPlayService;
import pro.mellevex.settings.ControlSettings;
import pro.mellevex.settings.DataSource;

public class QApplication extends Application {
    private final String TAG = QApplication.class.getSimpleName();

    public static int audioSessionID;

    /**
     * Never reassigned: setCurrentSongList refills it in place, so the list returned by
     * getCurrentList sees later changes.
     */
    private List<SongMS> mCurrentList = new ArrayList<>();
    /**
     * Index into mCurrentList. The value -1 means no song is chosen, and getPlayingSong turns it
     * into 0 once the list has entries.
     */
    private int mCurrentPos = -1;

    private ControlSettings mControlSettings;

    /**
     * mInstance is set before anything else here. EventBus registration comes last, so handlers
     * find the settings and the Realm already in place.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        mInstance = this;

        mControlSettings = new ControlSettings();
        mControlSettings.load();

        Log.d(TAG, "MelleVexOnCreate");

        RealmConfiguration config = new RealmConfiguration.Builder(this)
                .schemaVersion(4)
                .migration(new QRealmMigration())
                .build();

        Realm.setDefaultConfiguration(config);

        mRealm = Realm.getDefaultInstance();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    private Realm mRealm;

    public static QApplication getInstance() {
        return mInstance;
    }

    /**
     * Only the upper bound is checked. With three songs, position 3 stores -1, and a later
     * getPlayingSong falls back to index 0. SongChangedMessage is posted in every case.
     */
    public void setPlayingSong(int position) {
        if (position < mCurrentList.size()) {
            mCurrentPos = position;
        } else {
            mCurrentPos = -1;
        }
        Log.d(TAG, "setPlayingSong position="+position);
        EventBus.getDefault().post(new SongChangedMessage());
    }

    @Subscribe()
    public void onPlayingSongMoved(SongMovedMessage message) {
        mCurrentPos = message.correctPosition(mCurrentPos);
    }

    /**
     * Returns null for an empty list, for an index past the end, or for a song whose Realm object
     * is no longer valid. An index of -1 with a non-empty list is set to 0 here, even if that
     * first song is invalid.
     */
    public @Nullable SongMS getPlayingSong() {
        SongMS result;
        if (mCurrentList == null) {
            result = null;
        } else if (mCurrentPos == -1) {
            if (mCurrentList.size() > 0) {
                mCurrentPos = 0;
                result = (!mCurrentList.get(0).isValid()) ? null : mCurrentList.get(0);
            } else {
                result = null;
            }
        } else {
            result = (mCurrentPos >= mCurrentList.size()) ?
                    null : (!mCurrentList.get(mCurrentPos).isValid()) ? null : mCurrentList.get(mCurrentPos);
        }
        return result;
    }
    public int getPlayingPositionInList(){return mCurrentPos;}

    private static QApplication mInstance;

    public Realm getRealmInstance() {
        return mRealm;
    }

    /**
     * Copies the elements into the existing list, with null just emptying it, then asks
     * CurrentFragment to refresh. mCurrentPos is left unchanged.
     */
    public void setCurrentSongList(List<SongMS> data) {
        if (data != null) {
            Log.d(TAG, "ABCD setCurrentSongList() data=" + data.size());
        }
        mCurrentList.clear();
        if (data != null) {
            mCurrentList.addAll(data);
        }
        CurrentFragment.sendNotifyDataUpdate(this);
    }

    /**
     * Priority 10 makes EventBus deliver this before lower-priority subscribers of the same
     * message, so they read the refreshed list.
     */
    @Subscribe(priority = 10)
    public void updateSongList(ListDataChangedMessage message) {
        Log.d(TAG, "received ListDataChangedMessage");
        updateSongList();
    }

    /**
     * After reloading, picks the starting song: a random index from 0 to size minus 1 under
     * shuffle, otherwise 0. An empty list also calls setPlayingSong(0), which stores -1 because 0
     * is not below a size of 0.
     */
    @Subscribe(priority = 10)
    public void updateSongList(DataSourceChangedMessage message) {
        Log.d(TAG, "received ListDataChangedMessage");
        updateSongList();

        List<SongMS> list = QApplication.getInstance().getCurrentList();
        if (list != null && list.size() > 0) {
            if (QApplication.getInstance().getControlSettings().isShuffle()) {
                Random random = new Random();
                int pos = random.nextInt(list.size());
                QApplication.getInstance().setPlayingSong(pos);
            } else {
                QApplication.getInstance().setPlayingSong(0);
            }
        } else {
            QApplication.getInstance().setPlayingSong(0);
        }
    }

    public void updateSongList() {
        List<SongMS> data = DataSource.getData();
        if (data != null) {
            Log.d(TAG, "ABCD updateSongList() data="+data.size());
        }
        setCurrentSongList(data);
    }

    public ControlSettings getControlSettings() {
        return mControlSettings;
    }

    public List<SongMS> getCurrentList() {
        return mCurrentList;
    }

    /**
     * When the song's URI equals the playing one, ignoring case, the play service is first started
     * with action next_delete_cur. remove(Object) then drops only the first equal element, and
     * mCurrentPos is not adjusted.
     */
    public void deleteAllFromCurrentList(SongMS songMS) {
        if (getPlayingSong() != null && getPlayingSong().realmGet$uri().equalsIgnoreCase(songMS.realmGet$uri())) {
            Intent intent = new Intent(this, MelleVexPlayService.class);
            intent.putExtra("action", "next_delete_cur");
            startService(intent);
        }
        mCurrentList.remove(songMS);
    }

    /**
     * The removal happens before the position check. When a row above the playing one goes, the
     * playing index here and in the service moves up with its song, as if the removed row had
     * moved to the end. An out-of-range index makes List.remove throw.
     */
    public void deleteFromCurrentList(int position) {
        mCurrentList.remove(position);
        // mCurrentPos still holds the index from before the removal. When it matches, the playing
        // song itself was removed, and the index is not changed here.
        if (mCurrentPos == position) {
            Intent intent = new Intent(this, MelleVexPlayService.class);
            intent.putExtra("action", "next_delete_cur");
            startService(intent);
        } else if (position < mCurrentPos) {
            EventBus.getDefault().post(new SongMovedMessage(position, mCurrentList.size()));
        }
    }
}
