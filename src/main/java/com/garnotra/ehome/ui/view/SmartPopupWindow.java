/*
 * Shows a bottom-sheet style remote control for one piece of home equipment and turns each button
 * press into a command published through SocketIOUtil. The constructor inflates one layout holding
 * seven control panels, binds every button with this popup as the single click listener, and loads
 * the stored air-conditioner temperature. SetMode then picks which panel is visible, and setEqment
 * supplies the box number, control id and equipment id that every command carries. Air-conditioner
 * mode, temperature and mode-icon flags are kept in SharedPreUtil, so they survive between popups.
 * The static mode field is shared by every instance.
 */
package com.garnotra.ehome.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.utils.Log;
import com.garnotra.ehome.utils.SharedPreUtil;
import com.garnotra.ehome.utils.SocketIOUtil;

/**
 * Acts as both the popup and the OnClickListener for every control, so all presses arrive in
 * onClick and are told apart by view id.
 */
public class SmartPopupWindow extends PopupWindow implements View.OnClickListener {

	private ImageView tempDown;
	private ImageView tempUp;
	/**
	 * Source of the box number, control id and equipment id for every command; it stays null until
	 * setEqment is called.
	 */
	private Eqment eqment;
	private Context mContext;
	/**
	 * Holds the displayed target temperature and is also read back as the current value on each up
	 * or down press.
	 */
	private TextView tempText;
	private ImageView close, cold, hot, def;
	private ImageView tvClose, tvSoundUp, tvSoundDown, tvChanleUp, tvChanleDown;
	private TextView tvResource, title;
	private LinearLayout mTvLayout, mAirLayout, mDVDLayout, mIptvLayout,
			mPtvLayout, mFilmLayout,mFSLayout;
	/**
	 * Being static, this is shared by every popup instance and keeps its value across popups. Cold
	 * sets it to 2, hot to 5 and default to 1; it starts at 2, and every air command sends it.
	 */
	static int mode = 2;
	private ImageView dvdOn;
	private Button dvdOpen;
	private ImageView dvd_play, dvd_stop, dvd_back, dvd_go;
	private ImageView iptv_up, iptv_down, iptv_left, iptv_right, iptv_ok,
			iptv_on, smart_iptv_soundup, smart_iptv_sounddown,
			smart_iptv_channelup, smart_iptv_channeldown;
	private ImageView ptv_up, ptv_down, ptv_left, ptv_right, ptv_ok, ptv_on,
			smart_ptv_soundup, smart_ptv_sounddown, smart_ptv_channelup,
			smart_ptv_channeldown;
	private TextView ptv_home, ptv_back, iptv_home, iptv_back;
	private ImageView smart_film_sounddown, smart_film_soundup,
			smart_film_channeldown, smart_film_channelup, smart_film_switch;
	private ImageView fengshan_on;
	private TextView fengshan_speed,fengshan_shake;
	/**
	 * Starts at 26 and is reloaded from preferences in InitView; the up and down branches in
	 * onClick declare a local of the same name, so clicks never change this field.
	 */
	private int temp = 26;
	private ContentValues contentValues;

	/**
	 * Must run after InitView, because tempText is only assigned there. Falls back to 26 when no
	 * temperature was ever stored, but does not write that value back.
	 */
	private void initData() {
		if (SharedPreUtil.contains(mContext, "airTemp")) {
			tempText.setText(SharedPreUtil.get(mContext, "airTemp", 26)
					.toString());
		} else {
			tempText.setText("26");
		}
	}



	/**
	 * Builds the popup in a fixed order: content view first, then InitView, then initData. Each
	 * step depends on the one before it.
	 */
	public SmartPopupWindow(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root's XML layout params are not applied; the
		// popup sets its own width and height below instead.
		View view = inflater.inflate(R.layout.ppw_smart_control, null);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes focus and receives the back key; together with the next
		// two calls, the window resizes when a soft keyboard is needed.
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// InitView looks every control up through getContentView, so it only works after
		// setContentView. initData needs tempText, so it must run after InitView.
		InitView();
		initData();
	}

	/**
	 * Sequence number passed to each pubIrCmd call. Post-increment means the first command carries
	 * 1, the next 2, and so on. Air commands sent through pubAirIrCmd do not use or advance it.
	 */
	int msgId = 1;

