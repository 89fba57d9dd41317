/*
 * Adapts CurrentItemTouchHelper for playlist editing: rows drag up or down and swipe right, and a
 * finished drag writes the new order to the stored playlist through PlaylistsHelper.moveSongs.
 */
package pro.mellevex.new_ui.editplaylist;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.new_ui.screen.tabs.current.CurrentItemTouchHelper;

public class EditPlaylistItemTouchHelper extends CurrentItemTouchHelper {

    private long mPlaylistId;

    EditPlaylistItemTouchHelper(long playlistId, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(recyclerView, adapter,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.RIGHT);

        mPlaylistId = playlistId;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        super.onSwiped(viewHolder, direction);

        int posInList = viewHolder.getAdapterPosition();

        // This removal notification reaches the adapter's data observer, which deletes the song at
        // that position from the stored playlist.
        mAdapter.notifyItemRemoved(posInList);

        mRecyclerView.invalidate();
    }

    @Override
    protected void onDropCompleted(int from, int to) {
        PlaylistsHelper.moveSongs(mPlaylistId, from, to);
    }
}
