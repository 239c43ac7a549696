/*
 * Translates the integer device-type code (etype) carried by Eqment, EqmentType and ModeDetail
 * into what each list row shows: a text name, an icon, and which control widgets are visible. It
 * also converts between a row's switch state and the device's status string. Every method is
 * static, holds no shared state, and can be called in any order. Each method switches on the same
 * code but handles its own subset, so a code added to one switch does not appear in the others.
 * DeviceKongzhi writes a status from a checked flag and DeviceKongzhi1 reads it back, so the
 * status strings used by the two must agree.
 */
package com.garnotra.ehome.ui.uitl;

import android.view.View;

import com.garnotra.ehome.R;
import com.garnotra.ehome.data.Eqment;
import com.garnotra.ehome.data.EqmentType;
import com.garnotra.ehome.data.ModeDetail;
import com.garnotra.ehome.ui.adapter.DevicesAllAdapter;
import com.garnotra.ehome.ui.adapter.EqmentsAdapter;
import com.garnotra.ehome.ui.adapter.ModeDetailAdapter;
import com.garnotra.ehome.ui.adapter.SmartAdapter;
import com.garnotra.ehome.utils.Log;

/**
 * Stateless holder of static helpers; it has no fields and is never instantiated by its own code.
 */
public class DeviceTypeUtil {

	/**
	 * Returns the display name for a type code. Codes 1 to 21 and 31 each have a fixed Chinese
	 * label. Any other code, such as 22 or 38, falls to the default and yields an empty string
	 * rather than null, so callers can display or concatenate the result without a null check.
	 */
	public static String getTypeName(int type) {
		String typename = "";
		switch (type) {
		case 1:
			typename = "DUDU智能开关";
			break;
		case 2:
			typename = "DUDU智能插座";
			break;
		case 3:
			typename = "DUDU智能窗帘";
			break;
		case 4:
			typename = "DUDU智能门磁";
			break;
		case 5:
			typename = "DUDU智能盒子";
			break;
		case 6:
			typename = "电视";
			break;
		case 7:
			typename = "空调";
			break;
		case 8:
			typename = "机顶盒";
			break;
		case 9:
			typename = "投影幕布";
			break;
		case 10:
			typename = "投影仪";
			break;
		case 11:
			typename = "开窗器";
			break;
		case 12:
			typename = "机器人";
			break;
		case 13:
			typename = "投食机";
			break;
		case 14:
			typename = "投影仪升降机";
			break;
		case 15:
			typename = "智能水阀";
			break;
		case 16:
			typename = "扫地机器人";
			break;
		case 17:
			typename = "多媒体";
			break;
		case 18:
			typename = "DVD";
			break;
		case 19:
			typename = "指纹遥控锁";
			break;
		case 20:
			typename = "风扇";
			break;
		case 21:
			typename = "网络机顶盒";
			break;
		case 31:
			typename = "新风系统";
			break;

		default:
			break;
		}
		// new String yields a distinct String object with the same characters as the chosen
		// literal, so callers must compare the result with equals; == against a literal will not
		// match.
		return new String(typename);
	}

