/*
 * Asks for a new playlist's name in an AlertDialog with a single EditText and acts on it when OK
 * is pressed. An empty trimmed name is ignored. If a Playlist with that exact name exists in
 * Realm, a toast rejects it. Otherwise the BUNDLE_FROM source decides what happens. Album, artist
 * and genre sources create the playlist through PlaylistsHelper from the stored id. The directory
 * observer and all-songs chooser sources only post an EventBus message carrying the name. The
 * Realm used for the uniqueness check is opened in onCreateDialog and closed in onDestroyView.
 */
package pro.mellevex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

import pro.mellevex.R;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.others.utils.eventbus.namenewplaylist.NameNewPlaylistFromAllSongsChooser;
import pro.mellevex.others.utils.eventbus.namenewplaylist.NameNewPlaylistFromDirObserver;

/**
 * Show a dialog with a label input. Checks if the input is unique and not empty.
 */
public class SavePlaylistDialogFragment extends DialogFragment {

    public static final String  BUNDLE_FROM = "BUNDLE_FROM";
    public static final String  BUNDLE_ID = "BUNDLE_ID";

    /**
     * Album, artist or genre id taken from BUNDLE_ID; the two EventBus sources do not use it.
     */
    private long fromId;

    /**
     * Accepted values of BUNDLE_FROM. Anything else is logged as bad arguments when OK is pressed.
     */
    public static final String  BUNDLE_FROM_ALBUM = "BUNDLE_FROM_ALBUM";
    public static final String  BUNDLE_FROM_ARTIST = "BUNDLE_FROM_ARTIST";
    public static final String  BUNDLE_FROM_GENRE = "BUNDLE_FROM_GENRE";
    public static final String  BUNDLE_FROM_DIR_OBSERVER = "BUNDLE_FROM_DIR_OBSERVER";
    public static final String  BUNDLE_FROM_ALL_SONGS_CHOOSER = "BUNDLE_FROM_ALL_SONGS_CHOOSER";

    private Context mContext;
    /**
     * Opened in onCreateDialog and closed in onDestroyView; isNameUnique queries it in between.
     */
    Realm mRealm;

    public static void newInstance(FragmentActivity activity, String bundleFromType, long bundleFromId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        SavePlaylistDialogFragment dialog = new SavePlaylistDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_FROM, bundleFromType);
        bundle.putLong(BUNDLE_ID, bundleFromId);
        dialog.setArguments(bundle);
        dialog.show(fm, "fragment_save_playlist");

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Each getDefaultInstance call opens a reference that needs its own close, which
        // onDestroyView makes.
        mRealm = Realm.getDefaultInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle bundle = getArguments();
        final String fromType = bundle.getString(BUNDLE_FROM);
        fromId = bundle.getLong(BUNDLE_ID);
        // dismiss does not stop this method; the dialog is still built and returned.
        if (fromType == null) {
            Log.e(getClass().getName(), "No arguments provided with bundle: " + BUNDLE_FROM);
            dismiss();
        }
        final EditText input = new EditText(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        builder.setView(input);

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).setMessage(getString(R.string.input_playlist_name))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Trimming means " Rock " is saved as "Rock". A blank or whitespace-only
                        // entry does nothing, and the positive button still closes the dialog, as
                        // AlertDialog buttons do.
                        String name = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            // Realm's equalTo matches case-sensitively by default, so "Rock" and
                            // "rock" can both exist.
                            if (isNameUnique(name)) {
                                dismiss();
                                int typeId;
                                // dismiss has already run, so the dialog closes in every branch.
                                // The source string is mapped to a number, and the number then
                                // picks the action. An unknown source maps to -1 and reaches the
                                // log branch.
                                switch (fromType) {
                                    case BUNDLE_FROM_ALBUM: typeId = 1; break;
                                    case BUNDLE_FROM_ARTIST: typeId = 2; break;
                                    case BUNDLE_FROM_GENRE: typeId = 3; break;
                                    case BUNDLE_FROM_DIR_OBSERVER: typeId = 0; break;
                                    case BUNDLE_FROM_ALL_SONGS_CHOOSER: typeId = 4; break;
                                    default: typeId = -1; break;

                                }
                                switch (typeId) {
                                    case 0:
                                        // Nothing is written here; a subscriber receiving the
                                        // message is left to build the playlist under this name.
                                        EventBus.getDefault().post(new NameNewPlaylistFromDirObserver(name));
                                        break;
                                    case 4:
                                        EventBus.getDefault().post(new NameNewPlaylistFromAllSongsChooser(name));
                                        break;
                                    case 1:
                                        // fromId is read as the album id here, and as the artist
                                        // and genre id in the next two cases.
                                        PlaylistsHelper.newFromAlbum(name, fromId);
                                        break;
                                    case 2:
                                        PlaylistsHelper.newFromArtist(name, fromId);
                                        break;
                                    case 3:
                                        PlaylistsHelper.newFromGenre(name, fromId);
                                        break;
                                    default:
                                        Log.e(getClass().getName(), "Bad arguments provided with bundle: " + BUNDLE_FROM);
                                        break;
                                }
                            } else {
                                Toast.makeText(mContext, R.string.this_name_has_already_been_taken, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Asks for the soft keyboard to show when the dialog appears, so the name can be typed at
        // once. getDialog is already set because the dialog is built before the view.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private boolean isNameUnique(String playListName) {
        Playlist playListObject = mRealm.where(Playlist.class)
                .equalTo("name", playListName)
                .findFirst();
        return (playListObject == null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the reference opened in onCreateDialog.
        mRealm.close();
    }
}
