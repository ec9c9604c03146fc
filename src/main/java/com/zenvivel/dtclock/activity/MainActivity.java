/*
 * Main screen. A sliding menu wraps the content, which holds a pager of four fragments: alarm
 * list, clock page, stopwatch and timer. Tab buttons switch between them without animation. The
 * menu's buttons open the wake-up and privacy screens or store the ring theme in clock_sp.
 * updateBlur and onBlurApplied bracket a background blur through the blurring flag. Back closes
 * the menu first, then lets the clock and timer pages consume it, and only then finishes.
 */
package com.zenvivel.dtclock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jsddm.clock.R;
import com.zenvivel.dtclock.task.TaskExecutor;
import com.zenvivel.dtclock.timepiece.ClockPageFragment;
import com.zenvivel.dtclock.timepiece.StopwatchFragment;
import com.zenvivel.dtclock.timepiece.TimepieceFragment;
import com.zenvivel.dtclock.view.NoScrollViewPager;

/** The four pages under their tab bar, over the side menu. */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	View contentView;
	View blurView;
	Bitmap blurBitmap;
	View loadingView;
	View clockTab;
	View timeTab;
	View stopwatchTab;
	View timepieceTab;
	NoScrollViewPager viewPager;
	SlidingMenu slidingMenu;
	/**
	 * Read first by onBackPressed, so an open menu closes before anything else.
	 */
	boolean menuOpened;
	int selectedIndex;
	int currentPage;
	int lastScrollPosition;
	TimepieceFragment timepieceFragment;
	Runnable applyBlurRunnable = new MainBackgroundRunnable(this);
	private final Runnable blurRunnable = new MainBlurRunnable(this);
	private final ClockPageFragment.Listener menuListener = new MainMenuListener(this);
	private ClockPageFragment clockPageFragment;
	/**
	 * True while a blur job runs; onBlurApplied clears it.
	 */
	private boolean blurring;

	/** Told whether the tab bar takes taps. */
	public interface MainBarListener {
		void onClickableChanged(boolean clickable);
	}

	/** Told whether the loading veil shows over the page. */
	public interface NoteVisibilityListener {
		void onLoadingVisibilityChanged(boolean visible);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Both layouts are inflated with the menu as parent but not attached; setMenu and
		// setContent attach them.
		slidingMenu.setMenu(getLayoutInflater().inflate(R.layout.main_menu, slidingMenu, false));
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.main_layout, slidingMenu, false));
		slidingMenu.setOnOpenedListener(new MainMenuOpenListener(this));
		slidingMenu.setOnClosedListener(new MainMenuCloseListener(this));
		slidingMenu.setOnScrollListener(new MainMenuScrollListener(this));
		// The sliding menu is the root, so the findViewById calls below search both the menu and
		// the content.
		setContentView(slidingMenu);
		contentView = findViewById(R.id.main_content);
		blurView = findViewById(R.id.main_blur);
		loadingView = findViewById(R.id.main_loading);
		clockTab = findViewById(R.id.main_tab_clock);
		timeTab = findViewById(R.id.main_tab_time);
		stopwatchTab = findViewById(R.id.main_tab_stopwatch);
		timepieceTab = findViewById(R.id.main_tab_timepiece);
		int[] clickable = { R.id.main_menu_button, R.id.main_tab_clock, R.id.main_tab_time,
				R.id.main_tab_stopwatch, R.id.main_tab_timepiece, R.id.menu_getup, R.id.menu_privacy,
				R.id.menu_theme_door, R.id.menu_theme_tasteful };
		for (int id : clickable)
			findViewById(id).setOnClickListener(this);
		// Any stored value other than 1, including a missing one, checks the pull-door button.
		boolean tasteful = getSharedPreferences("clock_sp", MODE_PRIVATE).getInt("ring_theme", 0) == 1;
		((RadioButton) findViewById(tasteful ? R.id.menu_theme_tasteful : R.id.menu_theme_door))
				.setChecked(true);

		clockPageFragment = new ClockPageFragment();
		timepieceFragment = new TimepieceFragment();
		// The timer fragment reports the tab bar's clickability and the loading veil through these
		// two listeners.
		timepieceFragment.setMainListener(new MainClickableListener(this));
		timepieceFragment.setNoteListener(new MainLoadingListener(this));
		viewPager = (NoScrollViewPager) findViewById(R.id.main_pager);
		// All four pages stay alive, so the timer page's listeners act from the start.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), new Fragment[] {
				new AlarmListFragment(), clockPageFragment, new StopwatchFragment(), timepieceFragment }));
		viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
		// Called once for page 0, since the pager's change listener does not fire for the first
		// page.
		selectTab(0);
	}

	/** Marks the tab of the page shown; only on the first page a swipe opens the menu. */
	final void selectTab(int index) {
		selectedIndex = index;
		clockTab.setSelected(index == 0);
		timeTab.setSelected(index == 1);
		stopwatchTab.setSelected(index == 2);
		timepieceTab.setSelected(index == 3);
		slidingMenu.setTouchModeAbove(index == 0 ? SlidingMenu.TOUCHMODE_FULLSCREEN
				: SlidingMenu.TOUCHMODE_NONE);
	}

	/** Blurs a shot of the page once per opening of the menu, off the UI thread. */
	final void updateBlur() {
		// An existing bitmap is reused, and a job already running is not started twice.
		if (blurring || blurBitmap != null)
			return;
		blurring = true;
		// The drawing cache is built on the UI thread, before the job goes to TaskExecutor.
		contentView.buildDrawingCache();
		TaskExecutor.execute(blurRunnable);
	}

	final void onBlurApplied() {
		blurring = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_menu_button:
			menuListener.onUpdate();
			break;
		case R.id.main_tab_clock:
			// false switches pages without the scroll animation.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.main_tab_time:
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.main_tab_stopwatch:
			viewPager.setCurrentItem(2, false);
			break;
		case R.id.main_tab_timepiece:
			viewPager.setCurrentItem(3, false);
			break;
		case R.id.menu_getup:
			startActivity(new Intent(this, GetupClockActivity.class));
			break;
		case R.id.menu_privacy:
			startActivity(new Intent(this, PrivacyActivity.class));
			break;
		default:
			// The ring theme: 0 the pull-door screen, 1 the tasteful one.
			int theme = view.getId() == R.id.menu_theme_tasteful ? 1 : 0;
			// apply saves asynchronously; onCreate reads the value back the next time this screen
			// is made.
			getSharedPreferences("clock_sp", MODE_PRIVATE).edit().putInt("ring_theme", theme).apply();
		}
	}

	@Override
	public void onBackPressed() {
		if (menuOpened) {
			slidingMenu.showContent();
			return;
		}
		// A false from handleBack means the page has used the back press, so the activity stops
		// here.
		if (currentPage == 1 && !clockPageFragment.handleBack())
			return;
		if (currentPage == 3 && !timepieceFragment.handleBack())
			return;
		// Finishing is posted to the UI thread queue rather than done inside this call.
		runOnUiThread(new MainFinishRunnable(this));
	}
}
