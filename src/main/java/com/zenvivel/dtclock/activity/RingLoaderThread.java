/*
 * Background loader for ring choices. It builds the system ring list with a packaged default at
 * the top, loads local audio and works out the current ring's name from ringUri. It then hands off
 * to the UI thread.
 */
package com.zenvivel.dtclock.activity;

import android.text.TextUtils;

import com.zenvivel.dtclock.bean.RingBean;
import com.zenvivel.dtclock.worker.LocalAudioLoader;
import com.zenvivel.dtclock.worker.SystemRingLoader;
import com.jsddm.clock.R;

final class RingLoaderThread extends Thread {
	RingLoaderThread(AddClockActivity activity){
		this.activity=activity;
	}
	final AddClockActivity activity;
	@Override
	public final void run()
	{
		super.run();
		// default ring packaged as a raw resource of the app
		RingBean defaultRing = new RingBean();
		defaultRing.name = this.activity.getString(R.string.defult);
		defaultRing.uri = "android.resource://" + this.activity.getPackageName() + "/" + R.raw.ring_default;
		this.activity.systemRings = new SystemRingLoader(this.activity).loadRings();
		// Inserted at index 0 so the default heads the list and also takes part in the name match
		// below.
		this.activity.systemRings.add(0, defaultRing);
		activity.localAudios = LocalAudioLoader.getInstance(activity
				.getApplication().getContentResolver()).loadAudios();
		// Matching is by URI suffix and does not stop at the first hit, so the last matching
		// system ring supplies the name.
		for (int i = 0; i < this.activity.systemRings.size(); i++)
			if (this.activity.systemRings.get(i).uri.endsWith(this.activity.ringUri))
			{
				this.activity.ringName = this.activity.systemRings.get(i).name;
				this.activity.isSystemRing = true;
			}
		// Local audio is searched only when ringName is still empty, that is, when no system ring
		// matched and it was not already set; a match there clears isSystemRing.
		if (TextUtils.isEmpty(this.activity.ringName))
			for (int j = 0; j < this.activity.localAudios.size(); j++)
				if (this.activity.localAudios.get(j).uri.endsWith(this.activity.ringUri))
				{
					this.activity.ringName = this.activity.localAudios.get(j).name;
					this.activity.isSystemRing = false;
				}
		// Posted after every field above is written, so RingLoadedRunnable reads the finished
		// values.
		this.activity.runOnUiThread(new RingLoadedRunnable(this));
	}
}
