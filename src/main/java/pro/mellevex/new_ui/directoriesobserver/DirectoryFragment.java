/*
 * Shows one level of the storage picker in a RecyclerView. With "internal" and "sd_card" arguments
 * it is the root, listing labelled storage roots. With a "directory" argument it lists that
 * folder's mp3 files and subfolders. The host activity serves as both listeners: it opens
 * subfolders and shows the current path in its label each time this fragment resumes. The adapter
 * holds the ticked paths that the activity reads on Save.
 */
package pro.mellevex.new_ui.directoriesobserver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import pro.mellevex.R;
import pro.mellevex.interfaces.OnFolderClickListener;
import pro.mellevex.interfaces.OnTxtFolderChangedListener;
import pro.mellevex.new_ui.adapters.DirectoriesAdapter;
import pro.mellevex.others.utils.ProgressDialogHelper;
import pro.mellevex.others.utils.Validator;

public class DirectoryFragment extends Fragment implements OnFolderClickListener {

    private final String TAG = getClass().getSimpleName();

    RecyclerView mRecyclerView;
    DirectoriesAdapter mDirectoriesAdapter;

    /**
     * For the root, mCurrentDir is null and mInternalDir is set; for a folder level it is the
     * reverse, and init() branches on mInternalDir.
     */
    String mCurrentDir, mInternalDir, mSdCardDir;

    OnFolderClickListener mOnFolderClickListener;
    OnTxtFolderChangedListener mOnTxtFolderChangeListener;

    ProgressDialogHelper mProgressDialogHelper;

    /**
     * Rows shown by the adapter, rebuilt by every init() call so a recreated view does not
     * duplicate entries.
     */
    private ArrayList<String> fileList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.directory_fragment, null);
        mRecyclerView = v.findViewById(R.id.file_list_recycler_view);
        init();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are required; a fragment created without them fails here.
        mCurrentDir = getArguments().getString("directory");
        mInternalDir = getArguments().getString("internal");
        mSdCardDir = getArguments().getString("sd_card");
        mProgressDialogHelper = new ProgressDialogHelper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement a listener, the cast fails and both fields stay null,
            // so the null checks in onFolderClick and onResume skip the calls.
            mOnFolderClickListener = (OnFolderClickListener) context;
            mOnTxtFolderChangeListener = (OnTxtFolderChangedListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        fileList.clear();

        if (mInternalDir != null) {
            File internalDirFile = new File(mInternalDir);
            // Root rows join a label string and the path directly, e.g. the phone label followed
            // by the internal root path; the SD-card row is added only when that root is known.
            fileList.add(getString(R.string.phone_memory) + internalDirFile.getPath());
            if (mSdCardDir != null) {
                File sdCardDirFile = new File(mSdCardDir);
                fileList.add(getString(R.string.sd_card) + sdCardDirFile.getPath());
            }
        } else {
            File dir = new File(mCurrentDir);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only files Validator accepts as mp3 and folders are listed; other files are
                    // logged but not shown. Rows follow the order returned by listFiles().
                    if (Validator.isMp3File(file) || Validator.isFolder(file)) {
                        fileList.add(file.getPath());
                    }
                    Log.d(TAG, "file=" + file.getPath());
                }
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);

        mDirectoriesAdapter = new DirectoriesAdapter(fileList, getActivity());
        mRecyclerView.setAdapter(mDirectoriesAdapter);
    }

    @Override
    public void onFolderClick(String path) {
        if (mOnFolderClickListener != null) {
            mOnFolderClickListener.onFolderClick(path);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOnTxtFolderChangeListener != null) {
            // Runs on every resume, including after Back uncovers this fragment, so the activity's
            // label always shows the visible level's path.
            mOnTxtFolderChangeListener.onTxtFolderChanged(mCurrentDir);
        }
    }

    /**
     * Delegates to the adapter, which keeps the tick state; the activity calls this only on the
     * head of its fragment stack.
     */
    public ArrayList<String> getCheckedDirectories() {
        Log.d(TAG, "list in getCheckedDirectories = ");
        for (String str : mDirectoriesAdapter.getCheckedDirs()) Log.d(TAG, "str = " + str);
        return mDirectoriesAdapter.getCheckedDirs();
    }

    /**
     * Not cancelable, so the user cannot dismiss it while the Realm transaction runs.
     */
    public void showProgressBar() {
        mProgressDialogHelper.show(getActivity(), getString(R.string.please_wait), false);
    }

    public void hideProgressBar() {
        mProgressDialogHelper.dismiss();
    }

}
