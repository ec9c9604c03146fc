/*
 * Posts and removes status-bar notifications for a clock, using its clockId as the notification
 * id. A snooze notice and a timed-out notice for the same clock therefore replace each other, and
 * cancelNotification clears whichever is shown. Both notices open MainActivity when tapped and
 * disappear on tap. Only showTimeoutNotification checks for the null context left by the
 * no-argument constructor, and then it does nothing.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenvivel.dtclock.activity.MainActivity;
import com.zenvivel.dtclock.bean.ClockBean;
import com.zenvivel.dtclock.util.TimeFormatUtils;
import com.jsddm.clock.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class NotificationHelper {
    private Context context;
    
    public NotificationHelper() {
		
	}
    
    public NotificationHelper(Context context) {
		this.context = context;
	}
    
    public final void showSnoozeNotification(ClockBean clock) {
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and drops activities
        // above it; NEW_TASK also allows starting from a non-activity context.
        Intent clockIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        clockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12 (HONEYCOMB_MR1), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            clockIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        
        // The tap intent is identical for every clock, so the request code is what keeps
        // PendingIntents apart. FLAG_UPDATE_CURRENT reuses and updates a matching one.
        PendingIntent clickIntent = PendingIntent.getActivity(context, clock.clockId + 1, clockIntent,
        		PendingIntent.FLAG_UPDATE_CURRENT);
        
        builder.setAutoCancel(true);
        builder.setContentIntent(clickIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(clock.clockName + "(" + context.getString(R.string.notification_remind_latter_txt) + ")");
        // Shows when the snooze ends as now plus interval minutes, recomputed here rather than
        // read from mNextRingTime. For example, 08:03 with interval 10 shows 08:13.
        builder.setContentText(context.getString(R.string.remind_at_time, TimeFormatUtils.formatHourMinute(System.currentTimeMillis() + clock.interval * 60 * 1000)));
        builder.setSmallIcon(R.drawable.clock_icon);
        
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        
        notificationManager.notify(clock.clockId, notification);
    }
    
    public final void showTimeoutNotification(ClockBean clock) {
        if(context == null)
            return;
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        
        Intent clockIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        clockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            clockIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // clockId * 3 never equals the snooze notice's clockId + 1 for the same id, since 2 *
        // clockId = 1 has no integer solution, even with overflow.
        PendingIntent clickIntent = PendingIntent.getActivity(context, clock.clockId * 3, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(true);
        builder.setContentIntent(clickIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(clock.clockName+"("+ context.getString(R.string.time_out_clock) + ")");
        // Formats mNextRingTime as 24-hour HH:mm in the device's default time zone.
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
        Date date = new Date(clock.mNextRingTime);
        String text = dateformat.format(date);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.clock_icon);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notificationManager.notify(clock.clockId, notification);
    }
    
    /**
     * Cancels by clockId alone, so it removes either notice for this clock.
     */
    public final void cancelNotification(ClockBean clock) {
    	NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	manager.cancel(clock.clockId);
    }
}
