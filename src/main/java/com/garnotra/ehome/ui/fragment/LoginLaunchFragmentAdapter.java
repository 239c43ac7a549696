/*
 * Pager adapter for the guide pages. The page count and the page list are set separately, and each
 * setter refreshes the pager.
 */
package com.garnotra.ehome.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页适配器：页数由 setCount 给出，页面取自 setFragmentlist 的列表。
 */
public class LoginLaunchFragmentAdapter extends FragmentPagerAdapter {

	private List<LoginLaunchFragment> fragmentlist = new ArrayList<LoginLaunchFragment>();
	/**
	 * Not tied to the list size, so the count must not exceed the list size or getItem throws
	 * IndexOutOfBoundsException.
	 */
	private int mCount;

	public LoginLaunchFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragmentlist(List<LoginLaunchFragment> fragmentlist) {
		this.fragmentlist = fragmentlist;
		notifyDataSetChanged();
	}

	public void setCount(int count) {
		mCount = count;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prepared instance at that index instead of creating a new one.
		return fragmentlist.get(position);
	}

	@Override
	public int getCount() {
		return mCount;
	}
}
