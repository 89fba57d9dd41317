/*
 * Base RecyclerView adapter that keeps its items in a public list and counts them for
 * getItemCount. addAll replaces the contents rather than appending, and none of the mutators call
 * notify methods.
 */
package pro.mellevex.new_ui.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    public List<T> mData = new ArrayList<>();

    public void addAll(List<T> data) {
        mData.clear();
        mData.addAll(data);
    }

    public void addItem(T item) {
        mData.add(item);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
