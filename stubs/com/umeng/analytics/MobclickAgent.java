// Stand-in for the analytics SDK: each event is written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onEvent(Context context, String event) {
		// Only logged here; Umeng's agent reports the event.
		Log.i("MobclickAgent", event);
	}

	public static void onEvent(Context context, String event, Map<String, String> values) {
		Log.i("MobclickAgent", event + " " + values);
	}
}
