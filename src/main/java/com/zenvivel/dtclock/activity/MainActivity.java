package com.zenvivel.dtclock.activity;

import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

	/** Told whether the tab bar takes taps. */
	public interface MainBarListener {
		void onClickableChanged(boolean clickable);
	}

	/** Told whether the loading veil shows over the page. */
	public interface NoteVisibilityListener {
		void onLoadingVisibilityChanged(boolean visible);
	}
}
