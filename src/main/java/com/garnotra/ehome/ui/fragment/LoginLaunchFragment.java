/*
 * One guide page whose background and button settings live in its arguments Bundle. The setters
 * write into that Bundle, and onViewCreated reads it back, so the settings survive the page being
 * recreated. On the last page the button switches the host LoginActivity to the login page.
 */
package com.garnotra.ehome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.ui.Activity.LoginActivity;

/**
 * 引导页中的一页：整页背景图，最后一页带“立即体验”按钮，点击进入登录。
 */
public class LoginLaunchFragment extends AbsFragment {

	public static LoginLaunchFragment newInstance() {
		LoginLaunchFragment loginLaunchFragment = new LoginLaunchFragment();
		// An empty Bundle is required because SetBg and SetBtn write into getArguments(); an
		// instance made any other way would have none and the setters would throw.
		loginLaunchFragment.setArguments(new Bundle());
		return loginLaunchFragment;
	}

	/**
	 * 背景图，存入参数以便界面重建后仍在。
	 */
	public void SetBg(int resId) {
		getArguments().putInt("bg", resId);
	}

	public void SetBtn(boolean hasBtn) {
		// Stored the same way as the background; when unset it reads as false.
		getArguments().putBoolean("btn", hasBtn);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_launch, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView launch_bg = (ImageView) view.findViewById(R.id.launch_bg);
		TextView launch_btn = (TextView) view.findViewById(R.id.launch_btn);
		// Falls back to splash_guide_1 when no background was set.
		launch_bg.setImageResource(getArguments().getInt("bg", R.drawable.splash_guide_1));
		if (getArguments().getBoolean("btn", false)) {
			launch_btn.setVisibility(View.VISIBLE);
			// The cast requires the host to be a LoginActivity; jump receives the tag "login" and
			// a new LoginFragment.
			launch_btn.setOnClickListener(v -> ((LoginActivity) getActivity()).jump("login", LoginFragment.newInstance()));
		} else {
			launch_btn.setVisibility(View.GONE);
		}
	}
}
