/*
 * Loads the saved clock list once, then handles a fired alarm id in two steps: findRingingAlarm
 * picks the entry that should ring now, and closeAlarm ends it afterwards. Both work on the same
 * cached list. closeAlarm writes the list back through ClockStore and sends a local broadcast.
 * With the no-argument constructor, context and alarms stay null, so findRingingAlarm finds
 * nothing. The static helpers tell whether a clock repeats and compute its next ring time in epoch
 * milliseconds.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.service.ClockService;
import com.zenvivel.dtclock.util.ClockStore;
import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.util.log.DebugLogger;
import com.jsddm.clock.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public final class AlarmScheduler {
	private Context context;
	/**
	 * Cached list, shared by every method below; null until loaded, and it stays null if loading
	 * throws.
	 */
	private List<ClockBean> alarms;
	
	public AlarmScheduler() {
		
	}

	public AlarmScheduler(Context context) {
		this.context = context;
		loadAlarms(this.context);
	}
	
	/**
	 * 加载保存的闹钟列表
	 */
	private List<ClockBean> loadAlarms(Context context) {
        // Loads only on the first call. Any exception is swallowed, leaving alarms null so lookups
        // return nothing.
        if (alarms == null) {
            try {
                Type type = new AlarmListTypeToken(this).getType();  
                alarms = ClockStore.loadClockList(context, type);
            } catch (Exception e) {
            }
        }
        return alarms;
    }
	
	/**
	 * Returns the first open entry with this id that is due now, or null. Several entries may
	 * share an id, so an entry that fails a check does not end the search. A non-snooze entry is
	 * dropped when it is more than five minutes late. Any entry is dropped while the current hour
	 * and minute are still before its set time. Finally, a repeating entry must include today's
	 * weekday.
	 */
	public final ClockBean findRingingAlarm(int clockId) {
		if (alarms == null) {
			return null;
		}
		for (int i = 0; i < alarms.size(); i++) {
			ClockBean clock = alarms.get(i);
			// 不是呼叫闹钟 或 已关闭的闹钟
			if (clockId != clock.clockId || clock.isClose ) {
				continue;
			}
			
			DebugLogger.log("本次广播的闹钟时间是：" + clock.getSetHour() + ":" + clock.getSetMin());
			
			// 是否晚触发的闹钟，稍后提醒的闹钟不用考虑
			boolean isPrevious = false;
			
			// 当前时间比设定时间晚5分钟以上时，表明此闹钟触发晚了，不需要触发
			boolean hasNoPeriod = hasNoPeriod(clock);
			if (!clock.isLatterClock()){
				// Only hour and minute are replaced, so clockTime stays on today's date and the
				// minute-of-day comparison below decides.
				Calendar clockTime = Calendar.getInstance();
	            clockTime.setTimeInMillis(System.currentTimeMillis());
	            int currentDay = clockTime.get(Calendar.DAY_OF_YEAR);
	            int currentHour = clockTime.get(Calendar.HOUR_OF_DAY);
	            int currentMinute = clockTime.get(Calendar.MINUTE);
				
				clockTime.set(Calendar.HOUR_OF_DAY, clock.getSetHour());
	            clockTime.set(Calendar.MINUTE, clock.getSetMin());
                // Late means now minus 5 minutes is past the set time in minutes of the day. For a
                // set time of 07:00 (420): at 07:06, 426-5=421>420, so it is late; at 07:05, 420
                // is not greater, so it still rings.
                if (currentDay > clockTime.get(Calendar.DAY_OF_YEAR)) {	
                	isPrevious = true;
                } else if(currentDay == clockTime.get(Calendar.DAY_OF_YEAR) && currentHour * 60 + currentMinute - 5 > clockTime.get(Calendar.HOUR_OF_DAY) * 60 + clockTime.get(Calendar.MINUTE)) {	      	
                	isPrevious = true;
                } else if (currentDay == clockTime.get(Calendar.DAY_OF_YEAR) && currentHour == clockTime.get(Calendar.HOUR_OF_DAY) && currentMinute - 5 > clockTime.get(Calendar.MINUTE)) {
                	isPrevious = true;
        		}
			}

			if (isPrevious && !clock.isLatterClock()) {
				DebugLogger.log("晚触发了，没响");
			} else {
				/**
				 * 当前是否早于定闹钟的时间，早于时表示提前响铃
				 */
				boolean isTimeout = false;
				Calendar clockTime = Calendar.getInstance();
                clockTime.setTimeInMillis(System.currentTimeMillis());
				// Compares hour and minute only. With a set time of 07:30, now 07:29 counts as
				// early, so the entry is logged and reported instead of returned.
				if (clockTime.get(Calendar.HOUR_OF_DAY) < clock.getSetHour() ||
						(clockTime.get(Calendar.HOUR_OF_DAY) == clock.getSetHour() && clockTime.get(Calendar.MINUTE) < clock.getSetMin())) {
					isTimeout = true;
				}

				// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d + 7 - 2) % 7 maps Monday=2
				// to index 0 and Sunday=1 to index 6, matching the layout of period.
				if (!isTimeout) {
					// 无重复日期或本日需要提醒（period 以周一为第0天）
					if (hasNoPeriod || clock.period[(clockTime.get(Calendar.DAY_OF_WEEK) + 7 - 2) % 7]) {
						return clock;
					}
				} else {
					DebugLogger.log("提前响铃了");
					DTapps.analytics.capture("alarmmanager_timeout");
				}
			}
		}
		// Reached when no entry with this id passes every check, and also for an empty list.
		return null;
	}

	/**
	 * True when no weekday is selected, which marks a one-shot clock; an empty period array also
	 * counts as one-shot.
	 */
	public static boolean hasNoPeriod(ClockBean clock) {
		int selectDays = 0;
		for (int i = 0; i < clock.period.length; i++) {
			if (clock.period[i])
				selectDays++;
		}
		return selectDays <= 0;
	}
	
	/**
	 * Ends the ring for each open entry with this id. One-shot entries are switched off; repeating
	 * ones only have their counter reset. The whole list is then saved and action_close_clock is
	 * broadcast locally.
	 */
	public final void closeAlarm(int clockId) {
		ClockBean nextAlarm = null;
		List<ClockBean> alarmList = alarms;
		if (alarmList != null && alarmList.size() > 0) {
			for (int i = 0; i < alarmList.size(); i++) {
				ClockBean clock = alarmList.get(i);
				if (clock.clockId != clockId || clock.isClose) {
					continue;
				}

				// 无重复日期
				boolean hasNoPeriod = hasNoPeriod(clock);
				if (hasNoPeriod) {
					clock.curWarmCount = 0;
					clock.isClose = true;
					
					// Other entries may share this id and still be open; the system alarm for the
					// id is kept while any of them is.
					int openCount = 0;
					for (int j = 0; j < alarms.size(); j++) {
						if (alarms.get(j).clockId != clock.clockId) {
							continue;
						}

						if (!alarms.get(j).isClose) {
							openCount++;
						}
					}
					// 此闹钟id已没有开启的闹钟时，取消定时
					if (openCount == 0) {
						// AlarmManager.cancel matches by request code and Intent.filterEquals,
						// which ignores extras. So this must name ClockService with the clockId
						// request code used when the id was scheduled.
						Intent intent = new Intent(context
								.getApplicationContext(), ClockService.class);
						intent.putExtra("id", clock.clockId);
						PendingIntent pending = PendingIntent.getService(
								context.getApplicationContext(),
								clock.clockId, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager am = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						am.cancel(pending);
					}
				} else {
					// If several repeating entries match, the last one is the one announced.
					nextAlarm = clock;
					clock.curWarmCount = 0;
				}
			}
		}
		
		if (nextAlarm != null) {
			boolean hasNoPeriod = hasNoPeriod(nextAlarm);
			if (!hasNoPeriod) {
				// The weekday names let TimeUtils.showNextAlarm describe when the repeating clock
				// rings next.
				String[] weekStringArray = context.getResources().getStringArray(R.array.weeks_array);
				TimeUtils.showNextAlarm(context, nextAlarm, weekStringArray);
			}
		}
		
		// Notify that the clock changed.
		ClockStore.saveClockList(context, alarms);
		// The action carries no extras; receivers registered with LocalBroadcastManager in this
		// process reload on their own.
		Intent intent = new Intent("action_close_clock");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * findRingingAlarm returns objects from this list, so changes callers make to them are saved
	 * here too.
	 */
	public final void saveAlarms() {
		ClockStore.saveClockList(context, alarms);
	}
	
	/**
	 * Returns epoch milliseconds for the next ring. With isShowCurrentTime it is a snooze: now
	 * with seconds cleared, plus interval minutes. For example, 08:03:27 with interval 10 gives
	 * 08:13:00, with the current milliseconds kept. Otherwise the result is the set time on the
	 * nearest selected weekday after today, or, for a one-shot clock, the set time on the first
	 * day not in the past.
	 */
	public static long computeNextRingTime(ClockBean clockBean, boolean isShowCurrentTime) {
        if(isShowCurrentTime) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            now.set(Calendar.SECOND, 0);
            return now.getTimeInMillis() + clockBean.interval * 60 * 1000;

        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, clockBean.getSetHour());
            calendar.set(Calendar.MINUTE, clockBean.getSetMin());
            calendar.set(Calendar.SECOND, 0);	
            
            int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
            
            // 相隔天数
            int diffDays = 8;

            for (int day = 0; day < clockBean.period.length; day++) {
                if (clockBean.period[day]) {
                	// period 以周一为第0天
                	int days = (day - (currentWeekDay + 5) % 7 + 7) % 7;
                    // Today's own weekday gives 0 and becomes 7, so a repeating clock is placed at
                    // least a day ahead, never later today.
                    if(days <= 0){
                    	days = 7;
                    }
                    diffDays = Math.min(days, diffDays);
                }
            }
            
            // 有可重复的天时
            if (diffDays != 8) {
                // The int product stays in range, since 7 days is 604800000 ms.
                return diffDays * 24 * 60 * 60 * 1000 + calendar.getTimeInMillis(); 
            }
            
            long nextOccur = calendar.getTimeInMillis();
            // A time equal to now is kept. Because the start is today's set time, one day forward
            // is the most this loop can add.
            while (System.currentTimeMillis() - nextOccur > 0) {
            	nextOccur += AlarmManager.INTERVAL_DAY;
            }
            
            return nextOccur;
        }
    }
}
