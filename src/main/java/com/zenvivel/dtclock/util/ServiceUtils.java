/*
 * Reports whether a service with the given class name is among the services ActivityManager lists
 * as running, and returns false for a null context or an empty name. At most 100 running services
 * are fetched, and the name must equal the component's class name exactly.
 */
package com.zenvivel.dtclock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ServiceUtils {
	public static boolean isServiceRunning(Context mContext, String className) {  
		boolean isRunning = false;  
		if (mContext == null) {
			return false;
		}
		if (TextUtils.isEmpty(className)) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);   
		List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(100);   
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			if (className.equals(serviceInfo.service.getClassName())) {

				isRunning = true;  
				break;
			}
		}
		return isRunning ;  
	}  
}
