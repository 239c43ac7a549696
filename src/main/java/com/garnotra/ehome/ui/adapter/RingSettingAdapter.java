/*
 * Fills a settings list in which each row is one selectable option, and marks the row whose code
 * matches the choice saved in shared preferences. The title passed at construction selects which
 * preference key getView reads and whether the row icon or the second text line is shown. A caller
 * fills the list by calling one of the load methods. Each one builds its option rows through an
 * RxJava pipeline and passes them to the adapter on the main thread. Row codes are what getView
 * compares against the stored integer, so each load method's codes must follow the same numbering
 * as the preference its title selects.
 */
package com.garnotra.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotra.ehome.R;
import com.garnotra.ehome.utils.SharedPreUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RingSettingAdapter extends AbsAdapter<RingSettingAdapter.RingSettingDate> {
    /**
     * Digit characters indexed by value; loadRings reads index value + 1, so its three rings take
     * entries 1 to 3.
     */
    char[] numArray = new char[]{'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
    /**
     * Names for the alarm sounds, read by loadAlarms at index code minus one.
     */
    String[] alarmSoundNames = new String[]{"你是谁呀", "嘟嘟声", "警报声", "尖啸声", "静音"};
    /**
     * sMode and sContent are parallel arrays indexed by the alarm mode code, 0 or 1, so index i of
     * each describes the same mode.
     */
    String[] sMode = new String[]{"拍照", "录像"};
    String[] sContent = new String[]{" 根据您的设置拍1,3,5张照片", "开启监控录像，会比较耗电"};

    /**
     * Set once by the caller and matched as a string in getView's switch; a title outside the six
     * cases leaves every row unchecked.
     */
    String title;

    public RingSettingAdapter(Context ctx, List<RingSettingDate> dataList, String title) {
        super(ctx, dataList);
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated only when no recycled view is offered, and its child lookups
        // are kept in the view's tag so later reuse skips findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mctx).inflate(R.layout.item_ring_setting, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RingSettingDate ringSettingDate = getItem(position);
        holder.ring_text1.setText(ringSettingDate.getName());
        // The value stays -1 when the title matches no case or nothing is stored under the key;
        // every load method uses codes of 0 or more, so no row is then checked.
        int code = -1;
        switch (title) {
            case "门铃声设置":
                // The cast requires the stored value to be an Integer; a value of another type
                // under this key throws ClassCastException.
                code = (Integer) SharedPreUtil.get(mctx, "ring_voice_setting", -1);
                holder.ring_image.setVisibility(View.VISIBLE);
                break;
            case "监控灵敏度":
                code = (Integer) SharedPreUtil.get(mctx, "ring_alarm_ling", -1);
                holder.ring_image.setVisibility(View.GONE);
                break;
            case "自动报警铃声选择":
                code = (Integer) SharedPreUtil.get(mctx, "ring_alarm_select", -1);
                holder.ring_image.setVisibility(View.VISIBLE);
                break;
            case "自动报警时间":
                code = (Integer) SharedPreUtil.get(mctx, "ring_alarm_time", -1);
                holder.ring_image.setVisibility(View.GONE);
                break;
            case "连拍张数":
                code = (Integer) SharedPreUtil.get(mctx, "ring_alarm_number", -1);
                holder.ring_image.setVisibility(View.GONE);
                break;
            case "报警模式":
                code = (Integer) SharedPreUtil.get(mctx, "ring_alarm_mode", -1);
                // ring_text2 is made visible only in this case; under other titles it keeps
                // whatever visibility the layout gives it.
                holder.ring_text2.setVisibility(View.VISIBLE);
                holder.ring_text2.setText(ringSettingDate.getContent());
                holder.ring_image.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Example: with ring_alarm_time stored as 5, the loadTimes row with code 5 gets the check
        // mark and highlight colour, and the other rows get the plain colour. Both branches set
        // visibility and colour because a recycled view may still carry the other state.
        if (code == ringSettingDate.getCode()) {
            holder.ring_checked1.setVisibility(View.VISIBLE);
            holder.ring_text1.setTextColor(mctx.getResources().getColor(R.color.color_49acd5));
        } else {
            holder.ring_checked1.setVisibility(View.INVISIBLE);
            holder.ring_text1.setTextColor(mctx.getResources().getColor(R.color.color_333333));
        }
        return convertView;
    }

    /**
     * Builds three rings with codes 0, 1 and 2; value 0 is named from numArray[1], so codes start
     * at zero while the displayed digits start at one.
     */
    public void loadRings() {

        Observable.just(0, 1, 2).map(new Func1<Integer, RingSettingDate>() {
            @Override
            public RingSettingDate call(Integer value) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                ringSettingDate.setCode(value);
                ringSettingDate.setName("铃声" + numArray[(value + 1)]);
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        // Runs on the main thread because of observeOn, where changes to adapter
                        // data and notifyDataSetChanged must happen; the map and toList steps run
                        // on an io scheduler.
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * The code is the number of seconds shown, so the 10-second row has code 10 and matches a
     * stored ring_alarm_time of 10.
     */
    public void loadTimes() {

        Observable.just(1, 3, 5, 10, 15, 20).map(new Func1<Integer, RingSettingDate>() {
            @Override
            public RingSettingDate call(Integer value) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                ringSettingDate.setCode(value);
                ringSettingDate.setName((value) + " 秒");
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    public void loadLings() {

        Observable.just("高", "低").map(new Func1<String, RingSettingDate>() {
            @Override
            public RingSettingDate call(String name) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                // Only this exact name gets code 1; any other name, here the second one, gets code
                // 2.
                if (name.equals("高")) {
                    ringSettingDate.setCode(1);
                } else {
                    ringSettingDate.setCode(2);
                }
                ringSettingDate.setName(name);
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Codes equal the photo count shown, 1, 3 or 5, which getView compares with ring_alarm_number.
     */
    public void loadCameras() {

        Observable.just(1, 3, 5).map(new Func1<Integer, RingSettingDate>() {
            @Override
            public RingSettingDate call(Integer value) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                ringSettingDate.setCode(value);
                ringSettingDate.setName(value + " 张");
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Emits 1 through 5, one row per alarm sound name; value 5 reads the last entry, index 4.
     */
    public void loadAlarms() {

        Observable.just(1, 2, 3, 4, 5).map(new Func1<Integer, RingSettingDate>() {
            @Override
            public RingSettingDate call(Integer value) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                ringSettingDate.setCode(value);
                // Codes start at 1, so code 1 takes alarmSoundNames[0]. The emitted values must
                // stay within 1 to alarmSoundNames.length.
                ringSettingDate.setName(alarmSoundNames[value - 1]);
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    public void loadAlarmModes() {

        Observable.just(0, 1).map(new Func1<Integer, RingSettingDate>() {
            @Override
            public RingSettingDate call(Integer value) {
                RingSettingDate ringSettingDate = new RingSettingDate();
                ringSettingDate.setCode(value);
                // Value 1 takes sMode[1] as its name and sContent[1] as its description; only rows
                // built here set content, which getView shows under the alarm mode title.
                ringSettingDate.setContent(sContent[value]);
                ringSettingDate.setName(sMode[value]);
                return ringSettingDate;
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RingSettingDate>>() {
                    @Override
                    public void call(List<RingSettingDate> ringSettingDates) {
                        addAll(ringSettingDates);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Row model holding the display name, the code compared against the stored preference, and
     * optional description text. It is an inner class, so each instance keeps a reference to the
     * adapter that built it.
     */
    public class RingSettingDate {
        private String name;
        private int code;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Holds the four child views of item_ring_setting, looked up once when a row is inflated and
     * reused each time getView rebinds that row.
     */
    class ViewHolder {
        public TextView ring_text1, ring_text2;
        public ImageView ring_image, ring_checked1;

        public ViewHolder(View convertView) {
            ring_text1 = (TextView) convertView.findViewById(R.id.ring_text1);
            ring_text2 = (TextView) convertView.findViewById(R.id.ring_text2);
            ring_image = (ImageView) convertView.findViewById(R.id.ring_image);
            ring_checked1 = (ImageView) convertView.findViewById(R.id.ring_checked1);
        }
    }
}
