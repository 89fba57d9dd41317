package pro.mellevex.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.mellevex.R;
import pro.mellevex.helpers.DialogHelper;
import pro.mellevex.interfaces.OnPlayListClickListener;
import pro.mellevex.model.entities.Playlist;
import pro.mellevex.new_ui.addtoplaylist.SimplePlaylistsAdapter;
import pro.mellevex.others.utils.eventbus.PlaylistChosenMessage;
import pro.mellevex.settings.DataSource;

/**
 * Lists the saved playlists to play one. The chosen playlist becomes the data source and the host
 * activity, which must implement OnPlayListClickListener, is told. With no saved playlist the
 * dialog is not shown; the add-playlist confirmation is shown instead.
 */
public class ChoosePlayListDialog extends DialogFragment {

    Realm mRealm;
    private RealmResults<Playlist> mPlaylists;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closed in onDestroy.
        mRealm = Realm.getDefaultInstance();
        mPlaylists = mRealm.where(Playlist.class).equalTo("isTemp", false).findAll();
        if (mPlaylists.size() == 0) {
            // No dialog is made for this fragment; it only hands over and removes itself.
            setShowsDialog(false);
            DialogHelper.showAddPlayListConfirmationDialog(getActivity());
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The simple rows have no options menu, so no delete listener is needed. A tap on a row
        // posts PlaylistChosenMessage, received in onPlaylistChosen.
        SimplePlaylistsAdapter adapter = new SimplePlaylistsAdapter(getActivity(), null);
        adapter.addItem(mPlaylists);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_playlist)
                .setView(recyclerView)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPlaylistChosen(PlaylistChosenMessage message) {
        DataSource.fromPlaylist(message.playlist, true);
        ((OnPlayListClickListener) getActivity()).onPlayListClick();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        mRealm.close();
    }
}
