/*
 * Lists presets by name in a RecyclerView, tracks one selected row and reports taps to an
 * IPresetListener. Tapping a row selects it and reports onPresetSelected. Tapping the delete
 * button, which appears only for custom presets, also selects the row and reports onPresetDelete.
 * The selection is kept as a position, redrawn through notifyDataSetChanged and read back by
 * getSelectedPreset.
 */
package pro.mellevex.new_ui.equalizer;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pro.mellevex.R;

public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.Holder> {

    private Object selectedAccount;
    private List<Preset> mData = new ArrayList<>();
    /**
     * May be null; each click handler checks it before calling.
     */
    private PresetsListDialog.IPresetListener itemListListener;
    /**
     * -1 means nothing is selected, and getSelectedPreset then returns null.
     */
    private int mSelectedPosition=-1;

    public PresetsAdapter(PresetsListDialog.IPresetListener itemListListener) {
        this.itemListListener = itemListListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder,final  int position) {
        final Preset item = mData.get(position);
        // Copy of the bind position, captured by both click handlers.
        final int pos=position;
        if (!TextUtils.isEmpty(item.getName())) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText("-");
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition=pos;
                // Full refresh, so the old selected row loses its highlight and the new one gains
                // it.
                notifyDataSetChanged();
                if (itemListListener != null) {
                    itemListListener.onPresetSelected(item);
                }
            }
        });
        // Only custom presets can be deleted; for the others the button is hidden but keeps its
        // space, because INVISIBLE still takes part in layout.
        if(item.isCustom()){
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedPosition=pos;
                    notifyDataSetChanged();
                    if (itemListListener != null) {
                        itemListListener.onPresetDelete(item);
                    }
                }
            });
        }else{
            holder.close.setVisibility(View.INVISIBLE);
        }
        // The highlight depends only on mSelectedPosition; with -1, no row is selected.
        if(position==mSelectedPosition)
            holder.root.setSelected(true);
        else
            holder.root.setSelected(false);


        // Only the last row hides its divider; with three presets, that is position 2.
        if(position==getItemCount()-1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Preset getSelectedPreset(){
        // Assumes mSelectedPosition still lies inside the current list.
        return mSelectedPosition==-1?null:mData.get(mSelectedPosition);
    }


    public void setData(List<Preset> mData) {
        // Replaces the list by reference and keeps the selected position as it is.
        this.mData = mData;
        notifyDataSetChanged();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout root;
        View divider;
        View close;
        public Holder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            root=itemView.findViewById(R.id.root);
            divider=itemView.findViewById(R.id.divider);
            close=itemView.findViewById(R.id.close);
        }
    }


}