	/**
	 * 设置情景界面 设备图标
	 * 
	 * @param modeDetail
	 * @param viewHolder
	 */
	public static void setDeviceImage(ModeDetail modeDetail, ModeDetailAdapter.Viewholder viewHolder) {

		// Sets the icon for a row held by ModeDetailAdapter.Viewholder; a null detail or holder
		// returns with the view untouched. Type 38 shares the air-conditioner icon with type 7.
		// Every code without its own case falls to the default branch, so a non-null row always
		// receives some icon.
		if (modeDetail == null || viewHolder == null) {
			return;
		}
		int type = modeDetail.getEtype();
		switch (type) {

		case 1:
			viewHolder.deviceimage.setImageResource(R.drawable.device_switch_icon);
			break;
		case 2:
			viewHolder.deviceimage.setImageResource(R.drawable.device_chazuo_icon);
			break;
		case 3:
			viewHolder.deviceimage.setImageResource(R.drawable.device_curtain_icon);
			break;
		case 4:
			viewHolder.deviceimage.setImageResource(R.drawable.device_menci_icon);
			break;
		case 5:
			viewHolder.deviceimage.setImageResource(R.drawable.device_box_icon);
			break;
		case 6:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_tv);
			break;
		case 7:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_air_conditioner);
			break;
		case 38:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_air_conditioner);
			break;
		case 8:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_jidinghe);
			break;
		case 9:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_touyingyimubu);
			break;
		case 10:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_touyingyi);
			break;
		case 11:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_kaichuangqi);
			break;
		case 12:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_robot);
			break;
		case 13:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_toushiji);
			break;
		case 14:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_touyingyisjj);
			break;
		case 15:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_zhinengshuifa);
			break;
		case 16:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_saodijiqiren);
			break;
		case 17:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_duomeiti);
			break;
		case 18:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_dvd);
			break;
		case 19:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_zhinengmensuo);
			break;
		case 22:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_irdanpin);
			break;
		case 23:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_sanjianhongwai);
			break;
		case 24:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_ranqibaojing);
			break;
		case 25:
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_sos);
			break;
		case 31:
			viewHolder.deviceimage.setImageResource(R.drawable.xifan);
			break;

		default:

			// Reached for any unlisted code, such as 20, 21, 28 or 35; the image is the same one
			// type 16 gets.
			viewHolder.deviceimage.setImageResource(R.drawable.home_mode_saodijiqiren);

		}

	}

	/**
	 * 设备界面设备图标
	 * 
	 * @param holder
	 * @param eqment
	 */
	public static void setType(EqmentsAdapter.ViewHolder holder, Eqment eqment) {
		// Configures a row held by EqmentsAdapter.ViewHolder: iv_type gets the icon, and
		// iv_switch, iv_choise and iv_feed are each shown or hidden per type. The eqment must be
		// non-null, since getEtype is called on it first. There is no default branch, so a code
		// with no case, such as 23, 28 or 35, leaves the icon and all three visibilities exactly
		// as they were before the call.
		int type = eqment.getEtype();
		switch (type) {
		case 1:
			holder.iv_type.setImageResource(R.drawable.home_mode_kaiguan);
			// Types 1, 2 and 3 show the switch and hide the other two widgets; types 4 and 5 below
			// hide all three, so their rows carry only the icon.
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 2:
			holder.iv_type.setImageResource(R.drawable.home_mode_chazuo);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 3:
			holder.iv_type.setImageResource(R.drawable.home_mode_chuanglian);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 4:
			holder.iv_type.setImageResource(R.drawable.home_mode_menci);
			holder.iv_switch.setVisibility(View.GONE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 5:
			holder.iv_type.setImageResource(R.drawable.home_mode_box);
			holder.iv_switch.setVisibility(View.GONE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 6:
			holder.iv_type.setImageResource(R.drawable.home_mode_tv);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 38:
			holder.iv_type.setImageResource(R.drawable.home_mode_air_conditioner);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 7:
			// Type 7 splits on port type: "AC" rows hide the switch and show an arrow image in
			// iv_feed, while any other port type gets the plain switch. Calling equals on the
			// literal means a null port type simply takes the else branch instead of throwing.
			if ("AC".equals(eqment.getPortType())) {
				holder.iv_type.setImageResource(R.drawable.home_mode_air_conditioner);
				holder.iv_switch.setVisibility(View.GONE);
				holder.iv_choise.setVisibility(View.GONE);
				// The arrow image is assigned here because the other branches only hide iv_feed
				// and never set an image on it.
				holder.iv_feed.setImageResource(R.drawable.arrow_right_dark);
				holder.iv_feed.setVisibility(View.VISIBLE);
			} else {
				holder.iv_type.setImageResource(R.drawable.home_mode_air_conditioner);
				holder.iv_switch.setVisibility(View.VISIBLE);
				holder.iv_choise.setVisibility(View.GONE);
				holder.iv_feed.setVisibility(View.GONE);
			}

			break;
		case 8:
			holder.iv_type.setImageResource(R.drawable.home_mode_jidinghe);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 9:
			holder.iv_type.setImageResource(R.drawable.home_mode_touyingyimubu);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 10:
			holder.iv_type.setImageResource(R.drawable.home_mode_touyingyi);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 11:
			holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 12:
			holder.iv_type.setImageResource(R.drawable.home_mode_robot);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 13:
			holder.iv_type.setImageResource(R.drawable.home_mode_toushiji);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 14:
			holder.iv_type.setImageResource(R.drawable.home_mode_touyingyisjj);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 15:
			holder.iv_type.setImageResource(R.drawable.home_mode_zhinengshuifa);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 16:
			holder.iv_type.setImageResource(R.drawable.home_mode_saodijiqiren);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 17:
			holder.iv_type.setImageResource(R.drawable.home_mode_duomeiti);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 18:
			holder.iv_type.setImageResource(R.drawable.home_mode_dvd);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 19:
			// Types 19, 20 and 21 reuse the home_mode_kaichuangqi icon that type 11 also uses, so
			// in this list those four codes share one icon.
			holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 20:
			holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 21:
			holder.iv_type.setImageResource(R.drawable.home_mode_kaichuangqi);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		case 22:
			// Type 22 shows a switch in this list, while DeviceType shows an arrow for type 22;
			// each screen picks its widget set independently.
			holder.iv_type.setImageResource(R.drawable.home_mode_irdanpin);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;

		case 31:
			// Type 31 uses the xifan icon, the same one setDeviceImage, setSmartType and
			// DeviceType pick for this code.
			holder.iv_type.setImageResource(R.drawable.xifan);
			holder.iv_switch.setVisibility(View.VISIBLE);
			holder.iv_choise.setVisibility(View.GONE);
			holder.iv_feed.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 智能界面设备类型
	 * 
	 * @param holder
	 * @param eqment
	 */
	public static void setSmartType(SmartAdapter.Holder holder, Eqment eqment) {
		// Configures a row held by SmartAdapter.Holder, whose widgets are smart_icon,
		// smart_switch, smart_choice, smart_feed and smart_more. Every case sets all four
		// visibilities, so rebinding a row from one listed type to another leaves none of the
		// earlier type's widgets showing. Unlisted codes, for example 23, 24, 25 or 35, change
		// nothing. The eqment must be non-null.
		int type = eqment.getEtype();
		switch (type) {
		case 1:
			holder.smart_icon.setImageResource(R.drawable.home_mode_kaiguan);
			holder.smart_switch.setVisibility(View.VISIBLE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 2:
			// For type 2, port type "TC" gets device_wifi_socket and any other port type, null
			// included, gets device_chazuo_icon. The widget visibilities are identical in both
			// branches; only the icon differs. DeviceType applies the same "TC" test for its icon.
			if ("TC".equals(eqment.getPortType())) {
				holder.smart_icon.setImageResource(R.drawable.device_wifi_socket);
				holder.smart_switch.setVisibility(View.VISIBLE);
				holder.smart_choice.setVisibility(View.GONE);
				holder.smart_feed.setVisibility(View.GONE);
				holder.smart_more.setVisibility(View.GONE);
			} else {
				holder.smart_icon.setImageResource(R.drawable.device_chazuo_icon);
				holder.smart_switch.setVisibility(View.VISIBLE);
				holder.smart_choice.setVisibility(View.GONE);
				holder.smart_feed.setVisibility(View.GONE);
				holder.smart_more.setVisibility(View.GONE);
			}
			break;
		case 3:
			holder.smart_icon.setImageResource(R.drawable.home_mode_chuanglian);
			// Types 3, 9, 11 and 14 show smart_choice instead of the switch. Types 6, 7, 8, 10,
			// 16, 17, 18, 20, 21, 31 and 38 show only smart_more.
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.VISIBLE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 4:
			holder.smart_icon.setImageResource(R.drawable.home_mode_menci);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 5:
			holder.smart_icon.setImageResource(R.drawable.home_mode_box);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 6:
			holder.smart_icon.setImageResource(R.drawable.home_mode_tv);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 7:
			holder.smart_icon.setImageResource(R.drawable.home_mode_air_conditioner);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 38:
			holder.smart_icon.setImageResource(R.drawable.home_mode_air_conditioner);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 8:
			holder.smart_icon.setImageResource(R.drawable.home_mode_jidinghe);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 9:
			holder.smart_icon.setImageResource(R.drawable.home_mode_touyingyimubu);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.VISIBLE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 10:
			holder.smart_icon.setImageResource(R.drawable.home_mode_touyingyi);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 11:
			holder.smart_icon.setImageResource(R.drawable.home_mode_kaichuangqi);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.VISIBLE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 12:
			holder.smart_icon.setImageResource(R.drawable.home_mode_robot);
			holder.smart_switch.setVisibility(View.VISIBLE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 13:
			holder.smart_icon.setImageResource(R.drawable.home_mode_toushiji);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			// smart_feed is used by two types with different images: home_mode_smart_feed here and
			// home_mode_smart_ks for type 19. Each of these branches therefore sets the image
			// itself rather than relying on what the view last held.
			holder.smart_feed.setVisibility(View.VISIBLE);
			holder.smart_feed.setImageResource(R.drawable.home_mode_smart_feed);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 14:
			holder.smart_icon.setImageResource(R.drawable.home_mode_touyingyisjj);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.VISIBLE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 15:
			holder.smart_icon.setImageResource(R.drawable.home_mode_zhinengshuifa);
			holder.smart_switch.setVisibility(View.VISIBLE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 16:
			holder.smart_icon.setImageResource(R.drawable.home_mode_saodijiqiren);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 17:
			holder.smart_icon.setImageResource(R.drawable.home_mode_duomeiti);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 18:
			holder.smart_icon.setImageResource(R.drawable.home_mode_dvd);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 19:
			holder.smart_icon.setImageResource(R.drawable.home_mode_zhinengmensuo);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.VISIBLE);
			holder.smart_feed.setImageResource(R.drawable.home_mode_smart_ks);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 20:
			holder.smart_icon.setImageResource(R.drawable.home_mode_kaichuangqi);
			// The image is assigned to smart_switch even though the next line hides it, so the
			// view carries alarm_free_on if other code later makes it visible without setting an
			// image; type 21 does the same.
			holder.smart_switch.setImageResource(R.drawable.alarm_free_on);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 21:
			// Type 21 uses home_mode_jidinghe here, the same icon as type 8, whereas setType gives
			// type 21 home_mode_kaichuangqi.
			holder.smart_icon.setImageResource(R.drawable.home_mode_jidinghe);
			holder.smart_switch.setImageResource(R.drawable.alarm_free_on);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		case 22:
			holder.smart_icon.setImageResource(R.drawable.home_mode_irdanpin);
			holder.smart_switch.setVisibility(View.VISIBLE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 28:
			// Type 28 hides all four widgets, so the row shows only the menling icon and no
			// control.
			holder.smart_icon.setImageResource(R.drawable.menling);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.GONE);
			break;
		case 31:
			holder.smart_icon.setImageResource(R.drawable.xifan);
			holder.smart_switch.setVisibility(View.GONE);
			holder.smart_choice.setVisibility(View.GONE);
			holder.smart_feed.setVisibility(View.GONE);
			holder.smart_more.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 根据开关状态设置设备的控制状态
	 * 
	 * @param eqment
	 * @param isChecked
	 */
	public static void DeviceKongzhi(Eqment eqment, boolean isChecked) {
		// Writes the status string that a switch toggle stands for, grouped by type. Most on/off
		// types use "88" for checked and "89" for unchecked; type 10 uses "1" and "2"; type 16 is
		// inverted, giving "0" when checked and "1" when not. A code with no case keeps its
		// previous status, as does type 7 with a port type other than "KK". The eqment must be
		// non-null.
		switch (eqment.getEtype()) {
		case 1:
		case 2:
		case 3:
		case 9:
		case 11:
		case 12:
		case 14:
		case 15:
		case 31:
			if (isChecked) {
				eqment.setStatus("88");
			} else {
				eqment.setStatus("89");
			}

			break;
		case 6:
		case 8:
		case 18:
		case 20:
		case 21:
			// For types 6, 8, 18, 20 and 21 both branches set "1", so after this call the status
			// is "1" whatever the switch state. DeviceKongzhi1 reads "1" as checked for types 20
			// and 21.
			if (isChecked) {
				eqment.setStatus("1");
			} else {
				eqment.setStatus("1");
			}
			break;
		case 7:
			// For example, a type 7 device with port type "KK" toggled on gets "88", while one
			// with port type "AC" keeps its old status. Because equals is called on the literal, a
			// null port type just skips the block.
			if ("KK".equals(eqment.getPortType())) {
				if (isChecked) {
					eqment.setStatus("88");
				} else {
					eqment.setStatus("89");
				}
			}

			break;
		case 10:
			if (isChecked) {
				eqment.setStatus("1");
			} else {
				eqment.setStatus("2");
			}

			break;
		case 13:
		case 19:
			if (isChecked) {
				eqment.setStatus("88");
			} else {
				eqment.setStatus("89");
			}

			break;
		case 16:
			// Type 16 is the only group where checked maps to "0". DeviceKongzhi1 treats "0" as
			// checked for type 16, so toggling on and then reading back gives checked true.
			if (isChecked) {
				eqment.setStatus("0");
			} else {
				eqment.setStatus("1");
			}
			break;
		case 22:
			if (isChecked) {
				eqment.setStatus("88");
			} else {
				eqment.setStatus("89");
			}
			break;
		case 38:
			if (isChecked) {
				eqment.setStatus("88");
			} else {
				eqment.setStatus("89");
			}
			break;
		}
		// The log runs after the switch so it reports the status actually stored; for unlisted
		// codes that is the status the device already had.
		if (isChecked) {
			Log.e("-------开------设备名字：" + eqment.getTitle() + "   设备类型:" + eqment.getEtype() + " 设备开关的状态:" + eqment.getStatus());
		} else {
			Log.e("--------关-----设备名字：" + eqment.getTitle() + "   设备类型:" + eqment.getEtype() + " 设备开关的状态:" + eqment.getStatus());
		}
	}
	
	/**
	 * 根据设备状态设置开关是否选中
	 * 
	 * @param eqment
	 */
	public static void DeviceKongzhi1(Eqment eqment) {
		// Derives the checked flag from the stored status, the reverse of DeviceKongzhi. For most
		// on/off groups, either "88" or "0x58" counts as on. The status must be non-null for every
		// listed type, and the port type must be non-null for types 6, 7, 8, 18 and 31, because
		// equals is called on them directly. Unlisted codes such as 4, 5, 17 or 38 leave the
		// checked flag unchanged.
		switch (eqment.getEtype()) {
		case 1:
		case 2:
		case 3:
		case 9:
		case 11:
		case 12:
		case 14:
		case 15:
			if(eqment.getStatus().equals("0x58") || eqment.getStatus().equals("88")){
				eqment.setChecked(true);
			}else{
				eqment.setChecked(false);
			}

			break;
		case 6:
		case 8:
		case 18:
		case 31:
			// For types 6, 8, 18 and 31 only a "KB" port type updates the flag; any other port
			// type leaves the earlier checked value in place.
			if(eqment.getPortType().equals("KB")){
				if(eqment.getStatus().equals("0x58") || eqment.getStatus().equals("88")){
					eqment.setChecked(true);
				}else{
					eqment.setChecked(false);
				}
			}
			break;
		case 7:
			if(eqment.getPortType().equals("KB")){
				if(eqment.getStatus().equals("0x58") || eqment.getStatus().equals("88")){
					eqment.setChecked(true);
				}else{
					eqment.setChecked(false);
				}
			}else{
				// For type 7, non-"KB" ports treat "1" as on. The same status "88" therefore reads
				// as checked on a "KB" port and unchecked on any other.
				if(eqment.getStatus().equals("1")){
					eqment.setChecked(true);
				}else{
					eqment.setChecked(false);
				}
			}
			break;
		case 10:
			if(eqment.getStatus().equals("1")){
				eqment.setChecked(true);
			}else{
				eqment.setChecked(false);
			}
			break;
		case 13:
		case 19:
			if(eqment.getStatus().equals("0x58") || eqment.getStatus().equals("88")){
				eqment.setChecked(true);
			}else{
				eqment.setChecked(false);
			}
			break;
		case 16:
			if(eqment.getStatus().equals("0")){
				eqment.setChecked(true);
			}else{
				eqment.setChecked(false);
			}

			break;
		case 20:
		case 21:
			if ((eqment.getStatus()).equals("1")) {
				eqment.setChecked(true);
			} else {
				eqment.setChecked(false);
			}

			break;
		case 22:
			// Type 22 accepts only "88" as on, so "0x58", which the other groups treat as on,
			// reads as unchecked here.
			if(eqment.getStatus().equals("88")){
				eqment.setChecked(true);
			}else{
				eqment.setChecked(false);
			}
			break;
		}
	}

	/**
	 * Sets img_go and img_logo for a DevicesAllAdapter.ChildwHolder row in three passes over the
	 * type code. The first switch shows img_go for 4, 5, 22, 23, 24, 25 and 28 and hides it for
	 * every other code, including 2. The type 2 block then sets img_go and the icon by port type.
	 * The last switch assigns icons for the other listed codes. Type 2 has no case there, so its
	 * icon comes only from the block before, and unlisted codes such as 20 or 21 keep their
	 * previous icon.
	 */
	public static void DeviceType(DevicesAllAdapter.ChildwHolder childViewHolder, EqmentType eqmentType) {
		int type = eqmentType.getEtype();
		switch (type) {
		case 4:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		case 5:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		case 23:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		case 24:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		case 25:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		case 22:
			childViewHolder.img_go.setVisibility(View.VISIBLE);
			break;
		case 28:
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			break;
		default:
			childViewHolder.img_go.setVisibility(View.GONE); // 箭头
			break;
		}
		// This block must follow the first switch: its default has just hidden img_go for type 2,
		// and only a "TC" port turns it back on here. For example, type 2 on port "TC" ends with
		// img_go visible and device_wifi_socket, while any other port ends with it hidden and
		// device_chazuo_icon. The port type must be non-null when the type is 2; for other types,
		// && stops before equals is reached.
		if(type==2&&eqmentType.getPortType().equals("TC")){
			childViewHolder.img_go.setVisibility(View.VISIBLE); // 箭头
			childViewHolder.img_logo.setImageResource(R.drawable.device_wifi_socket);// 设备图标
		}else if(type==2&&!eqmentType.getPortType().equals("TC")){
			childViewHolder.img_go.setVisibility(View.GONE); // 箭头
			childViewHolder.img_logo.setImageResource(R.drawable.device_chazuo_icon);// 设备图标
		}
		switch (type) {
		case 1:
			childViewHolder.img_logo.setImageResource(R.drawable.device_switch_icon);// 设备图标
			break;
		case 3:
			childViewHolder.img_logo.setImageResource(R.drawable.device_curtain_icon);// 设备图标
			break;
		case 4:
			childViewHolder.img_logo.setImageResource(R.drawable.device_menci_icon);// 设备图标
			break;
		case 5:
			childViewHolder.img_logo.setImageResource(R.drawable.device_box_icon);// 设备图标
			break;
		case 6:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_tv);// 设备图标
			break;
		case 38:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_air_conditioner);// 设备图标
			break;
		case 7:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_air_conditioner);// 设备图标
			break;
		case 8:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_jidinghe);// 设备图标
			break;
		case 9:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_touyingyimubu);// 设备图标
			break;
		case 10:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_touyingyi);// 设备图标
			break;
		case 11:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_kaichuangqi);// 设备图标
			break;
		case 12:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_robot);// 设备图标
			break;
		case 13:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_toushiji);// 设备图标
			break;
		case 14:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_touyingyisjj);// 设备图标
			break;
		case 15:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_zhinengshuifa);// 设备图标
			break;
		case 16:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_saodijiqiren);// 设备图标
			break;
		case 17:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_duomeiti);// 设备图标
			break;
		case 18:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_dvd);// 设备图标
			break;
		case 19:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_zhinengmensuo);// 设备图标
			break;
		case 22:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_irdanpin);// 设备图标
			break;
		case 23:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_sanjianhongwai);// 设备图标
			break;
		case 24:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_ranqibaojing);// 设备图标
			break;
		case 25:
			childViewHolder.img_logo.setImageResource(R.drawable.home_mode_sos);// 设备图标
			break;
		case 31:
			childViewHolder.img_logo.setImageResource(R.drawable.xifan);// 设备图标
			break;
		// Types 35 and 28 get icons here although getTypeName returns an empty name for both, and
		// no other method in this class gives type 35 an icon.
		case 35:
			childViewHolder.img_logo.setImageResource(R.drawable.shuijin);// 设备图标
			break;
		case 28:
			childViewHolder.img_logo.setImageResource(R.drawable.menling);// 设备图标
			break;
		}
	}
}
