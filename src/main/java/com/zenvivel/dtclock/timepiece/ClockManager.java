/*
 * Manages alarm clocks held as ClockBean lists: it builds new clocks with ring defaults and a time
 * rounded up to the next half hour, removes clocks while saving the list, and registers or cancels
 * a daily repeating AlarmManager alarm that starts ClockService. Each alarm is keyed by clockId,
 * the minute of the day, which serves as both the PendingIntent request code and the "id" extra.
 * Clocks set to the same minute therefore share one registration, and removal cancels it only when
 * no open clock at that minute remains. Every method except the static findFreeNameId needs the
 * Context given to the constructor.
 */
package com.zenvivel.dtclock.timepiece;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.widget.Toast;

import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.service.ClockService;
import com.zenvivel.dtclock.util.ClockStore;
import com.zenvivel.dtclock.util.PreferenceCompat;
import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.util.log.DebugLogger;
import com.google.gson.Gson;
import com.jsddm.clock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * 时钟处理
 */
public final class ClockManager {

    /**
     * Null when the no-argument constructor is used, and then only findFreeNameId can run without
     * a NullPointerException.
     */
    private Context context;
	
	public ClockManager() {
	
	}
	
    public ClockManager(Context context) {
        this.context = context;
    }
    	
    // 返回未被占用的最小名称编号
    private static int findFreeNameId(ArrayList<ClockBean> clocks) {
        ArrayList<ClockBean> clockList = new ArrayList<ClockBean>();
        clockList.addAll(clocks);
        Collections.sort(clockList);
        int n = clockList.size();
        int i = 0;// clockList索引
        int j = 0;// 上一个值
        while (i < n) {
            if (clockList.get(i).nameID > 0) {
                if (clockList.get(i).nameID > 1 && j == 0) {
                    return 1;
                }

                if (clockList.get(i).nameID - j > 1) {
                    return j + 1;
                } else {
                    j = clockList.get(i).nameID;
                }
            }
            i++;
        }
        return j + 1;
    }

    // 移除闹钟（所有的）
    public final ClockBean removeClock(ArrayList<ClockBean> clocks,ClockBean mClock) {
    	// Removal uses ClockBean.equals; if mClock is not in the list, the list is still saved and
    	// the alarm can still be cancelled.
    	clocks.remove(mClock);
        ClockStore.saveClockList(context, clocks);
        // Counts the remaining open clocks at the same minute, since they share this alarm
        // registration; closed clocks at that minute do not keep it alive.
        int sameid = 0;
        for (int i = 0; i < clocks.size(); i++) {
            if (clocks.get(i).clockId == mClock.clockId && !clocks.get(i).isClose) {
                sameid++;
            }
        }
        // 没有其他同时间，且开启状态的闹钟了，则取消闹钟
        if (sameid == 0) {
            cancelAlarm(mClock);
        }
		return mClock;
    }

    /**
     * Works like removeClock but by index; an out-of-range position throws from ArrayList.remove
     * before anything is saved.
     */
    public final ClockBean removeClockAt(ArrayList<ClockBean> clocks,int position) {
    	ClockBean mClock = clocks.remove(position);
    	ClockStore.saveClockList(context, clocks);
        int sameid = 0;
        for (int i = 0; i < clocks.size(); i++) {
            if (clocks.get(i).clockId == mClock.clockId && !clocks.get(i).isClose) {
                sameid++;
            }
        }
        // 没有其他同时间，且开启状态的闹钟了，则取消闹钟
        if (sameid == 0) {
            cancelAlarm(mClock);
        }
		return mClock;
    }

 // 取消闹钟
    public final void cancelAlarm(ClockBean mClock) {
        // This PendingIntent matches the one built in scheduleAlarm through the ClockService
        // component and the clockId request code; extras are not part of that match, so the minute
        // alone picks the alarm.
        Intent intent = new Intent(context, ClockService.class);
        intent.putExtra("id", mClock.clockId);
        PendingIntent pi = PendingIntent.getService(context.getApplicationContext(),
        		mClock.clockId, intent, PendingIntent.FLAG_UPDATE_CURRENT);   
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }
    
