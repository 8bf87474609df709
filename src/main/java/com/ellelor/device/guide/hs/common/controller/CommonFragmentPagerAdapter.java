/*
 * Pager adapter backed by a mutable fragment list: getItem and getCount read the list directly,
 * and appendList grows it in place.
 */
package com.ellelor.device.guide.hs.common.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return getFragmentList().get(i);
    }

    @Override
    public int getCount() {
        return getFragmentList().size();
    }

    /**
     * POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager
     * re-fetches all pages from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    /**
     * When the backing list is null, the given list object itself is adopted rather than copied;
     * otherwise its elements are appended.
     */
    public void appendList(List<Fragment> list){
        if (getFragmentList() == null){
            setFragmentList(list);
        }else {
            getFragmentList().addAll(list);
        }
    }
}
