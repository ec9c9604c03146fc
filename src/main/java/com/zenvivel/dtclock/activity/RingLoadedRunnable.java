/*
 * UI step after RingLoaderThread: fills the ring adapter with the loaded system rings, shows the
 * chosen ring's name and toggles the empty view for local audio.
 */
package com.zenvivel.dtclock.activity;

import android.text.TextUtils;
import android.view.View;

import com.jsddm.clock.R;

final class RingLoadedRunnable implements Runnable {
	RingLoadedRunnable(RingLoaderThread loaderThread){
		this.loaderThread=loaderThread;
	}
	final RingLoaderThread loaderThread;
	@Override
	public final void run()
	{
		// While ringAdapter is null, both the list update and the name label are skipped.
		if (this.loaderThread.activity.ringAdapter != null)
		{
			this.loaderThread.activity.ringAdapter.setData(this.loaderThread.activity.systemRings, true);
			if (this.loaderThread.activity.ringNameText != null)
			{
				// TextUtils.isEmpty treats null and "" alike, so a ring that matched nothing shows
				// the default label.
				if (!TextUtils.isEmpty(this.loaderThread.activity.ringName))
					this.loaderThread.activity.ringNameText.setText(this.loaderThread.activity.ringName);
				else
					this.loaderThread.activity.ringNameText.setText(this.loaderThread.activity.getString(R.string.defult));
			}
		}
		// The empty-list view shows only without local audio; localAudios must already be loaded.
		if (this.loaderThread.activity.localAudios.size() <= 0)
			this.loaderThread.activity.emptyLocalView.setVisibility(View.VISIBLE);
		else
			this.loaderThread.activity.emptyLocalView.setVisibility(View.GONE);
	}
}
