/*
 * Supplies tab fragments to a pager through BaseFragmentAdapter, which receives the manager and
 * the list, while the tab titles come from a string array.
 */
package com.ellelor.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellelor.baseclass.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends BaseFragmentAdapter {

    private static final String TAG = "TabViewPagerAdapter";
    ArrayList<Fragment> fragments;
    private String[] mContent;
    private Context mContext;
    private FragmentManager fm;

    public TabViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] mContent) {
        super(fm, fragments);
        this.mContent = mContent;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position wraps around the titles, so with three titles position 4 gets the title at
        // index 1. An empty array makes the modulo throw ArithmeticException.
        return mContent[position % mContent.length];
    }
}
