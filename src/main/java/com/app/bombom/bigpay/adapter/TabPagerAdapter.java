/*
 * Pages through launch images, one LaunchImageFragment per drawable id, in the order the array
 * gives them. All fragments are created in the constructor; getItem returns the prebuilt instance
 * at a position and getCount is the number of ids.
 */
package com.app.bombom.bigpay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.bombom.bigpay.fragment.LaunchImageFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {


    private int[] imageResIds;

    private ArrayList fragments;



    public TabPagerAdapter(FragmentManager fragmentManager, int[] imageResIds)
    {
        super(fragmentManager);

        this.imageResIds = imageResIds;

        this.fragments = new ArrayList();

        // Every page fragment is built up front, one per id in array order, so the count equals
        // imageResIds.length.
        for(int i = 0; i < imageResIds.length; i++)
        {
            // Each fragment gets the image id and an empty string as its second argument.
            this.fragments.add(LaunchImageFragment.newInstance(imageResIds[i],""));
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor instead of a new one; position must be
        // below imageResIds.length.
        return (Fragment) fragments.get(position);
    }


    @Override
    public int getCount() {

        return fragments.size();
    }
}
