/*
 * Shows four guide pages in a ViewPager with a circle indicator under it. Each page is a
 * LoginLaunchFragment with one splash drawable as its background. Only the fourth page gets
 * SetBtn(true). The pages live in this fragment's child fragment manager, so they belong to this
 * fragment and not to the activity.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginLaunchViewPageFragment extends AbsFragment {

	LoginActivity mActivity;
	public static LoginLaunchViewPageFragment newInstance(){
		return new LoginLaunchViewPageFragment();
	}
	private int res[] = { R.drawable.splash_guide_1,
			R.drawable.splash_guide_2, R.drawable.splash_guide_3,
			R.drawable.splash_guide_4 };
	private List<LoginLaunchFragment> mfragmentlist;
	LoginLaunchFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_viewpage, null);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InitView(view);
		InitData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void InitView(View view) {
		mfragmentlist = new ArrayList<LoginLaunchFragment>();
		mActivity = (LoginActivity)getActivity();
		// Pages are hosted by this fragment's child fragment manager.
		mAdapter = new LoginLaunchFragmentAdapter(getChildFragmentManager());
		// The pages are built in order, and that order is the order they appear when swiping.
		LoginLaunchFragment first = LoginLaunchFragment.newInstance();
		first.SetBg(R.drawable.splash_guide_1);
		mfragmentlist.add(first);
		LoginLaunchFragment second = LoginLaunchFragment
				.newInstance();
		second.SetBg(R.drawable.splash_guide_2);
		mfragmentlist.add(second);
		LoginLaunchFragment third = LoginLaunchFragment.newInstance();
		third.SetBg(R.drawable.splash_guide_3);
		mfragmentlist.add(third);
		LoginLaunchFragment four = LoginLaunchFragment.newInstance();
		four.SetBg(R.drawable.splash_guide_4);
		// Only the last page is flagged with SetBtn(true).
		four.SetBtn(true);
		mfragmentlist.add(four);
		mAdapter.setFragmentlist(mfragmentlist);
		// The count is fixed at 4 to match the list, so adding or removing a page needs both the
		// list and this number changed.
		mAdapter.setCount(4);
		mPager = (ViewPager)view.findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The indicator is bound after the adapter is set, so it reads the pager's page count and
		// follows its position.
		mIndicator = (CirclePageIndicator)view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}


	public void InitData(){

	}


}