	/**
	 * Finds every control in the inflated layout and registers this popup as its click listener.
	 * Every id used here must exist in ppw_smart_control, otherwise findViewById returns null and
	 * the following setOnClickListener throws.
	 */
	private void InitView() {
		mTvLayout = (LinearLayout) getContentView().findViewById(R.id.smart_tv);
		mAirLayout = (LinearLayout) getContentView().findViewById(
				R.id.smart_air);
		mDVDLayout = (LinearLayout) getContentView().findViewById(
				R.id.smart_dvd);
		mIptvLayout = (LinearLayout) getContentView().findViewById(
				R.id.smart_iptv);
		mPtvLayout = (LinearLayout) getContentView().findViewById(
				R.id.smart_ptv);
		mFilmLayout = (LinearLayout) getContentView().findViewById(
				R.id.smart_film);
		// All seven panel containers are kept so that each InitViewFor method can show exactly one
		// and hide the other six.
		mFSLayout = (LinearLayout) getContentView().findViewById(R.id.smart_fengshan);
		// air
		title = (TextView) getContentView().findViewById(R.id.air_close_content);
		tempText = (TextView) getContentView().findViewById(R.id.air_settemp);
		tempDown = (ImageView) getContentView()
				.findViewById(R.id.air_temp_down);
		tempUp = (ImageView) getContentView().findViewById(R.id.air_temp_up);
		close = (ImageView) getContentView().findViewById(R.id.air_close);
		cold = (ImageView) getContentView().findViewById(R.id.air_cold);
		hot = (ImageView) getContentView().findViewById(R.id.air_hot);
		def = (ImageView) getContentView().findViewById(R.id.air_default);

		tempDown.setOnClickListener(this);
		tempUp.setOnClickListener(this);
		close.setOnClickListener(this);
		cold.setOnClickListener(this);
		hot.setOnClickListener(this);
		def.setOnClickListener(this);

		// TV
		tvClose = (ImageView) getContentView().findViewById(
				R.id.smart_tv_switch);
		tvSoundUp = (ImageView) getContentView().findViewById(
				R.id.smart_tv_soundup);
		tvSoundDown = (ImageView) getContentView().findViewById(
				R.id.smart_tv_sounddown);
		tvChanleUp = (ImageView) getContentView().findViewById(
				R.id.smart_tv_channelup);
		tvChanleDown = (ImageView) getContentView().findViewById(
				R.id.smart_tv_channeldown);
		tvResource = (TextView) getContentView().findViewById(
				R.id.smart_tv_resource);
		
		tvClose.setOnClickListener(this);
		tvSoundUp.setOnClickListener(this);
		tvSoundDown.setOnClickListener(this);
		tvChanleUp.setOnClickListener(this);
		tvChanleDown.setOnClickListener(this);
		tvResource.setOnClickListener(this);

		// DVD
		dvdOn = (ImageView) getContentView().findViewById(R.id.dvd_on);
		dvdOpen=(Button)getContentView().findViewById(R.id.dvd_open);
		dvd_play = (ImageView) getContentView().findViewById(R.id.dvd_play);
		dvd_stop = (ImageView) getContentView().findViewById(R.id.dvd_stop);
		dvd_back = (ImageView) getContentView().findViewById(R.id.dvd_back);
		dvd_go = (ImageView) getContentView().findViewById(R.id.dvd_go);

		dvdOn.setOnClickListener(this);
		dvdOpen.setOnClickListener(this);
		dvd_play.setOnClickListener(this);
		dvd_stop.setOnClickListener(this);
		dvd_back.setOnClickListener(this);
		dvd_go.setOnClickListener(this);

		// Film
		smart_film_soundup = (ImageView) getContentView().findViewById(
				R.id.smart_film_soundup);
		smart_film_sounddown = (ImageView) getContentView().findViewById(
				R.id.smart_film_sounddown);
		smart_film_channelup = (ImageView) getContentView().findViewById(
				R.id.smart_film_channelup);
		smart_film_channeldown = (ImageView) getContentView().findViewById(
				R.id.smart_film_channeldown);
		smart_film_switch = (ImageView) getContentView().findViewById(
				R.id.smart_film_switch);

		smart_film_soundup.setOnClickListener(this);
		smart_film_sounddown.setOnClickListener(this);
		smart_film_channelup.setOnClickListener(this);
		smart_film_channeldown.setOnClickListener(this);
		smart_film_switch.setOnClickListener(this);

		// IPTV
		iptv_on = (ImageView) getContentView().findViewById(R.id.iptv_on);
		smart_iptv_soundup = (ImageView) getContentView().findViewById(
				R.id.smart_iptv_soundup);
		smart_iptv_sounddown = (ImageView) getContentView().findViewById(
				R.id.smart_iptv_sounddown);
		smart_iptv_channelup = (ImageView) getContentView().findViewById(
				R.id.smart_iptv_channelup);
		smart_iptv_channeldown = (ImageView) getContentView().findViewById(
				R.id.smart_iptv_channeldown);

		iptv_up = (ImageView) getContentView().findViewById(R.id.iptv_up);
		iptv_down = (ImageView) getContentView().findViewById(R.id.iptv_down);
		iptv_left = (ImageView) getContentView().findViewById(R.id.iptv_left);
		iptv_right = (ImageView) getContentView().findViewById(R.id.iptv_right);
		iptv_ok = (ImageView) getContentView().findViewById(R.id.iptv_ok);

		iptv_home = (TextView) getContentView().findViewById(R.id.iptv_home);
		iptv_back = (TextView) getContentView().findViewById(R.id.iptv_back);

		iptv_on.setOnClickListener(this);
		smart_iptv_soundup.setOnClickListener(this);
		smart_iptv_sounddown.setOnClickListener(this);
		smart_iptv_channelup.setOnClickListener(this);
		smart_iptv_channeldown.setOnClickListener(this);

		iptv_up.setOnClickListener(this);
		iptv_down.setOnClickListener(this);
		iptv_left.setOnClickListener(this);
		iptv_right.setOnClickListener(this);
		iptv_ok.setOnClickListener(this);

		iptv_home.setOnClickListener(this);
		iptv_back.setOnClickListener(this);
		// PTV
		ptv_on = (ImageView) getContentView().findViewById(R.id.ptv_on);
		smart_ptv_soundup = (ImageView) getContentView().findViewById(
				R.id.smart_ptv_soundup);
		smart_ptv_sounddown = (ImageView) getContentView().findViewById(
				R.id.smart_ptv_sounddown);
		smart_ptv_channelup = (ImageView) getContentView().findViewById(
				R.id.smart_ptv_channelup);
		smart_ptv_channeldown = (ImageView) getContentView().findViewById(
				R.id.smart_ptv_channeldown);

		ptv_up = (ImageView) getContentView().findViewById(R.id.ptv_up);
		ptv_down = (ImageView) getContentView().findViewById(R.id.ptv_down);
		ptv_left = (ImageView) getContentView().findViewById(R.id.ptv_left);
		ptv_right = (ImageView) getContentView().findViewById(R.id.ptv_right);
		ptv_ok = (ImageView) getContentView().findViewById(R.id.ptv_ok);

		ptv_home = (TextView) getContentView().findViewById(R.id.ptv_home);
		ptv_back = (TextView) getContentView().findViewById(R.id.ptv_back);

		ptv_on.setOnClickListener(this);
		smart_ptv_soundup.setOnClickListener(this);
		smart_ptv_sounddown.setOnClickListener(this);
		smart_ptv_channelup.setOnClickListener(this);
		smart_ptv_channeldown.setOnClickListener(this);

		ptv_up.setOnClickListener(this);
		ptv_down.setOnClickListener(this);
		ptv_left.setOnClickListener(this);
		ptv_right.setOnClickListener(this);
		ptv_ok.setOnClickListener(this);

		ptv_home.setOnClickListener(this);
		ptv_back.setOnClickListener(this);
		//风扇
		fengshan_on = (ImageView) getContentView().findViewById(R.id.fengshan_on);
		fengshan_speed=(TextView) getContentView().findViewById(R.id.fengshan_speed);
		fengshan_shake=(TextView) getContentView().findViewById(R.id.fengshan_shake);
		
		fengshan_on.setOnClickListener(this);
		fengshan_speed.setOnClickListener(this);
		fengshan_shake.setOnClickListener(this);

		// The cast requires the stored airTemp to be an Integer; with nothing stored, the default
		// of 26 is used.
		temp = (Integer) SharedPreUtil.get(mContext, "airTemp", 26);
	}

