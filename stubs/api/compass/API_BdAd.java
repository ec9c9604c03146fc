// Stand-in for the third-party ad SDK: its splash is a blank view in the container. It reports
// present at once, click on a tap, and dismissed after a few seconds; without a code id for its
// slot it reports failed.
package api.compass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class API_BdAd {
	private static final API_BdAd INSTANCE = new API_BdAd();

	public interface SplashListener {
		void onAdPresent();

		void onAdDismissed();

		void onAdFailed(String msg);

		void onAdClick();
	}

	public static API_BdAd getInstance() {
		return INSTANCE;
	}

	public void SplashAd(Context context, ViewGroup container, final SplashListener listener,
			String codeId, boolean fullScreen) {
		if (container == null) {
			listener.onAdFailed("no container");
			return;
		}
		if (codeId == null) {
			listener.onAdFailed("no code id");
			return;
		}
		View ad = new View(context);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdClick();
			}
		});
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listener.onAdPresent();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		}, 3000);
	}
}
