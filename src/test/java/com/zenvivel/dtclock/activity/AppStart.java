/*
 * Runs the whole app once for inspection: it serves the ad configuration over HTTP, lets the
 * splash screen count down, then starts MainActivity from the Intent the splash sent. Each of the
 * four tabs is clicked in turn; the visible texts of its page are printed, and the whole window is
 * drawn into a PNG under target.
 */
package com.zenvivel.dtclock.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import adserver.AdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README, "Start"; not one of the tests): the ad-config stand-in, then the app from its
 * launcher as Android runs it, until MainActivity; prints each page's texts and draws it to
 * target/page-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// Serves answer.json and the images folder on port 18080; the finally block stops the
		// server whatever happens.
		HttpServer server = AdConfigServer.start(18080, new File("stubs/adserver/answer.json"),
				new File("stubs/adserver/images"));
		try {
			// The timer page binds a service, so the service is registered before any activity
			// starts.
			MainActivityTest.serveTimepiece();
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// The splash counts down on its own thread in real time: up to 20 s.
			for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			System.out.println("splash finished: " + splash.isFinishing());
			// MainActivity is built from the Intent the splash started, so it starts as it would
			// after the splash.
			MainActivity main = Robolectric.buildActivity(MainActivity.class,
					shadowOf(splash).getNextStartedActivity()).setup().get();
			View[] tabs = { main.clockTab, main.timeTab, main.stopwatchTab, main.timepieceTab };
			for (int page = 0; page < 4; page++) {
				tabs[page].performClick();
				// Two seconds of main-looper time let the page switch and its animations settle
				// before drawing.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				StringBuilder texts = new StringBuilder();
				collect(((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(page).getView(), texts);
				System.out.println("page " + page + " (" + ((TextView) tabs[page]).getText() + "):" + texts);
				View root = main.getWindow().getDecorView();
				// The bitmap takes the decor view's size, which comes from the configured 360 by
				// 640 dp screen at xhdpi.
				Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(shot));
				FileOutputStream out = new FileOutputStream("target/page-" + page + ".png");
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			System.out.println("pictures: target/page-0.png .. target/page-3.png");
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Walks the view tree depth first, skips any view that is not VISIBLE together with all its
	 * children, and appends each non-empty text in brackets.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
