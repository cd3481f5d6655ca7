/*
 * Pager adapter over a fixed list of fragments given by the caller. The page count is the list
 * size, and page i is the fragment at index i.
 */
package com.taldero.locks5;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class TestFragmentAdapter extends FragmentPagerAdapter {
		  
	    private List <Fragment> fragments;
			  
	    public TestFragmentAdapter(FragmentManager fm, List <Fragment> fragments) {
	    	super(fm);
	        // The caller's list is kept by reference, so later changes to it change the pages.
	        this.fragments = fragments;
	    }
	   @Override
	    public Fragment getItem(int position) {
	         return this.fragments.get(position);
	    }
	  @Override
	    public int getCount() {
	    	return this.fragments.size();
	    }
}
