/*
 * Click handler for a dialog button. It dismisses the dialog first and then calls
 * onDialogDismissed, the same two steps the back-key listener performs.
 */
package com.zenvivel.dtclock.activity;

import android.app.AlertDialog;
import android.view.View;

final class AddClockDismissClickListener implements View.OnClickListener {
	AddClockDismissClickListener(AddClockActivity activity, AlertDialog alertDialog){
		this.activity=activity;
		this.dialog=alertDialog;
	}
	final AddClockActivity activity;
	final AlertDialog dialog;
	@Override
	public final void onClick(View view)
	{
		this.dialog.dismiss();
		this.activity.onDialogDismissed();
	}
}
