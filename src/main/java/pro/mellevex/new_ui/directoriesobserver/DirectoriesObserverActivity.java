/*
 * Lets the user browse storage folders, tick files and folders, and turn every mp3 found under
 * them into a new playlist or add them to an existing one. Each opened folder is a
 * DirectoryFragment pushed both onto the fragment back stack and onto mFragmentsStack, whose head
 * is the visible fragment. Save collects the ticked paths from that fragment and expands folders
 * recursively. For a new playlist, a name dialog answers through EventBus and the playlist is
 * written in an async Realm transaction. Browsing starts only once both storage permissions are
 * granted and external storage is mounted.
 */
package pro.mellevex.new_ui.directoriesobserver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.R;
import pro.mellevex.dialogs.SavePlaylistDialogFragment;
import pro.mellevex.interfaces.OnFolderClickListener;
import pro.mellevex.interfaces.OnTxtFolderChangedListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.entities.SongMS;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.others.utils.DeviceUtils;
import pro.mellevex.others.utils.Validator;
import pro.mellevex.others.utils.eventbus.StartPlayNowMessage;
import pro.mellevex.others.utils.eventbus.namenewplaylist.NameNewPlaylistFromDirObserver;

public class DirectoriesObserverActivity extends AppCompatActivity implements
        OnFolderClickListener, OnTxtFolderChangedListener {

    private final String TAG = getClass().getSimpleName();
    private final String TAG_ACTIVITY_LIFECYCLE = "activityLifeCycle";

    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private final int REQUEST_READ_WRITE_STORAGE = 1;

    /**
     * The SD-card root stays null if DeviceUtils throws, and the root fragment then lists only
     * internal memory.
     */
    String mInternalStorageRoot, mExternalStorageRoot;

    RecyclerView mRecyclerView;

    Toolbar mToolbar;

    TextView mTxtFolder;

    ImageView mBtnBack;

    ImageView mBtnSave;

    FragmentTransaction mFTrans;

    DirectoryFragment mDirectoryFragment;

    /**
     * Paths of the mp3 files found for the current Save click; it is cleared and refilled on each
     * click.
     */
    ArrayList<String> mSelectedSongs = new ArrayList<>();

    Realm mRealm;

    /**
     * Mirrors the fragment back stack: push on every folder opened, pop on Back, and the head is
     * always assigned to mDirectoryFragment.
     */
    ArrayDeque<DirectoryFragment> mFragmentsStack = new ArrayDeque<>();

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_TYPE_NEW_PLAYLIST = "EXTRA_TYPE_NEW_PLAYLIST";
    public static final String EXTRA_TYPE_ADD_TO_PLAYLIST = "EXTRA_TYPE_ADD_TO_PLAYLIST";
    public static final String EXTRA_PLAYLIST_ID = "EXTRA_PLAYLIST_ID";
    public static final String EXTRA_FROM_PLAY_NOW = "EXTRA_FROM_PLAY_NOW";

    /**
     * Target playlist for the add-to-playlist mode; it is -1 when the intent carries no id.
     */
    private long playlistId;
    /**
     * Chooses what Save does: EXTRA_TYPE_NEW_PLAYLIST asks for a name, and
     * EXTRA_TYPE_ADD_TO_PLAYLIST adds the songs straight to playlistId.
     */
    private String type;
    /**
     * When true, a StartPlayNowMessage is posted after a new playlist is saved.
     */
    private boolean isFromPlayNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directories_observer);
        mRecyclerView = findViewById(R.id.file_list_recycler_view);
        mToolbar = findViewById(R.id.toolbar);
        mTxtFolder = findViewById(R.id.folder_txt);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnSave = findViewById(R.id.btn_save);
        mRealm = Realm.getDefaultInstance();

        Intent incoming = getIntent();
        type = incoming.getStringExtra(EXTRA_TYPE);
        playlistId = incoming.getLongExtra(EXTRA_PLAYLIST_ID, -1);
        isFromPlayNow = incoming.getBooleanExtra(EXTRA_FROM_PLAY_NOW, false);

        // The views are set up only through init(), which runs here if permissions are already
        // held or after the recreation that follows a grant.
        checkOrGetPermissions();
    }

    /**
     * Both READ and WRITE must be granted before init() runs; otherwise one request asks for both.
     */
    private void checkOrGetPermissions() {
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_WRITE_STORAGE);
        }
    }

    private void init() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        // An unmounted storage state shows a toast and finishes without registering on EventBus or
        // adding any fragment.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.card_not_available, Toast.LENGTH_LONG).show();
            finish();
            Log.d(TAG, "SD-карта не доступна: " + Environment.getExternalStorageState());
        } else {
            Log.d(TAG, "SD-карта доступна: " + Environment.getExternalStorageState());
            // we can read the External Storage...

            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mBtnSave.setOnClickListener(onBtnSaveClickListener);
            // Registration is needed before the name dialog replies, since onFinishEditDialog is
            // the only way the chosen name arrives.
            EventBus.getDefault().register(this);

            //Retrieve the values
            mInternalStorageRoot = Environment.getExternalStorageDirectory().toString();
            try {
                mExternalStorageRoot = DeviceUtils.getExternalStorageDirectory(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle bundle = new Bundle(); //Set the fragment initial directory
            bundle.putString("internal", mInternalStorageRoot);
            bundle.putString("sd_card", mExternalStorageRoot);

            mDirectoryFragment = new DirectoryFragment();
            mDirectoryFragment.setArguments(bundle);
            // The root fragment is committed without addToBackStack, so Back from the root closes
            // the activity. A back stack restored after a recreation is emptied first, so that it
            // matches mFragmentsStack.
            mFragmentsStack.push(mDirectoryFragment);
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            mFTrans = getSupportFragmentManager().beginTransaction();
            mFTrans.replace(R.id.fragmentLayout, mDirectoryFragment, "storages");
            mFTrans.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted.
                    recreate();
                }
            }
        }
    }

    @Override
    public void onFolderClick(String path) {
        Bundle bundle = new Bundle(); //Put next directory in bundle
        bundle.putString("directory", path);

        mDirectoryFragment = new DirectoryFragment();
        mDirectoryFragment.setArguments(bundle);
        mFragmentsStack.push(mDirectoryFragment);

        mFTrans = getSupportFragmentManager().beginTransaction();
        // Unlike the root, each folder fragment goes on the back stack, so Back returns to the
        // parent folder; the path doubles as the fragment tag.
        mFTrans.replace(R.id.fragmentLayout, mDirectoryFragment, path).addToBackStack(null);
        mFTrans.commit();
    }

    @Override
    public void onTxtFolderChanged(String path) {
        try {
            if (path != null) {
                mTxtFolder.setText(path);
            } else {
                mTxtFolder.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener onBtnSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the visible fragment's ticks are used, so ticks made in a parent folder before
            // opening a subfolder are not included.
            ArrayList<String> listOfCheckedDir = mDirectoryFragment.getCheckedDirectories();
            for (String dir : listOfCheckedDir) {
                Log.d(TAG, "checkedDir =" + dir);
            }
            mSelectedSongs.clear();
            if (listOfCheckedDir.size() > 0) {
                fetchAllSongsFromList(listOfCheckedDir);
            }

            // If nothing mp3 was found, a toast is shown and the activity stays open; with any
            // type other than the two constants, the click does nothing.
            if (mSelectedSongs.size() > 0) {
                if (type.equals(EXTRA_TYPE_NEW_PLAYLIST)) {
                    showPlaylistNameConfirmationDialog();
                } else if (type.equals(EXTRA_TYPE_ADD_TO_PLAYLIST)) {
                    PlaylistsHelper.addSongsToPlaylistByUri(DirectoriesObserverActivity.this, playlistId, mSelectedSongs);
                    finish();
                }
            } else {
                Toast.makeText(DirectoriesObserverActivity.this, getString(R.string.files_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Walks the ticked paths depth first, adding files Validator accepts as mp3 and recursing into
     * folders. Example: ticking /m/a.mp3 and /m/album, with album holding b.mp3, yields /m/a.mp3
     * then /m/album/b.mp3 if both are accepted. A listFiles() result of null, as for an unreadable
     * folder, skips that folder.
     */
    private void fetchAllSongsFromList(ArrayList<String> list) {
        for (String str : list) {
            File file = new File(str);
            if (Validator.isMp3File(file)) {
                mSelectedSongs.add(file.getPath());
            } else if (Validator.isFolder(file)) {
                ArrayList<String> listOfSubFiles = new ArrayList<>();
                if (file.listFiles() != null) {
                    for (File currentFile : file.listFiles()) {
                        listOfSubFiles.add(currentFile.getPath());
                    }
                    fetchAllSongsFromList(listOfSubFiles);
                }
            }
        }
    }

    private void savePlayListToDB(final String playListName) {
        Log.d(TAG, "Playlist create " + playListName);
        // The progress dialog is hidden again in both the success and error callbacks.
        mDirectoryFragment.showProgressBar();

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // The new id is one above the highest stored id, or 1 when no playlist exists.
                // Example: max id 7 gives 8.
                int nextID;
                Number maxId = bgRealm.where(Playlist.class).max("id");
                if (maxId == null) {
                    nextID = 1;
                } else {
                    nextID = maxId.intValue() + 1;
                }
                Playlist playlist = bgRealm.createObject(Playlist.class);
                playlist.realmSet$id(nextID);
                Log.d(TAG, "Playlist execute " + playListName + " " + playlist.realmGet$id());
                playlist.realmSet$name(playListName);

                // Songs are matched by their Realm "uri" field against the collected file paths; a
                // path without a stored SongMS is logged and left out, and an exception on one
                // song skips only that song.
                for (String file : mSelectedSongs) {
                    try {
                        Log.d(TAG, "Playlist createObject " + playListName);
                        SongMS songMS = bgRealm.where(SongMS.class).equalTo("uri", file).findFirst();

                        if (songMS != null) {
                            Log.d(TAG, "Playlist check songMS: " + songMS);
                            playlist.realmGet$songs().add(songMS);
                        } else {
                            Log.d(TAG, "Playlist check songMS is null ");
                        }
                        Log.d(TAG, "Playlist createObject3 " + playListName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "Playlist save " + playListName);
                RealmResults<Playlist> playlists = bgRealm.where(Playlist.class).findAll();
                Log.d(TAG, "Playlist Playlist " + playlists.size());
            }
        }, new Realm.Transaction.OnSuccess() {
            // Realm delivers this callback on the thread that started the async transaction, so UI
            // calls and finish() are made there.
            @Override
            public void onSuccess() {
                setResult(RESULT_OK);
                // Transaction was a success.
                if (isFromPlayNow) {
                    EventBus.getDefault().post(new StartPlayNowMessage());
                }
                finish();
                mDirectoryFragment.hideProgressBar();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                finish();
                mDirectoryFragment.hideProgressBar();
            }
        });
    }

    private void showPlaylistNameConfirmationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        SavePlaylistDialogFragment editNameDialogFragment = new SavePlaylistDialogFragment();

        Bundle args = new Bundle();
        // Tells the dialog it was opened from here, so it replies with a
        // NameNewPlaylistFromDirObserver event that onFinishEditDialog receives.
        args.putString(SavePlaylistDialogFragment.BUNDLE_FROM, SavePlaylistDialogFragment.BUNDLE_FROM_DIR_OBSERVER);
        editNameDialogFragment.setArguments(args);

        editNameDialogFragment.show(fm, "fragment_save_playlist");
    }

    @Subscribe
    public void onFinishEditDialog(NameNewPlaylistFromDirObserver result) {
        savePlayListToDB(result.name);
    }

    @Override
    public void onBackPressed() {
        // The superclass first pops the fragment back stack, or finishes when only the root is
        // left; the mirror stack is then popped to match.
        super.onBackPressed();

        try {
            mFragmentsStack.pop();
            mDirectoryFragment = mFragmentsStack.getFirst();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Realm from onCreate is closed here; the async save uses its own background instance.
        mRealm.close();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        Log.d(TAG_ACTIVITY_LIFECYCLE, "onResumeFragments()");
    }
}
