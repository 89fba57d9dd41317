/*
 * Shows a two-choice dialog for picking where songs come from: the song library
 * (AllSongsChooserActivity) or a directory browser (DirectoriesObserverActivity). The static
 * factories put the mode into the arguments and show the dialog at once. The mode is either adding
 * to an existing playlist with its id or building a new playlist, optionally flagged as coming
 * from play-now. onCreate reads those arguments back into fields. onClick copies them into the
 * chosen activity's intent under that activity's own keys, starts it and dismisses the dialog.
 */
package pro.mellevex.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import pro.mellevex.R;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserActivity;
import pro.mellevex.new_ui.allsongschooser.AllSongsChooserFragment;
import pro.mellevex.new_ui.directoriesobserver.DirectoriesObserverActivity;

/**
 * A dialog to choose from where we want to add the songs.
 */

public class FromWhereAddSongsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Either BUNDLE_TYPE_ADD_TO_PLAYLIST or BUNDLE_TYPE_NEW_PLAYLIST when built by the factories;
     * onClick compares against both.
     */
    private String type;
    /**
     * Set to -1 in new-playlist mode, since only newInstanceForAddToPlaylist stores an id.
     */
    private long playlistId;
    private boolean isFromPlayNow;

    public static final String BUNDLE_TYPE_ADD_TO_PLAYLIST = "BUNDLE_TYPE_ADD_TO_PLAYLIST";
    public static final String BUNDLE_TYPE_NEW_PLAYLIST = "BUNDLE_TYPE_NEW_PLAYLIST";

    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    public static final String BUNDLE_PLAYLIST_ID = "BUNDLE_PLAYLIST_ID";
    public static final String BUNDLE_FROM_PLAY_NOW = "BUNDLE_FROM_PLAY_NOW";


    /**
     * Both factories show the dialog immediately with an empty tag, so nothing is returned for the
     * caller to keep.
     */
    public static void newInstanceForAddToPlaylist(FragmentActivity activity, long playlistId) {
        FromWhereAddSongsDialog dialog = new FromWhereAddSongsDialog();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TYPE, BUNDLE_TYPE_ADD_TO_PLAYLIST);
        bundle.putLong(BUNDLE_PLAYLIST_ID, playlistId);
        dialog.setArguments(bundle);

        dialog.show(activity.getSupportFragmentManager(), "");
    }

    public static void newInstanceForNewPlaylist(FragmentActivity activity, boolean fromPlayNow) {
        FromWhereAddSongsDialog dialog = new FromWhereAddSongsDialog();

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TYPE, BUNDLE_TYPE_NEW_PLAYLIST);
        // The flag is stored only when true. onCreate reads a missing key as false, so both cases
        // give the same result.
        if (fromPlayNow) {
            bundle.putBoolean(BUNDLE_FROM_PLAY_NOW, true);
        }
        dialog.setArguments(bundle);

        dialog.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so the dialog has to be created through one of
        // the factories.
        type = bundle.getString(BUNDLE_TYPE);
        playlistId = bundle.getLong(BUNDLE_PLAYLIST_ID, -1);
        isFromPlayNow = bundle.getBoolean(BUNDLE_FROM_PLAY_NOW, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dialog_from_where_add_songs, container, false);

        TextView fromBase = v.findViewById(R.id.fromBase);
        fromBase.setOnClickListener(this);

        TextView fromDirectory = v.findViewById(R.id.fromDirectory);
        fromDirectory.setOnClickListener(this);

        // Window.requestFeature throws when called after the window's content is set. The catch
        // only prints the trace, and the view is still returned.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

    @Override
    public void onClick(View v) {
        // Both cases build the intent the same way and differ only in the target activity and key
        // names. type.equals needs a non-null type. A type matching neither constant sends no mode
        // or id extras.
        switch (v.getId()) {
            case R.id.fromDirectory:
                Intent dirIntent = new Intent(getActivity(), DirectoriesObserverActivity.class);
                if (type.equals(BUNDLE_TYPE_ADD_TO_PLAYLIST)) {
                    dirIntent.putExtra(DirectoriesObserverActivity.EXTRA_TYPE, DirectoriesObserverActivity.EXTRA_TYPE_ADD_TO_PLAYLIST);
                    dirIntent.putExtra(DirectoriesObserverActivity.EXTRA_PLAYLIST_ID, playlistId);
                } else if (type.equals(BUNDLE_TYPE_NEW_PLAYLIST)) {
                    dirIntent.putExtra(DirectoriesObserverActivity.EXTRA_TYPE, DirectoriesObserverActivity.EXTRA_TYPE_NEW_PLAYLIST);
                }
                if (isFromPlayNow) {
                    dirIntent.putExtra(DirectoriesObserverActivity.EXTRA_FROM_PLAY_NOW, true);
                }
                getActivity().startActivity(dirIntent);

                dismiss();
                break;
            case R.id.fromBase:
                Intent intent = new Intent(getActivity(), AllSongsChooserActivity.class);
                if (type.equals(BUNDLE_TYPE_ADD_TO_PLAYLIST)) {
                    intent.putExtra(AllSongsChooserFragment.BUNDLE_TYPE, AllSongsChooserFragment.BUNDLE_TYPE_ADD_TO_PLAYLIST);
                    intent.putExtra(AllSongsChooserFragment.BUNDLE_PLAYLIST_ID, playlistId);
                } else if (type.equals(BUNDLE_TYPE_NEW_PLAYLIST)) {
                    intent.putExtra(AllSongsChooserFragment.BUNDLE_TYPE, AllSongsChooserFragment.BUNDLE_TYPE_NEW_PLAYLIST);
                }
                if (isFromPlayNow) {
                    intent.putExtra(AllSongsChooserFragment.BUNDLE_FROM_PLAY_NOW, true);
                }
                getActivity().startActivity(intent);

                dismiss();
                break;
        }
    }
}
