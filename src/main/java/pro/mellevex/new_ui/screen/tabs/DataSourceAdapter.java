package pro.mellevex.new_ui.screen.tabs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the tab list adapters. It keeps the context the rows load resources and images with.
 */
public abstract class DataSourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    public DataSourceAdapter(Context context) {
        this.context = context;
    }
}
