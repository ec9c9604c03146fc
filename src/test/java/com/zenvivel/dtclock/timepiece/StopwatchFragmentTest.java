package com.zenvivel.dtclock.timepiece;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jsddm.clock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zenvivel.dtclock.timepiece")
public class StopwatchFragmentTest {
	private View page;

	@Before
	public void showPage() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		StopwatchFragment fragment = new StopwatchFragment();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commitNow();
		page = fragment.getView();
	}

	private void tap(int id) {
		page.findViewById(id).performClick();
		idle(0);
	}

	private void idle(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private int shown(int id) {
		return page.findViewById(id).getVisibility();
	}

	private String row(int position) {
		ListAdapter adapter = ((ListView) page.findViewById(R.id.meter_list)).getAdapter();
		View v = adapter.getView(position, null, null);
		return ((TextView) v.findViewById(R.id.meter_id)).getText() + " "
				+ ((TextView) v.findViewById(R.id.meter_interval)).getText() + " "
				+ ((TextView) v.findViewById(R.id.meter_time)).getText();
	}

	@Test
	public void startCountsInTenths() {
		tap(R.id.start_btn);
		assertEquals(View.GONE, shown(R.id.start_btn));
		assertEquals(View.VISIBLE, shown(R.id.two_btn_ly));
		assertEquals("暂停 计次", text(R.id.stop_btn) + " " + text(R.id.meter_btn));
		idle(1000);
		assertEquals("00:01.0", text(R.id.time_text));
		idle(62300);
		assertEquals("01:03.3", text(R.id.time_text));
	}

	@Test
	public void resumeLeavesThePausedSpanOut() {
		tap(R.id.start_btn);
		idle(1000);
		tap(R.id.stop_btn);
		assertEquals("继续 复位", text(R.id.stop_btn) + " " + text(R.id.meter_btn));
		idle(5000);
		assertEquals("00:01.0", text(R.id.time_text));
		tap(R.id.stop_btn);
		assertEquals("暂停 计次", text(R.id.stop_btn) + " " + text(R.id.meter_btn));
		idle(500);
		assertEquals("00:01.5", text(R.id.time_text));
	}

	@Test
	public void lapsGoOnTopWithTheirInterval() {
		tap(R.id.start_btn);
		assertEquals(View.GONE, shown(R.id.cutting_line));
		idle(500);
		tap(R.id.meter_btn);
		assertEquals(View.VISIBLE, shown(R.id.cutting_line));
		idle(700);
		tap(R.id.meter_btn);
		assertEquals("2 00:00.7 00:01.2", row(0));
		assertEquals("1 00:00.5 00:00.5", row(1));
	}

	@Test
	public void resetWhilePausedClearsEverything() {
		tap(R.id.start_btn);
		idle(800);
		tap(R.id.meter_btn);
		tap(R.id.stop_btn);
		tap(R.id.meter_btn);
		assertEquals("00:00.0", text(R.id.time_text));
		assertEquals(0, ((ListView) page.findViewById(R.id.meter_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, shown(R.id.start_btn));
		assertEquals(View.GONE, shown(R.id.two_btn_ly));
		assertEquals(View.GONE, shown(R.id.cutting_line));
	}

	@Test
	public void capStopsAtSixtyMinutesAndItsResetWorks() {
		tap(R.id.start_btn);
		idle(60 * 60 * 1000 + 5000);
		assertEquals("60:00.0", text(R.id.time_text));
		assertEquals("继续 复位", text(R.id.stop_btn) + " " + text(R.id.meter_btn));
		tap(R.id.meter_btn);
		assertEquals("00:00.0", text(R.id.time_text));
		assertEquals(0, ((ListView) page.findViewById(R.id.meter_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, shown(R.id.start_btn));
	}
}
