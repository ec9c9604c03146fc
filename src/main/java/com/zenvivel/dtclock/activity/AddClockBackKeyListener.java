/*
 * Treats the back key on the dialog like its dismiss button: it closes the dialog and then
 * notifies the activity, the same pair of steps as AddClockDismissClickListener.
 */
package com.zenvivel.dtclock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class AddClockBackKeyListener implements DialogInterface.OnKeyListener {
	AddClockBackKeyListener(AddClockActivity activity, AlertDialog alertDialog){
		this.activity=activity;
		this.dialog=alertDialog;
	}
	final AddClockActivity activity;
	final AlertDialog dialog;
	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event)
	{
		// Returning false leaves the key unconsumed, so the dialog's default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The event action is not checked, so this runs for every back-key event the dialog
			// delivers, down and up alike.
			this.dialog.dismiss();
			this.activity.onDialogDismissed();
		}
		return false;
	}
}
