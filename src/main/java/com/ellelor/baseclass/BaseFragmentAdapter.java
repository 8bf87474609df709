/*
 * Pages a ViewPager through a fixed, ordered list of fragments. Position i returns the i-th
 * fragment, and the page count follows the list's size.
 */
package com.ellelor.baseclass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager adapter over a fixed list of fragments, one page each.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragmentList;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // A null list is replaced by an empty one, so getCount returns 0.
        this.fragmentList = fragmentList != null ? fragmentList : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be inside the list.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
