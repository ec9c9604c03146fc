/*
 * Stores the package name from a broadcast's "package" extra in a static field for the lock screen
 * timer. A later broadcast overwrites it.
 */
package com.zenvivel.dtclock.alarm_dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A lock screen app announces itself with its package; its timer starts when the next clock is
 * closed (LockScreenStarter).
 */
public class LockScreenOpenReceiver extends BroadcastReceiver {
	/**
	 * Static, so it lasts only as long as the process. It is null before any broadcast, or when
	 * the extra is absent.
	 */
	static String pendingPackage;

	@Override
	public void onReceive(Context context, Intent intent) {
		pendingPackage = intent.getStringExtra("package");
	}
}
