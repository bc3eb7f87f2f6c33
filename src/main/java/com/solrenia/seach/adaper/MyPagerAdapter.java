/*
 * Backs a ViewPager with a list of fragments that can be replaced. The pager reads the page count
 * and the pages from that list, and the tab titles from a fixed table of two string resources.
 */
package com.solrenia.seach.adaper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.solrenia.seach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the fragments it is given. The titles serve RecPhotoActivity's tabs: photos (index 0)
 * and videos (index 1); PurchaseActivity's carousel shows no titles.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so a position of 2 or more falls outside this two-entry table.
     */
    private static final int[] TITLES = {R.string.rec_tab_photos, R.string.rec_tab_videos};
    /**
     * Empty until setFragments is called, so a pager attached before then shows no pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MyPagerAdapter(@NonNull FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    public void setFragments(List<Fragment> fragments) {
        // The caller's list is kept by reference; notifyDataSetChanged makes the pager read
        // getCount and the pages again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return StringUtils.getString(TITLES[position]);
    }
}
