/*
 * Checks MainActivity's navigation under Robolectric: the splash hand-over, the four tabs and
 * their analytics events, the timer guide overlay, the sliding menu with its blur, and the screens
 * the menu opens. setUp registers the timer service before building MainActivity, so the timer
 * page's bind finds it. swipe feeds raw touch events to the sliding menu, so page turns and menu
 * opening go through its own gesture handling. logged reads events from the Robolectric log under
 * the analytics tag.
 */
package com.zenvivel.dtclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.service.TimepieceService2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	/** Binds the timer page's service as Android would. */
	static void serveTimepiece() {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the binder of a set-up TimepieceService2 for that component, so a bindService
		// call from the app connects to it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimepieceService2.class),
				Robolectric.setupService(TimepieceService2.class).onBind(null));
	}

	@Before
	public void setUp() {
		serveTimepiece();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		// One second of looper time runs posted work and short animations.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static boolean logged(String event) {
		// Matches the event name exactly against every message logged under that tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			if (item.msg.equals(event))
				return true;
		return false;
	}

	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Sends a down, four moves in equal quarters 10 ms apart and an up at 50 ms, all at y 400;
		// swipe(10, 300) passes through 82.5, 155, 227.5 and 300.
		main.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		for (int i = 1; i <= 4; i++)
			main.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, 400, 0));
		main.slidingMenu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 400, 0));
		idle();
	}

	@Test
	public void splashRunsOutIntoMainActivityOnPageZero() throws Exception {
		// No ad server listens here: the splash fails its request and hands over.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls up to 500 times with 20 ms sleeps, about 10 s, idling the main looper so the
		// hand-over can run.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(splash.isFinishing());
		assertEquals(MainActivity.class.getName(), started(splash));
		// The MainActivity from setUp opens on page 0 with the alarm tab selected.
		assertEquals(0, main.viewPager.getCurrentItem());
		assertTrue(main.clockTab.isSelected());
	}

	@Test
	public void splashCallbackOffTheMainThreadHandsOverOnIt() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		Thread countdown = new Thread(new Runnable() {
			@Override
			public void run() {
				// Calls the success callback from a worker thread instead of the main thread.
				new SplashAdListener(splash).onSuccess();
			}
		});
		countdown.start();
		countdown.join();
		// Nothing has started before the main looper runs, so the hand-over is posted to it.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), started(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsShowTheirPagesAndTheTimerPageGetsItsReminder() {
		// The tabs are clicked in the order time, stopwatch, timer, alarm, which are pages 1, 2, 3
		// and 0, hence (i + 1) % 4.
		View[] tabs = { main.timeTab, main.stopwatchTab, main.timepieceTab, main.clockTab };
		String[] events = { "lockscreen_use_time", "lockscreen_use_stopwatch", "lockscreen_use_timepiece",
				"lockscreen_use_clock" };
		for (int i = 0; i < 4; i++) {
			tabs[i].performClick();
			idle();
			int page = (i + 1) % 4;
			assertEquals(page, main.viewPager.getCurrentItem());
			// Only the clicked tab is selected.
			for (View tab : tabs)
				assertEquals(tab == tabs[i], tab.isSelected());
			assertTrue(events[i], logged(events[i]));
			// Reaching the timer page, page 3, also logs the reminder event.
			if (page == 3)
				assertTrue(logged("Timer_reminder"));
		}
	}

	@Test
	public void timerGuideVeilsTheTabBarAndBackClosesItBeforeFinishing() {
		main.timepieceTab.performClick();
		idle();
		// The guide shows once the timer page has drawn.
		View page = main.timepieceFragment.getView();
		// Draws the page into a throwaway bitmap only to cause that first draw.
		page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, main.loadingView.getVisibility());
		// While the guide shows, the tabs are not clickable.
		assertFalse(main.clockTab.isClickable() || main.timepieceTab.isClickable());
		// A swipe does not turn the page while the guide is up.
		swipe(10, 300);
		assertEquals(3, main.viewPager.getCurrentItem());
		// The first Back only hides the guide and makes the tabs clickable again.
		main.onBackPressed();
		assertEquals(View.GONE, main.loadingView.getVisibility());
		assertTrue(main.clockTab.isClickable() && main.timepieceTab.isClickable());
		swipe(10, 300);
		// Now the same swipe moves from page 3 to page 2, and only a second Back finishes the
		// activity.
		assertEquals(2, main.viewPager.getCurrentItem());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuOpensWithBlurAndBackClosesItBeforeFinishing() throws Exception {
		main.findViewById(R.id.main_menu_button).performClick();
		idle();
		assertTrue(main.menuOpened);
		assertTrue(logged("menu_open"));
		// The blur view is shown at full alpha at once, before its picture is ready.
		assertEquals(1f, main.blurView.getAlpha(), 0f);
		// The blur is made on TaskExecutor's thread, then set on the UI thread.
		for (int i = 0; i < 250 && main.blurView.getBackground() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loop above allows 250 steps of 20 ms, about 5 s, for the picture.
		assertNotNull(main.blurView.getBackground());
		// Back closes the menu and clears the blur picture; only the next Back finishes the
		// activity.
		main.onBackPressed();
		idle();
		assertFalse(main.menuOpened);
		assertNull(main.blurView.getBackground());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void swipesTurnPagesAndOpenTheMenuOnlyOnTheAlarmPage() {
		// A right-to-left swipe turns to page 1, and a left-to-right swipe there goes back to page
		// 0 without opening the menu.
		swipe(300, 10);
		assertEquals(1, main.viewPager.getCurrentItem());
		swipe(10, 300);
		assertFalse(main.menuOpened);
		assertEquals(0, main.viewPager.getCurrentItem());
		// Only on page 0 does a left-to-right swipe open the menu.
		swipe(10, 300);
		assertTrue(main.menuOpened);
		// A tap on the shown page closes it again.
		swipe(310, 310);
		assertFalse(main.menuOpened);
	}

	@Test
	public void menuEntriesOpenTheirScreensAndKeepTheRingTheme() {
		main.findViewById(R.id.menu_privacy).performClick();
		assertEquals(PrivacyActivity.class.getName(), started(main));
		main.findViewById(R.id.menu_getup).performClick();
		assertEquals(GetupClockActivity.class.getName(), started(main));
		main.findViewById(R.id.menu_theme_tasteful).performClick();
		// The tasteful theme is stored as 1 under ring_theme in clock_sp.
		assertEquals(1, main.getSharedPreferences("clock_sp", 0).getInt("ring_theme", 0));
		// A new MainActivity reads the stored value back and checks the matching radio button.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.menu_theme_tasteful)).isChecked());
	}

	@Test
	public void privacyShowsItsTextAndCloses() {
		PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		// The text sits in the first child of the view that follows the close button within its
		// parent.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(R.id.privacy_close).getParent()).getChildAt(1);
		assertEquals(privacy.getString(R.string.privacy_text), ((TextView) scroll.getChildAt(0)).getText().toString());
		privacy.findViewById(R.id.privacy_close).performClick();
		assertTrue(privacy.isFinishing());
	}
}
