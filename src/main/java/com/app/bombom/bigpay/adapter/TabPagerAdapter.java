package com.app.bombom.bigpay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.app.bombom.bigpay.fragment.LaunchImageFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {


    private int[] fragmentIds;

    private ArrayList fragments;



    public TabPagerAdapter(FragmentManager fragmentManager, int[] fragments)
    {
        super(fragmentManager);

        fragmentIds = fragments;

        this.fragments = new ArrayList();

        // Every page fragment is built up front, one per id in array order, so the count equals
        // fragments.length.
        for(int i = 0; i < fragmentIds.length; i++)
        {
            this.fragments.add(LaunchImageFragment.newInstance(fragmentIds[i],""));
        }
    }


    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException.
        return (Fragment) fragments.get(position);
    }


    @Override
    public int getCount() {

        return fragments.size();
    }
}
