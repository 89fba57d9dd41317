/*
 * Hosts a ViewPager of five library tabs with a SlidingTabLayout strip above it, all built once in
 * onCreateView through init. The starting tab comes in through the fragment arguments set by
 * getInstance, is read in onCreate, and is applied in init after the adapter is attached. Touch
 * listeners on the pager and on the strip stop ancestor views from taking a drag that starts near
 * the left edge, unless the first page is showing. The public methods hand work to the adapter or
 * to the page now shown, so most of them need onCreateView to have run first.
 */
package pro.mellevex.new_ui.screen.tabs;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pro.mellevex.R;
import pro.mellevex.new_ui.fragments.ITabFragment;
import pro.mellevex.new_ui.widgets.SlidingTabLayout;
import pro.mellevex.others.utils.DisplayUtils;

public class MainTabFragment extends Fragment {
    private static final String TAG = MainTabFragment.class.getSimpleName();

    /**
     * Package-private view references, assigned in onCreateView and dereferenced by init and the
     * public methods.
     */
    ViewPager       mViewPager;
    SlidingTabLayout mTabLayout;
    View   mViewTop;
    /**
     * Index of the page to open first; it stays 0 when no arguments were set.
     */
    private int defTab;

    private MainTabFragmentAdapter adapter;

    /**
     * Puts the starting tab in the arguments rather than a field, because Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static Fragment getInstance(int defTab) {
        Fragment fragment = new MainTabFragment();
        Bundle args = new Bundle();
        args.putInt("defTab", defTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            defTab = getArguments().getInt("defTab");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_tab, container, false);
        mTabLayout = v.findViewById(R.id.tab_layout);
        mViewPager = v.findViewById(R.id.pager);
        mViewTop = v.findViewById(R.id.top);
        // Must run after the three findViewById calls, because init dereferences all three views.
        init();
        return v;
    }

    private void init() {

        mTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.light_blue));
        mTabLayout.setDistributeEvenly(false);

        // From API 19 on, the top view's height is set to the status bar height; this edits the
        // existing layout params before the view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewTop.getLayoutParams().height = DisplayUtils.getStatusBarHeight(getActivity());
        }

        List<TabEntity> tabEntityList = getTabs();
        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        adapter = new MainTabFragmentAdapter(getChildFragmentManager(), tabEntityList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        // The value -1 means no choice, and an index at or beyond the tab count is ignored. For
        // example, defTab 4 opens the fifth page (Genre) and defTab 7 leaves the pager on page 0.
        if (defTab != -1 && defTab < tabEntityList.size()) {
            mViewPager.setCurrentItem(defTab, true);
        }

        // On ACTION_DOWN with x strictly between 0 and 100 pixels, and a page other than the first
        // showing, the listener asks the parent, grandparent and great-grandparent not to
        // intercept. ACTION_UP lifts that request from all three, whatever the x position.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // disallow the touch request for parent scroll on touch of child view
                        float offset=event.getX();
                        if(offset>0&&offset<100){
                            // On the first page, the edge drag is left for the ancestors to
                            // handle.
                            if(MainTabFragment.this.mViewPager.getCurrentItem()!=0){
                                // Walks three levels up, so the pager must have at least three
                                // ancestors.
                                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                Log.d(TAG, "TEST V1 " + v.getParent());
                                Log.d(TAG, "TEST V2 " + v.getParent().getParent());
                                Log.d(TAG, "TEST V3 " + v.getParent().getParent().getParent());
                            }

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // -- allow the touch request for parent scroll on touch drop
                        if(MainTabFragment.this.mViewPager.getCurrentItem()!=0){
                            v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        break;
                }

                // Returning true stops the default dispatch, so the event is passed on by hand to
                // keep the pager's own paging working.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Same edge handling as the pager, but the ancestor chain here starts from the tab strip,
        // and the page check still reads the pager.
        mTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // disallow the touch request for parent scroll on touch of child view
                        float offset=event.getX();
                        if(offset>0&&offset<100){
                            if(MainTabFragment.this.mViewPager.getCurrentItem()!=0){
                                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                Log.d(TAG, "TEST V1 " + v.getParent());
                                Log.d(TAG, "TEST V2 " + v.getParent().getParent());
                                Log.d(TAG, "TEST V3 " + v.getParent().getParent().getParent());
                            }

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // -- allow the touch request for parent scroll on touch drop
                        if(MainTabFragment.this.mViewPager.getCurrentItem()!=0){
                            v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                        }
                        break;
                }

                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * The third argument is the type code that the adapter uses to choose each page's fragment.
     * Code 4 is skipped, so position 4 holds type 5 (Genre), and defTab indexes positions, not
     * types.
     */
    private List<TabEntity> getTabs() {
        List<TabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.tab_curr), null, 0));
        tabEntities.add(new TabEntity(getString(R.string.tab_playlists), null, 1));
        tabEntities.add(new TabEntity(getString(R.string.tab_artists), null, 2));
        tabEntities.add(new TabEntity(getString(R.string.tab_albums), null, 3));
        tabEntities.add(new TabEntity(getString(R.string.tab_genre), null, 5));
        return tabEntities;
    }


    /**
     * Each step is skipped while its target is still null, that is, before onCreateView. The
     * current-tab page is reloaded whatever position was requested, and only if that page exists
     * at the time.
     */
    public void setTab(int position) {
        Log.d(TAG, "setTab(), load() current");
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        if (adapter != null) {
            adapter.reloadCurrent();
        }
    }

    public void reloadPlaylist() {
        // Needs the adapter, so this may only be called after onCreateView.
        adapter.reloadPlaylist();
    }

    public void hide() {
        // Does nothing when the shown page does not implement ITabFragment.
        ITabFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.hide();
        }
    }

    public void restore() {
        ITabFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.restore();
        }
    }

    public ITabFragment getCurrentFragment() {
        // FragmentStatePagerAdapter returns the fragment already held for this position, or builds
        // one through getItem. The result is null if the page does not implement ITabFragment.
        Object object = adapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        if (object instanceof ITabFragment)
            return (ITabFragment) object;
        return null;
    }

}
