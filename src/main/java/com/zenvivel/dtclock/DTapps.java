/*
 * Application subclass that runs once at process start. It creates the single shared Analytics
 * object that pages report events through, and reads the timer guide flag from the clock_sp
 * preferences into AppFonts. Analytics keeps the context it is given and passes each event name,
 * with optional string values, straight to the analytics agent.
 */
package com.zenvivel.dtclock;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zenvivel.dtclock.config.AppFonts;

import java.util.Map;

public class DTapps extends Application {
	/** Set in onCreate, before any page runs. */
	public static Analytics analytics;

	@Override
	public void onCreate() {
		super.onCreate();
		analytics = new Analytics(this);
		// The timer page's guide shows until its veil is dismissed once.
		AppFonts.timepieceGuideShown = getSharedPreferences("clock_sp", Context.MODE_PRIVATE)
				.getBoolean("first_timepiece", false);
	}

	/** Hands each event on to the analytics agent. */
	public static final class Analytics {
		/**
		 * This is the Application itself, so keeping it for the life of the process holds no
		 * activity.
		 */
		private final Context context;

		Analytics(Context context) {
			this.context = context;
		}

		public void capture(String event) {
			MobclickAgent.onEvent(context, event);
		}

		public void capture(String event, Map<String, String> values) {
			MobclickAgent.onEvent(context, event, values);
		}
	}
}
