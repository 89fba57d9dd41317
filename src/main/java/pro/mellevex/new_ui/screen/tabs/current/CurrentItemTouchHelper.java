/*
 * Drag callback that tracks one drag gesture from its first source position to its last target.
 * When the row is dropped, it saves that single move to the current playlist through
 * PlaylistsHelper.
 */
package pro.mellevex.new_ui.screen.tabs.current;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import pro.mellevex.model.helper.PlaylistsHelper;
import pro.mellevex.settings.DataSource;

public class CurrentItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;

    private int dragFrom = -1;
    private int dragTo = -1;

    public CurrentItemTouchHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        mRecyclerView = recyclerView;
        mAdapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Only the first move of a gesture sets dragFrom, so when row 2 is dragged down through 3
        // and 4 to 5, dragFrom stays 2 while dragTo ends at 5.
        if(dragFrom == -1) {
            dragFrom = viewHolder.getAdapterPosition();
        }
        dragTo = target.getAdapterPosition();

        // Only tells the adapter that the rows moved; the adapter's data is not reordered here.
        mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        mRecyclerView.invalidate();
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Выдполняет сохрание порядка
     */
    protected void onDropCompleted(int from, int to){
        long playlistId = DataSource.getCurrentPlaylistId();
        // With an id of -1, nothing is saved.
        if(playlistId != -1L){
            PlaylistsHelper.moveSongs(playlistId, from, to);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.d("CurrentItemTouchHelper", "clearView(): " + dragFrom +" --> "+ dragTo);

        // A drag that ends where it began, or that never moved, saves nothing; the example above
        // calls moveSongs(id, 2, 5) once.
        if(dragFrom != -1 && dragTo != -1 && dragFrom != dragTo){
            onDropCompleted(dragFrom, dragTo);
        }

        dragFrom = dragTo = -1;
    }
}
