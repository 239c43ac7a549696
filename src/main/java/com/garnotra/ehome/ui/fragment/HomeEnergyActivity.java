/*
 * Shows one environment reading at a time from a list fetched from the server, and lets the user
 * swipe horizontally between readings. initData loads the asset bitmaps, shows the loading dialog
 * and requests the list. The reply arrives in onEventMainThread, which passes it to showEnvList to
 * build one indicator dot per entry and display the entry at position. setEvn fills the widgets,
 * and setPM and setVoc also store the sub-scores pmt and voct, which calculateJDK combines with
 * ssd into the overall score that all_ev draws.
 */
package com.garnotra.ehome.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnotra.ehome.Constant.Constants;
import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Env1;
import com.garnotra.ehome.data.local.NoticeEvent;
import com.garnotra.ehome.data.server.ServerClient;
import com.garnotra.ehome.ui.Activity.AbsActionbarActivity;
import com.garnotra.ehome.ui.Activity.MainActivity;
import com.garnotra.ehome.ui.view.EnvironmentView;
import com.garnotra.ehome.ui.view.RoundProgressBar;
import com.garnotra.ehome.ui.widget.ZDialong;
import com.garnotra.ehome.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeEnergyActivity extends AbsActionbarActivity {

	private TextView temp, humidity;
	private RoundProgressBar methanal, pm25;
	private ProgressBar humidity_pro;
	private EnvironmentView all_ev;
	/**
	 * Sub-scores for PM, VOC and comfort, each between 0 and 100, so the combined JDK also stays
	 * between 0 and 100.
	 */
	double pmt = 0, voct = 0, ssd = 0;
	int JDK = 0;
	private Bitmap[] bitmaps;
	private LinearLayout dataLayout, point;
	private TextView title, backgroud_text;

	ZDialong dd;

	VelocityTracker mVelocityTracker;
	public static int SNAP_VELOCITY = 600;
	/**
	 * Index of the shown entry, shared by envList and points.
	 */
	int position = 0;

	List<Env1> envList = null;
	ImageView[] points = null;

	/**
	 * Gives the dot at position the "true" drawable and every other dot the "false" one, so
	 * exactly one dot is highlighted when position is in range.
	 */
	public void showRound(int position) {
		System.out.println("-----------------------------position:" + position);
		for (int i = 0; i < points.length; i++) {
			if (i == position) {
				points[i].setBackgroundResource(R.drawable.eqment_disposition_num_true);
			} else {
				points[i].setBackgroundResource(R.drawable.eqment_disposition_num_false);
			}
		}
	}

	/**
	 * Called from onDestroy to free each decoded asset bitmap once the screen goes away.
	 */
	public void desbitmap() {
		if (bitmaps != null && bitmaps.length > 0) {
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i].recycle();
			}
		}
	}

	/**
	 * Decodes every file under the assets folder Images, in the order list returns them, and hands
	 * the array to all_ev. An IOException stops the loop, and all_ev then never receives the
	 * bitmaps.
	 */
	private void loadBitmaps(Context c) {
		try {
			String[] list;
			list = c.getAssets().list("Images");
			bitmaps = new Bitmap[list.length];
			for (int i = 0; i < bitmaps.length; i++) {
				String path = "Images/" + list[i];
				InputStream open = c.getAssets().open(path);
				try {
					bitmaps[i] = BitmapFactory.decodeStream(open);
				} finally {
					// Closing in finally releases the asset stream even if decoding throws.
					open.close();
				}
			}
			all_ev.setBitmaps(bitmaps);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters here: setPM and setVoc must run before calculateJDK, because they write pmt
	 * and voct as side effects. An empty humidity string counts as 0, but the weather string is
	 * parsed without such a check.
	 */
	private void setEvn(Env1 env) {
		if (env != null) {
			title.setText(env.getAtitle());
			setWeather(env.getWeather());
			if (TextUtils.isEmpty(env.getHumi())) {
				setHumi("0");
			} else {
				setHumi(env.getHumi());
			}
			if (TextUtils.isEmpty(env.getPm())) {
				setPM(0);
			} else {
				setPM(Float.valueOf(env.getPm()));
			}
			if (TextUtils.isEmpty(env.getVoc())) {
				setVoc(0);
			} else {
				setVoc(Float.valueOf(env.getVoc()));
			}
			double humi = TextUtils.isEmpty(env.getHumi()) ? 0 : Double.valueOf(env.getHumi());
			// Humidity is passed as a fraction, so 56 becomes 0.56.
			ssd = getSSD(Double.valueOf(env.getWeather()), (humi / 100));
			JDK = calculateJDK(pmt, voct, ssd);

			setComprehensiveCount(JDK);
		}
	}

	/**
	 * Computes a comfort index D from temperature T and humidity fraction F, then maps it to a
	 * score. Example: T=25, F=0.5 gives (63.63*0.881)-0.35+18.2=73.9, truncated to 73, minus 6 is
	 * 67, which falls in (58,70] and scores 100.
	 */
	private int getSSD(double T, double F) {

		int D = (int) ((1.818 * T + 18.18) * (0.88 + 0.002 * F) + (T - 32) / (45 - T) + 18.2) - 6;
		// A zero temperature or zero humidity forces D to 60, which scores 100.
		if (T == 0 || F == 0) {
			D = 60;
		}

		return D > 85 ? 30 : D > 79 && D <= 85 ? 60 : D > 75 && D <= 79 ? 80 : D > 70 && D <= 75 ? 90 : D > 58 && D <= 70 ? 100 : D > 50 && D <= 58 ? 90 : D > 38
				&& D <= 50 ? 80 : D > 25 && D <= 38 ? 60 : D <= 25 ? 30 : 100;
	}

	private void setWeather(String weather) {
		temp.setText(weather);

	}

	/**
	 * The progress bar gets the whole-number part, so "56.7" shows 56.
	 */
	private void setHumi(String humi) {
		humidity.setText("" + humi);
		double humiValue = Double.valueOf(humi);
		humidity_pro.setProgress((int) humiValue);
	}

	// JKD = pmt*30%+vocT*40%+SSD*30%
	private int calculateJDK(double PM, double VOC, double SSD) {
		// Example: pmt 90, voct 100, ssd 100 gives 27+40+30=97.
		return (int) (PM * 0.3 + 0.4 * VOC + SSD * 0.3);
	}

	/**
	 * Converts a PM2.5 concentration x into an index y with the piecewise formulas above, picks a
	 * grade label and colour from y, and stores the sub-score pmt. Example: x=50 lies in (35,75],
	 * so y=(250+25)/4=68.75 and pmt=90. Because y is in (50,100], the second grade is shown, and
	 * the ring displays "69".
	 */
	private void setPM(float x) {
		// [0,35] 10x/7
		// (35,75] (5x+25)/4
		// (75,115] (5x+25)/4
		// (115,150] (10x-100)/7
		// (150,250] x+50
		// (250,+∞) (4x+500)/5
		float y = 0;
		if (x >= 0 && x <= 35) {
			y = 10 * x / 7;
			pmt = 100;
		} else if (x > 35 && x <= 75) {
			y = (5 * x + 25) / 4;
			pmt = 90;
		} else if (x > 75 && x <= 115) {
			y = (5 * x + 25) / 4;
			pmt = 80;
		} else if (x > 115 && x <= 150) {
			y = (10 * x - 100) / 7;
			pmt = 70;
		} else if (x > 150 && x <= 250) {
			y = x + 50;
			pmt = 40;
		} else if (x > 250) {
			y = (4 * x + 500) / 5;
			pmt = 10;
		}
		// A negative x leaves y at 0, which gives the first grade, and it also leaves pmt
		// unchanged.
		String gradeText = "";
		if (y >= 0 && y <= 50) {
			gradeText = "优";
			pm25.setGradeTextColor(getResources().getColor(R.color.alarm_zhidao));
		} else if (y > 50 && y <= 100) {
			gradeText = "良";
			pm25.setGradeTextColor(getResources().getColor(R.color.alarm_door_close));
		} else if (y > 100 && y <= 150) {
			gradeText = "轻度污染";
			pm25.setGradeTextColor(getResources().getColor(R.color.alarm_smoke));
		} else if (y > 150 && y <= 200) {
			gradeText = "中度污染";
			pm25.setGradeTextColor(getResources().getColor(R.color.alarm_door_open));
		} else if (y > 200 && y <= 300) {
			gradeText = "重度污染";
			pm25.setGradeTextColor(getResources().getColor(R.color.alarm_electricity_box));
		} else if (y > 300) {
			gradeText = "严重污染";
			pm25.setGradeTextColor(getResources().getColor(R.color.home_evn_formaldehyde_textcolor));
		}
		pm25.setGrade(gradeText);
		pm25.setProgress(y);
		pm25.setProgressText(String.format("%.0f",y));
	}

	/**
	 * Each VOC band sets its own grade, colour and voct. Both 0 and values below 40 give voct 100.
	 * A negative value matches no band, so the previous grade and voct remain.
	 */
	private void setVoc(float voc) {
		if (voc == 0) {
			methanal.setGrade("优");
			voct = 100;
			methanal.setGradeTextColor(getResources().getColor(R.color.alarm_zhidao));
		}
		if (voc > 0 && voc < 40) {
			methanal.setGrade("正常");
			methanal.setGradeTextColor(getResources().getColor(R.color.alarm_door_close));
			voct = 100;
		}
		if (voc >= 40 && voc < 60) {
			methanal.setGrade("警告");
			methanal.setGradeTextColor(getResources().getColor(R.color.alarm_door_open));
			voct = 50;
		}
		if (voc >= 60) {
			methanal.setGrade("危险");
			methanal.setGradeTextColor(getResources().getColor(R.color.home_evn_formaldehyde_textcolor));
			voct = 0;
		}
		methanal.setProgress(voc);
		methanal.setProgressText(String.valueOf(voc));
	}

	/**
	 * Maps the score to one to five animation steps in bands of 20. Example: 97 is above 80 and
	 * gives 5. The displayed count is taken from the field JDK, which setEvn sets to the same
	 * value as the argument.
	 */
	private void setComprehensiveCount(int JKD) {

		if (JKD <= 20) {
			all_ev.setStartAnimcount(1);
		} else if (JKD > 20 && JKD <= 40) {
			all_ev.setStartAnimcount(2);
		} else if (JKD > 40 && JKD <= 60) {
			all_ev.setStartAnimcount(3);
		} else if (JKD > 60 && JKD <= 80) {
			all_ev.setStartAnimcount(4);
		} else if (JKD > 80) {
			all_ev.setStartAnimcount(5);
		}else{
			all_ev.setStartAnimcount(5);
		}

		all_ev.setCount(String.valueOf(JDK));
		all_ev.setPosition(1);
		all_ev.invalidateView();
	}

	@Override
	public void initView() {

		backgroud_text = (TextView) findViewById(R.id.backgroud_text);

		all_ev = (EnvironmentView) findViewById(R.id.all_ev);
		temp = (TextView) findViewById(R.id.temp);
		humidity = (TextView) findViewById(R.id.humidity);
		methanal = (RoundProgressBar) findViewById(R.id.methanal);
		pm25 = (RoundProgressBar) findViewById(R.id.pm);
		humidity_pro = (ProgressBar) findViewById(R.id.humidity_pro);

		dataLayout = (LinearLayout) findViewById(R.id.relativeLayout);
		point = (LinearLayout) findViewById(R.id.point);
		title = (TextView) findViewById(R.id.title);

		// The characters at indexes 15 to 18 become a link that returns to MainActivity with
		// Constants.isIndex set to 1 and then closes this screen.
		String text = "您还没有添加喔喔智能盒子，进入设备管理快捷添加";
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Constants.isIndex = 1;
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		backgroud_text.setText(spannableString);
		// Without LinkMovementMethod, the ClickableSpan would not receive taps.
		backgroud_text.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A swipe recognised by onTouch consumes the event, so child views do not receive that up
		// event.
		if (onTouch(ev))
			return true;
		return super.dispatchTouchEvent(ev);
	}

	float rxd, rxu;

	/**
	 * Velocity is in pixels per second because computeCurrentVelocity uses 1000. A swipe needs a
	 * speed above SNAP_VELOCITY and more than 200 raw pixels between down and up. Moving right
	 * shows the previous entry and moving left shows the next one. At either end, position is
	 * clamped and nothing is redrawn, but the swipe is still reported as consumed.
	 */
	public boolean onTouch(MotionEvent event) {
		boolean isUp = false;
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rxd = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			System.out.println("----------right" + velocityX);
			rxu = event.getRawX();
			if (velocityX > SNAP_VELOCITY && rxd < rxu && rxu - rxd > 200) {
				System.out.println("---------------------------------------right");
				position--;
				if (position < 0) {
					position = 0;
				} else {
					setEvn(envList.get(position));
					showRound(position);
				}
				isUp = true;
			} else
			// 向左滑动
			if (velocityX < -SNAP_VELOCITY && rxd > rxu && rxd - rxu > 200) {
				System.out.println("---------------------------------------left");
				position++;
				if (envList == null || position > envList.size() - 1) {
					position = envList == null ? 0 : Math.max(0, envList.size() - 1);
				} else {
					setEvn(envList.get(position));
					showRound(position);
				}
				isUp = true;
			}
			break;
		}
		return isUp;
	}

	@Override
	public boolean hasBack() {
		return true;
	}

	@Override
	protected void setABar() {
		// setABar creates dd, and initData relies on it having already run before it calls
		// dd.show.
		setContent(R.layout.activity_home_enviroment_layout);
		setTitle(R.string.home_envtest);
		setBackRes(R.drawable.actionbar_arrow_left);
		dd = ZDialong.getInstance(mContext);
	}

	@Override
	public void initData() {
		loadBitmaps(mContext);
		dd.show();
		// The result is not returned here; it arrives later as a NoticeEvent in onEventMainThread.
		ServerClient.newInstance().GetEvnInfoList();

	}

	private void showEnvList(NoticeEvent event) {

		envList = (List<Env1>) event.getData();
		// An empty or missing list hides the data and shows the link text that leads to device
		// management.
		if (envList != null && envList.size() > 0) {

			addPoints(envList);
			setEvn(envList.get(position));
			dataLayout.setVisibility(View.VISIBLE);
			backgroud_text.setVisibility(View.INVISIBLE);
		} else {
			dataLayout.setVisibility(View.INVISIBLE);
			backgroud_text.setVisibility(View.VISIBLE);
		}
	}

	private void addPoints(List<Env1> envList) {
		int num = envList.size();
		// There is one indicator per entry, so points and envList share the same indices, and
		// showRound depends on this.
		points = new ImageView[num];
		for (int i = 0; i < num; i++) {
			LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(20, 20);
			vp.leftMargin = 5;
			vp.rightMargin = 5;
			ImageView image = new ImageView(this);
			image.setLayoutParams(vp);
			points[i] = image;

			if (i == position) {
				points[i].setBackgroundResource(R.drawable.eqment_disposition_num_true);
			} else {
				points[i].setBackgroundResource(R.drawable.eqment_disposition_num_false);
			}
			point.addView(points[i]);
		}
	}

	@Override
	public boolean hasEventBus() {
		return true;
	}

	/**
	 * Every recognised reply closes the loading dialog. Only the success message loads data, and
	 * the network-error message also shows a toast.
	 */
	public void onEventMainThread(NoticeEvent event) {
		if (event.equals(Constants.MSG_GETENV_TRUELIST)) {
			dd.dismiss();
			showEnvList(event);
		} else if (event.equals(Constants.MSG_GETENV_FALSELIST)) {
			dd.dismiss();
		} else if (event.equals(Constants.MSG_NET_WRONG)) {
			ToastUtil.getInstance(mContext).show("请检查连接...");
			dd.dismiss();
		}
	}

	@Override
	public void home() {
		finish();
	}

	@Override
	protected void onDestroy() {

		desbitmap();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Dismisses the loading dialog before finishing, so it does not outlive the screen while a
		// request is still pending.
		dd.dismiss();
		finish();
	}
}
