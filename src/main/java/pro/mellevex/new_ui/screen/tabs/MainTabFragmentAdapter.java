/*
 * Pager adapter that maps each TabEntity to a page fragment by its type code. It keeps references
 * to the current-tab page and the playlists page so the owner can ask them to reload. The
 * references are set when a page is built or restored in instantiateItem and cleared in
 * destroyItem, so a reload only reaches a page that is still alive.
 */
package pro.mellevex.new_ui.screen.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import pro.mellevex.new_ui.fragments.DataSourceFragment;
import pro.mellevex.new_ui.screen.tabs.albums.AlbumsFragment;
import pro.mellevex.new_ui.screen.tabs.artists.ArtistsFragment;
import pro.mellevex.new_ui.screen.tabs.current.CurrentFragment;
import pro.mellevex.new_ui.screen.tabs.genre.GenreFragment;
import pro.mellevex.new_ui.screen.tabs.playlists.PlaylistsFragment;

public class MainTabFragmentAdapter extends FragmentStatePagerAdapter {

    protected int mScrollY;
    private List<TabEntity> tabEntityList;

    /**
     * These are non-null only while their page is alive in the pager.
     */
    private CurrentFragment  mCurrentFragment;
    private PlaylistsFragment mPlaylistsFragment;

    public MainTabFragmentAdapter(FragmentManager fm, List<TabEntity> tabEntityList) {
        super(fm);
        this.tabEntityList = tabEntityList;
    }

    public void setScrollY(int scrollY) {
        this.mScrollY = scrollY;
    }

    @Override
    public int getCount() {
        // One page per tab entry.
        return tabEntityList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabEntityList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {

        DataSourceFragment fragment;

        // Type codes map as 2 to Artists, 3 to Albums, 5 to Genre and 1 to Playlists, and any
        // other code, 0 included, to the current-tab page. For example, position 4 holds type 5
        // and gets a GenreFragment.
        if(tabEntityList.get(position).getType() == 2) {
            fragment = new ArtistsFragment();
        } else if (tabEntityList.get(position).getType() == 3) {
            fragment = new AlbumsFragment();
        } else if (tabEntityList.get(position).getType() == 5) {
            fragment = new GenreFragment();
        } else if (tabEntityList.get(position).getType() == 1) {
            mPlaylistsFragment = new PlaylistsFragment();
            Bundle bundle = new Bundle();
            // Tells the playlists page that it is shown inside the tabs.
            bundle.putString(PlaylistsFragment.BUNDLE_FROM, PlaylistsFragment.BUNDLE_FROM_TABS);
            mPlaylistsFragment.setArguments(bundle);
            fragment = mPlaylistsFragment;
        } else {
            mCurrentFragment = new CurrentFragment();
            fragment = mCurrentFragment;
        }

        return fragment;
    }

    /**
     * Pages restored after a recreation bypass getItem, so the kept instances are taken from here;
     * a destroyed page is dropped until it is made again.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The super call returns an existing or restored fragment without going through getItem,
        // so the references are refreshed here as well.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof CurrentFragment) mCurrentFragment = (CurrentFragment) fragment;
        if (fragment instanceof PlaylistsFragment) mPlaylistsFragment = (PlaylistsFragment) fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Compares by identity, so only the exact tracked instance is cleared.
        if (object == mCurrentFragment) mCurrentFragment = null;
        if (object == mPlaylistsFragment) mPlaylistsFragment = null;
        super.destroyItem(container, position, object);
    }

    /**
     * Does nothing until the current-tab page has been made.
     */
    public void reloadCurrent() {
        if (mCurrentFragment != null) mCurrentFragment.load();
    }

    /**
     * Does nothing while the playlists page is not alive.
     */
    public void reloadPlaylist() {
        if (mPlaylistsFragment != null) mPlaylistsFragment.reload();
    }
}