    /**
     * 定时启动一个服务ClockService来响起闹钟，keep into sleep 是使手机进入休眠状态也能弹出闹钟
     */
    @SuppressLint("SimpleDateFormat")
	public final void scheduleAlarm(ClockBean mClock) {
        long firstTime = TimeUtils.toMillisOfDay(mClock.getSetHour(), mClock.getSetMin());

        Intent intent = new Intent(context.getApplicationContext(), ClockService.class);
        intent.putExtra("id", mClock.clockId);
        // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        PendingIntent pendingIntent = PendingIntent.getService(
                context.getApplicationContext(), mClock.clockId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 进行闹铃注册
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 如果当前时间小于设定时间，直接启动，如果大于，则+24h后启动
        while (firstTime - System.currentTimeMillis() < 0) {
            // Each pass adds one day, so a stored time one hour in the past ends up 23 hours
            // ahead; a time exactly equal to now is kept.
            firstTime += AlarmManager.INTERVAL_DAY;
        }
        // setTime is overwritten with the real first firing time, which the log and toast then
        // use.
        mClock.setTime = firstTime;
        DebugLogger.log("手动注册一个闹钟："+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mClock.setTime)));
        // The repeat interval is fixed at one day whatever period holds.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, mClock.setTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        showRemainingToast(mClock, firstTime);
    }

    /**
     * Shows the time left until the first firing, plus a day count when the nearest selected
     * weekday is not the firing day.
     */
    private void showRemainingToast(ClockBean mClock, long firstTime) {
    	Calendar chooseCalendar = Calendar.getInstance();
    	chooseCalendar.setTimeInMillis(firstTime);
    	int choose_day = chooseCalendar.get(Calendar.DAY_OF_WEEK);
    	// Maps Calendar's Sunday=1 … Saturday=7 onto 0 for Monday through 6 for Sunday, so index 0
    	// of period is compared as Monday; Wednesday (4) becomes 2.
    	choose_day = (choose_day + 5) % 7; // 为了方便计算
    	int over_day = 8;// 距离选择日期的天数,默认相差8天(不可能出现的数)
    	for (int i = 0; i < mClock.period.length; i++) {
    		if (mClock.period[i]) { // 被选中的
    			// Days from the firing day forward to weekday i: firing on Wednesday (2) with
    			// Friday (4) selected gives 2, and with Monday (0) selected gives 5; the smallest
    			// value over the selected days wins.
    			int diff = (i - choose_day + 7) % 7;
    			over_day = Math.min(diff, over_day);
    		}
    	}
    	chooseCalendar.setTimeInMillis(firstTime - System.currentTimeMillis());
    	// Whole hours and leftover minutes, both truncated: 2 h 5 min 40 s gives resthour 2 and
    	// restmin 5.
    	int resthour = (int) (firstTime - System.currentTimeMillis()) / 1000 / 60 / 60;
    	int restmin = (int) (firstTime - System.currentTimeMillis()) / 1000 / 60 % 60;
    	// With no weekday selected (8) or the firing day itself selected (0), only hours and
    	// minutes are shown, or just minutes when under an hour; otherwise the day count leads.
    	Toast.makeText(context,
    			(over_day == 8 || over_day == 0) ? (resthour <= 0 ? context.getString(
    					R.string.alarm_latter_m, restmin) : context.getString(
    					R.string.alarm_latter_h, resthour, restmin)) : context.getString(
    					R.string.alarm_latter_d, over_day, resthour, restmin), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses the bean returned by ClockStore.loadClockBean when there is one, otherwise ring
     * defaults, then always overwrites id, clockId, setTime, AMorPm, warmCount, curWarmCount and
     * the name.
     */
    public final ClockBean newClock(ArrayList<ClockBean> clocks) {
    	// 先取出上次保存的
    	ClockBean mClock = ClockStore.loadClockBean(context);
    	// 如果没保存过，则新建
    	if (mClock == null) {
    		mClock = new ClockBean();
    		// 渐强
    		mClock.interval = 10;
    		mClock.isVibrate = true;
    		mClock.voice = 50;
    		mClock.isEnhance = true;
    		mClock.ringUri = "android.resource://"
    				+ this.context.getPackageName() + "/" + R.raw.ring_default;
    	}
    	mClock.curWarmCount = 0;
    	// 新建时都是新的ID，和以后的重复不重复无关，所以都是新的id
    	mClock.id = UUID.randomUUID().toString();
    	// ClockID。进制时间。0-1440
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(System.currentTimeMillis());
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int minute = c.get(Calendar.MINUTE);
    	// Rounds the current time up to the next half hour: 14:10 becomes 14:30 (clockId 870),
    	// 14:30 and 14:40 become 15:00 (900), and 23:45 wraps to 0:00 (0).
    	if (minute >= 30) {
    		hour++;
    		hour = hour % 24;
    		minute = 0;
    	} else if (minute < 30 && minute >= 0) {
    		minute = 30;
    	}
    	mClock.clockId = hour * 60 + minute;
    	mClock.isClose = false;
    	// 设定时间--时间戳。
    	Calendar c2 = Calendar.getInstance();
    	c2.setTimeInMillis(System.currentTimeMillis());
    	int hour2 = c2.get(Calendar.HOUR_OF_DAY);
    	int minute2 = c2.get(Calendar.MINUTE);
    	// Applies the same rounding again for setTime, from a fresh reading of the clock.
    	if (minute2 >= 30) {
    		hour2++;
    		hour2 = hour2 % 24;
    		minute2 = 0;
    	} else if (minute2 < 30 && minute2 >= 0) {
    		minute2 = 30;
    	}
    	mClock.setTime = TimeUtils.toMillisOfDay(hour2, minute2);
    	// AmorPm
    	Calendar c3 = Calendar.getInstance();
    	c3.setTimeInMillis(System.currentTimeMillis());
    	int hour3 = c3.get(Calendar.HOUR_OF_DAY);
    	int minute3 = c3.get(Calendar.MINUTE);
    	// AM_PM depends only on the hour, so the minute is left unrounded when the hour advances.
    	if (minute3 >= 30) {
    		hour3++;
    		hour3 = hour3 % 24;
    	} else if (minute3 < 30 && minute3 >= 0) {
    		minute3 = 30;
    	}
    	c3.set(Calendar.HOUR_OF_DAY, hour3);
    	c3.set(Calendar.MINUTE, minute3);
    	c3.set(Calendar.SECOND, 0);
    	mClock.AMorPm = c3.get(Calendar.AM_PM);
    	mClock.warmCount = 2;
    	// findFreeNameId fills the lowest gap, so after the clock with nameID 2 is removed, the
    	// next new clock takes 2 again.
    	mClock.nameID = findFreeNameId(clocks);
    	mClock.clockName = context.getString(R.string.new_clock)
    			+ mClock.nameID;
    	return mClock;
    }
    
    /**
     * 保存默认设置
     * 
     */
    public final void saveDefaultSettings(int interval, int voice,
			boolean isvibrate, boolean isEnhance, String s, long albumId) {
    	// Stores only the interval, volume, vibration, enhance and ring fields, as Gson JSON under
    	// bean_data in the json_bean preferences; every other ClockBean field keeps its
    	// constructor default.
    	ClockBean mDefBean = new ClockBean();
    	mDefBean.interval = interval;
    	mDefBean.isVibrate = isvibrate;
    	mDefBean.voice = voice;
    	mDefBean.isEnhance = isEnhance;
    	mDefBean.ringUri = s;
    	mDefBean.ringAlbum_id = albumId;
    	Gson gson = new Gson();
    	String setEdit = gson.toJson(mDefBean);
    	SharedPreferences jsondata = context
    			.getSharedPreferences("json_bean", Context.MODE_PRIVATE);
    	Editor cfg = jsondata.edit();
    	PreferenceCompat.applyEditor(cfg.putString("bean_data", setEdit));
    }
    
}
