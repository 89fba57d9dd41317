/*
 * Shows a list of path strings as rows with a name, a folder or music icon and a check box, and
 * collects the paths the user has ticked. Entries that start with the phone-memory or SD-card
 * label show that label and have it stripped to form the path; other entries show their file name.
 * Tapping a folder row passes its path to the listener the constructor took from the Context.
 * Check states are kept in mapCheckedDirs keyed by path, so they survive row recycling, and
 * getCheckedDirs reads them back.
 */
package pro.mellevex.new_ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnFolderClickListener;
import pro.mellevex.others.utils.Validator;

public class DirectoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    /**
     * The constructor replaces this with the caller's list object itself.
     */
    private ArrayList<String> mFileList = new ArrayList<>();
    private Context mContext;
    /**
     * Labels read once from resources and matched as prefixes of entries.
     */
    private String mPhoneMemory;
    private String mSdCardMemory;
    private OnFolderClickListener mOnFolderClickListener;
    /**
     * Path to checked state; a path gets a false entry on its first bind, so only rows bound at
     * least once appear here.
     */
    private Map<String, Boolean> mapCheckedDirs = new HashMap<>();

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewFileName;
        public LinearLayout mFolderLayout;
        public ImageView mImageViewFolderOrSong;
        private CheckBox mCheckBox;

        public FileViewHolder(View v) {
            super(v);
            mTextViewFileName = v.findViewById(R.id.txt_file_name);
            mFolderLayout = v.findViewById(R.id.folder_layout);
            mImageViewFolderOrSong = v.findViewById(R.id.img_folder_or_song);
            mCheckBox = v.findViewById(R.id.check_box);
        }

    }

    public DirectoriesAdapter(ArrayList<String> fileList, Context context) {
        mFileList = fileList;
        this.mContext = context;
        mPhoneMemory = context.getString(R.string.phone_memory);
        mSdCardMemory = context.getString(R.string.sd_card);
        try {
            // A Context that does not implement the listener prints the exception and leaves the
            // listener null.
            mOnFolderClickListener = ((OnFolderClickListener) context);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    // Этот метод нужен нам, чтобы связать наш ViewHolder с созданным нами xml макетом
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item_layout, parent, false);

        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileViewHolder fileViewHolder = (FileViewHolder) holder;
        String fileName = mFileList.get(position);
        final File fileResult;
        // Because startsWith held, indexOf is 0 and the substring cuts exactly the label: the
        // label followed by "/storage/emulated/0" becomes the File "/storage/emulated/0" while the
        // row shows the label.
        if (fileName.startsWith(mPhoneMemory)) {
            fileResult = new File(fileName.substring(fileName.indexOf(mPhoneMemory) + mPhoneMemory.length()));
            fileViewHolder.mTextViewFileName.setText(mPhoneMemory);
        } else if (fileName.startsWith(mSdCardMemory)) {
            fileResult = new File(fileName.substring(fileName.indexOf(mSdCardMemory) + mSdCardMemory.length()));
            fileViewHolder.mTextViewFileName.setText(mSdCardMemory);
        } else {
            // A plain path shows only its last segment, from getName.
            fileResult = new File(fileName);
            fileViewHolder.mTextViewFileName.setText(fileResult.getName());
        }

        // Only folders get a click listener. A recycled row's listener is removed for other entries.
        if (Validator.isFolder(fileResult)) {
            fileViewHolder.mFolderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, fileResult.getPath());
                    mOnFolderClickListener.onFolderClick(fileResult.getPath());
                }
            });
        } else {
            fileViewHolder.mFolderLayout.setOnClickListener(null);
        }
        // Mp3 files show the music icon. Other entries show the layout's folder icon, which a
        // recycled row gets back here.
        if (Validator.isMp3File(fileResult)) {
            fileViewHolder.mImageViewFolderOrSong.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_music));
        } else {
            fileViewHolder.mImageViewFolderOrSong.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_folder));
        }
        // The tag holds the same path that keys mapCheckedDirs.
        fileViewHolder.mCheckBox.setTag(fileResult.getPath());
        Log.d(TAG, "mCheckBox.getTag = " + fileViewHolder.mCheckBox.getTag() + ", isChecked = " + mapCheckedDirs.get(fileViewHolder.mCheckBox.getTag()));
        // Storing false on the first bind keeps the setChecked below from unboxing a null Boolean,
        // which would throw.
        if (mapCheckedDirs.get(fileResult.getPath()) == null) {
            Log.d(TAG, "(mapCheckedDirs.get(position) == null, fileResult.getPath() = " + fileResult.getPath());
            mapCheckedDirs.put((String) fileViewHolder.mCheckBox.getTag(), false);
        }
        Log.d(TAG, "mapCheckedDirs.get(fileResult.getPath()) = " + mapCheckedDirs.get(fileResult.getPath()));
        fileViewHolder.mCheckBox.setChecked(mapCheckedDirs.get(fileResult.getPath()));
        fileViewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked above fires any listener left from a recycled row, bound to that
                // row's old path; isPressed is false for such programmatic changes, so only a real
                // tap writes to the map.
                if (buttonView.isPressed()) {
                    mapCheckedDirs.put(fileResult.getPath(), isChecked);
                    Log.d(TAG, "fileResult.getPath=" + fileResult.getPath() + ", isChecked = " + isChecked);
                }
            }
        });
    }

    // Этот метод возвращает количество элементов в списке
    @Override
    public int getItemCount() {
        return mFileList.size();
    }

    /**
     * Returns every path whose stored value is true, in HashMap order rather than list order.
     */
    public ArrayList<String> getCheckedDirs() {
        ArrayList<String> listDirs = new ArrayList<>();
        Log.d(TAG, "mapCheckedDirs.size=" + mapCheckedDirs.size());
        Log.d(TAG, "mFileList.size=" + mFileList.size());
        Set<Map.Entry<String, Boolean>> mapEntry = mapCheckedDirs.entrySet();
        for (Map.Entry<String, Boolean> element : mapEntry) {
            Log.d(TAG, "element.getValue=" + element.getValue());
            Log.d(TAG, "element.getKey==" + element.getKey());
            if (element.getValue())
                listDirs.add(element.getKey());
        }
        return listDirs;
    }
}
