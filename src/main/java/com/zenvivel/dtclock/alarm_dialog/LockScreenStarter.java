/*
 * Starts the BootInvoker service in the package stored in LockScreenOpenReceiver.pendingPackage,
 * with invoke_type timer, once per stored value.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class LockScreenStarter {
	public static void startLockScreenTimer(Context context) {
		if (!TextUtils.isEmpty(LockScreenOpenReceiver.pendingPackage)) {
            Intent startIntent = new Intent();
            startIntent.setClassName(LockScreenOpenReceiver.pendingPackage, "com.zenvivel.fls.BootInvoker");
            startIntent.putExtra("invoke_type", "timer");
            context.startService(startIntent);
            // Clearing the field makes later calls do nothing until a package name is stored
            // again.
            LockScreenOpenReceiver.pendingPackage = null;
        }
	}
}