	/**
	 * Selects the visible panel from a numeric tag: 6, 7, 8, 10, 18, 20 and 21 each show one
	 * panel, and 22 hides them all. Any other tag leaves visibility as it was, so a previously
	 * shown panel stays on screen.
	 */
	public void SetMode(int keyPadTag) {
		switch (keyPadTag) {
		case 6:
			InitViewForTV();
			break;
		case 7:
			InitViewForAir();
			break;
		case 8:
			InitViewForPTV();
			break;
		case 10:
			InitViewForFilm();
			break;
		case 18:
			InitViewForDVD();
			break;
		case 20:
			InitViewForFS();
			break;
		case 21:
			InitViewForIPTV();
			break;
		case 22:
			InitViewIr();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides all seven panels, leaving only what the layout holds outside them.
	 */
	private void InitViewIr() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);
	}
	/**
	 * Must be called before any button is pressed. Apart from the temperature and power branches,
	 * every onClick branch dereferences eqment without a null check.
	 */
	public void setEqment(Eqment eqment) {
		this.eqment = eqment;
	}

	private void InitViewForTV() {
		mTvLayout.setVisibility(View.VISIBLE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);

	}

	/**
	 * Restores the mode icons from the stored flags. Only a flag stored exactly as "true" switches
	 * its icon to the open drawable; the other icons keep whatever image they already show.
	 */
	private void InitViewForAir() {
		if ("true".equals(SharedPreUtil.get(mContext, "hot", "false")
				.toString()))
			hot.setImageResource(R.drawable.smart_air_warmopen);
		if ("true".equals(SharedPreUtil.get(mContext, "cold", "false")
				.toString()))
			cold.setImageResource(R.drawable.smart_air_coldopen);
		if ("true".equals(SharedPreUtil.get(mContext, "def", "false")
				.toString()))
			def.setImageResource(R.drawable.smart_air_autoopen);
		// The flags above are applied before the air panel becomes visible, so it does not first
		// appear with stale icons.
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.VISIBLE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);

	}

	private void InitViewForDVD() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.VISIBLE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);

	}

	private void InitViewForPTV() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.VISIBLE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);

	}

	private void InitViewForFilm() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.VISIBLE);
		mFSLayout.setVisibility(View.GONE);

	}

	private void InitViewForFS() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.GONE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.VISIBLE);

	}

	private void InitViewForIPTV() {
		mTvLayout.setVisibility(View.GONE);
		mAirLayout.setVisibility(View.GONE);
		mDVDLayout.setVisibility(View.GONE);
		mPtvLayout.setVisibility(View.GONE);
		mIptvLayout.setVisibility(View.VISIBLE);
		mFilmLayout.setVisibility(View.GONE);
		mFSLayout.setVisibility(View.GONE);
	}

	/**
	 * Local toggles that start false in each new popup. They flip on every press and are never
	 * read from the device, so the first press always sends the "on" variant.
	 */
	boolean on = false, film_switch = false;

	@Override
	public void onClick(View v) {
	
		// Created on first click and then reused; it is emptied at the start of every click.
		if(contentValues==null)
			contentValues = new ContentValues();
		contentValues.clear();
		// Each non-air branch sends pubIrCmd with the next msgId, the box number, a fixed key
		// code, the control id and the equipment id. The same code number can mean different
		// buttons on different panels.
		switch (v.getId()) {
		// TV panel: sound up sends 6, sound down 2, switch 1, source 19, channel up 3 and channel
		// down 5.
		case R.id.smart_tv_soundup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 6, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_tv_sounddown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 2, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_tv_switch:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_tv_resource:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 19, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_tv_channelup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 3, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_tv_channeldown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 5, eqment.getControlId(), eqment.getEqmId());
			break;
		// Reads the shown value, raises it by one up to a ceiling of 30, and stores the new value
		// as airTemp. Example: shown 29 becomes 30, is stored, and 30 is sent.
		case R.id.air_temp_up:
			if (eqment != null) {
				// tempText only ever holds digits written by this class, either the stored value,
				// "26" or arithmetic results, so parsing succeeds.
				int temp = Integer.parseInt(tempText.getText().toString());
				// At the ceiling, the else branch sets the local to 29, so temp + 1 below is still
				// 30. Pressing up at 30 leaves the display unchanged and resends 30.
				if (temp < 30) {
					tempText.setText("" + (temp + 1));
					SharedPreUtil.put(mContext, "airTemp", temp + 1);
				} else {
					temp = 29;
				}
				// In mode 1 the display and stored value still change, but the text is hidden and
				// no command is sent.
				if (mode == 1) {
					tempText.setVisibility(View.INVISIBLE);
				} else {
					tempText.setVisibility(View.VISIBLE);
					// The air command's first argument is 1 here; down uses 2, mode buttons 8 and
					// power 6. The target temperature is passed twice.
					SocketIOUtil.getInstance(mContext).pubAirIrCmd(1, temp + 1, mode, eqment.getControlId(),
							eqment.getBoxnumber(), 1, temp + 1, eqment.getEqmId());
				}

			}
			break;
		// Mirrors temperature up with a floor of 19. Shown 20 becomes 19 and 19 is sent. At 19 the
		// local is set to 20, so temp - 1 still sends 19 and the display stays put.
		case R.id.air_temp_down:
			if (eqment != null) {
				int temp = Integer.parseInt(tempText.getText().toString());
				if (temp > 19) {
					tempText.setText("" + (temp - 1));
					SharedPreUtil.put(mContext, "airTemp", temp - 1);
				} else {
					temp = 20;
				}
				if (mode == 1) {
					tempText.setVisibility(View.INVISIBLE);
				} else {
					tempText.setVisibility(View.VISIBLE);
					SocketIOUtil.getInstance(mContext).pubAirIrCmd(2, temp - 1, mode, eqment.getControlId(),
							eqment.getBoxnumber(), 1, temp - 1, eqment.getEqmId());
				}
			}

			break;
		// Each mode button turns its own icon to open and the other two to closed, then writes the
		// matching flags.
		case R.id.air_cold:
			cold.setImageResource(R.drawable.smart_air_coldopen);
			hot.setImageResource(R.drawable.smart_air_warmclose);
			def.setImageResource(R.drawable.smart_air_autoclose);
			// Exactly one of the three flags is stored as "true" and the others as empty strings,
			// so InitViewForAir later shows only that one icon as open.
			SharedPreUtil.put(mContext, "def", "");
			SharedPreUtil.put(mContext, "cold", "true");
			SharedPreUtil.put(mContext, "hot", "");
			mode = 2;
			tempText.setVisibility(View.VISIBLE);
			// The mode value goes in both the second and third arguments. The temperature comes
			// from preferences with a default of 0, so if nothing was ever stored this sends 0,
			// even though the display shows 26.
			SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(),
					eqment.getBoxnumber(), 1, Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
			break;
		case R.id.air_hot:
			cold.setImageResource(R.drawable.smart_air_coldclose);
			hot.setImageResource(R.drawable.smart_air_warmopen);
			def.setImageResource(R.drawable.smart_air_autoclose);
			SharedPreUtil.put(mContext, "def", "");
			SharedPreUtil.put(mContext, "cold", "");
			SharedPreUtil.put(mContext, "hot", "true");
			mode = 5;
			tempText.setVisibility(View.VISIBLE);
			SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(),
					eqment.getBoxnumber(), 1, Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());

			break;
		// Mode 1 hides the temperature; cold and hot make it visible again.
		case R.id.air_default:
			cold.setImageResource(R.drawable.smart_air_coldclose);
			hot.setImageResource(R.drawable.smart_air_warmclose);
			def.setImageResource(R.drawable.smart_air_autoopen);
			SharedPreUtil.put(mContext, "def", "true");
			SharedPreUtil.put(mContext, "cold", "");
			SharedPreUtil.put(mContext, "hot", "");
			mode = 1;
			tempText.setVisibility(View.INVISIBLE);
			SocketIOUtil.getInstance(mContext).pubAirIrCmd(8, mode, mode, eqment.getControlId(),
					eqment.getBoxnumber(), 1, Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
			break;
		// Toggles the local on flag and sends command 6 with 1 when turning on and 0 when turning
		// off, together with the current mode and the stored temperature.
		case R.id.air_close:
			if (eqment != null) {
				Log.e("------------------  eqment.getEtype():"
						+ eqment.getEtype());
				if (on) {
					on = false;
					SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 0, mode, eqment.getControlId(),
							eqment.getBoxnumber(), 1, Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
				} else {
					on = true;
					SocketIOUtil.getInstance(mContext).pubAirIrCmd(6, 1, mode, eqment.getControlId(),
							eqment.getBoxnumber(), 1, Integer.parseInt(SharedPreUtil.get(mContext, "airTemp", 0).toString()), eqment.getEqmId());
				}
				// After either power command, all mode icons are shown as closed and all flags
				// cleared, but mode itself keeps its last value, so the next command still sends
				// it.
				cold.setImageResource(R.drawable.smart_air_coldclose);
				hot.setImageResource(R.drawable.smart_air_warmclose);
				def.setImageResource(R.drawable.smart_air_autoclose);
				SharedPreUtil.put(mContext, "def", "");
				SharedPreUtil.put(mContext, "cold", "");
				SharedPreUtil.put(mContext, "hot", "");

			}
			break;
		// DVD panel: on sends 1, open 17, play 9, stop 12, back 8 and go 10.
		case R.id.dvd_on:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.dvd_open:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 17, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.dvd_play:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 9, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.dvd_stop:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 12, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.dvd_back:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 8, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.dvd_go:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 10, eqment.getControlId(), eqment.getEqmId());
			break;

		// Film panel: sound up sends 17, sound down 18, channel up 6 and channel down 7.
		case R.id.smart_film_soundup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 17, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_film_sounddown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 18, eqment.getControlId(), eqment.getEqmId());
			break;
		// Alternates between code 1 and code 2 on successive presses, starting with 1.
		// eqment.getStatus() is only logged and does not decide which code is sent.
		case R.id.smart_film_switch:
			Log.e("------:" + eqment.getStatus());
			if (film_switch) {
				film_switch = false;
				SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
						eqment.getBoxnumber(), 2, eqment.getControlId(), eqment.getEqmId());
			} else {
				film_switch = true;
				SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
						eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			}

			break;
		case R.id.smart_film_channelup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 6, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_film_channeldown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 7, eqment.getControlId(), eqment.getEqmId());

			break;

		// IPTV panel: sound up 3, sound down 4, on 1, ok 9, up 7, down 11, left 8, right 10, back
		// 23, channel up 5 and channel down 6.
		case R.id.smart_iptv_soundup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 3, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_iptv_sounddown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 4, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.iptv_on:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.iptv_ok:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 9, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.iptv_up:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 7, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.iptv_down:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 11, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.iptv_left:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 8, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.iptv_right:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 10, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.iptv_back:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 23, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.smart_iptv_channelup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 5, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_iptv_channeldown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 6, eqment.getControlId(), eqment.getEqmId());
			break;

		// PTV panel: sound up 19, sound down 20, on 1, ok 16, up 14, down 18, left 15, right 17,
		// home 23, back 13, channel up 21 and channel down 22.
		case R.id.smart_ptv_soundup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 19, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.smart_ptv_sounddown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 20, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.ptv_on:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			break;

		case R.id.ptv_ok:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 16, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.ptv_up:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 14, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.ptv_down:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 18, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.ptv_left:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 15, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.ptv_right:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 17, eqment.getControlId(), eqment.getEqmId());
			break;
		case R.id.ptv_home:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 23, eqment.getControlId(), eqment.getEqmId());

			break;
		case R.id.ptv_back:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 13, eqment.getControlId(), eqment.getEqmId());

			break;
		case R.id.smart_ptv_channelup:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 21, eqment.getControlId(), eqment.getEqmId());

			break;
		case R.id.smart_ptv_channeldown:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 22, eqment.getControlId(), eqment.getEqmId());
			break;
		
		// Fan panel: on sends 1, speed 2 and shake 3.
		case  R.id.fengshan_on:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 1, eqment.getControlId(), eqment.getEqmId());
			break;
		case  R.id.fengshan_speed:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 2, eqment.getControlId(), eqment.getEqmId());
			break;
		case  R.id.fengshan_shake:
			SocketIOUtil.getInstance(mContext).pubIrCmd(msgId++,
					eqment.getBoxnumber(), 3, eqment.getControlId(), eqment.getEqmId());
			break;
		// Any id without a case, including registered controls that have no branch here, sends
		// nothing.
		default:
			break;
		}
	}

}
