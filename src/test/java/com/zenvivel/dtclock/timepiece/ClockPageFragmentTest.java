package com.zenvivel.dtclock.timepiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.activity.AddCityClockActivity;
import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.task.TaskExecutor;
import com.zenvivel.dtclock.util.ObjectStore;
import com.zenvivel.dtclock.util.TimeFormatUtils;
import com.zenvivel.dtclock.view.CircularSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ClockPageFragmentTest {
	private final TimeZone zone = TimeZone.getDefault();
	private final Context app = RuntimeEnvironment.getApplication();
	private FragmentActivity host;
	private ClockPageFragment page;

	@Before
	public void setZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
	}

	@After
	public void resetZone() {
		TimeZone.setDefault(zone);
	}

	private static SortModel city(int id, String name, String zongTime) {
		SortModel s = new SortModel();
		s.id = id;
		s.name = name;
		s.zongTime = zongTime;
		return s;
	}

	private void save(int shownId, SortModel... cities) {
		ObjectStore.saveObject(new ArrayList<SortModel>(Arrays.asList(cities)), "added.city", app);
		app.getSharedPreferences("clock_sp", 0).edit().putInt("show_time_city_id", shownId).commit();
	}

	private void start() throws InterruptedException {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
		host = controller.get();
		page = new ClockPageFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		controller.start().resume().visible();
		// CityLoader runs on TaskExecutor, then posts to the main thread
		CountDownLatch loaded = new CountDownLatch(1);
		TaskExecutor.execute(loaded::countDown);
		loaded.await(5, TimeUnit.SECONDS);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		return page.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private View row(int i) {
		return ((ListView) view(R.id.city_list)).getChildAt(i);
	}

	// the dial shows now (or the minute before, when the minute just turned)
	private void assertDial(long offset) {
		String shown = ((CircularSeekBar) view(R.id.circular_seekbar)).getCenterText();
		long t = System.currentTimeMillis() + offset;
		assertTrue(shown.equals(TimeFormatUtils.formatHourMinute(t))
				|| shown.equals(TimeFormatUtils.formatHourMinute(t - 60000)));
	}

	private List<Integer> savedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object s : (List<?>) ObjectStore.loadObject("added.city", app))
			ids.add(((SortModel) s).id);
		ids.add(app.getSharedPreferences("clock_sp", 0).getInt("show_time_city_id", -1));
		return ids;
	}

	@Test
	public void firstShowIsChinaTimeAndIsSaved() throws Exception {
		start();
		assertEquals("中国时间", text(R.id.city_name_txt));
		assertDial(0);
		assertEquals(Arrays.asList(1, 1), savedIds());
	}

	@Test
	public void pickedCityIsAddedShownAndSaved_backAddsNothing() throws Exception {
		start();
		view(R.id.add_city_ly).performClick();
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(AddCityClockActivity.class.getName(), request.getComponent().getClassName());
		shadowOf(host).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(1, 1), savedIds());

		view(R.id.add_city_ly).performClick();
		request = shadowOf(host).getNextStartedActivityForResult().intent;

		Intent picked = new Intent().putExtra("name", "东京").putExtra("sortLetters", "D")
				.putExtra("zongTime", "GMT+09:00").putExtra("id", 5);
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, picked);
		idle();
		assertEquals("东京", text(R.id.city_name_txt));
		assertEquals(2, ((ListView) view(R.id.city_list)).getCount());
		assertEquals(Arrays.asList(1, 5, 5), savedIds());
	}

	@Test
	public void tappedCityShowsItsTimeDifferenceAndDay() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:00"));
		// a zone where it is already tomorrow, or still yesterday, whatever the hour now
		int h = (int) (System.currentTimeMillis() / 3600000 % 24);
		int offset = h < 12 ? -(h + 1) : 24 - h;
		save(1, city(1, "中国时间", ""), city(7, "远方", String.format("GMT%+03d:00", offset)));
		start();
		row(1).performClick();
		idle();
		assertEquals("远方", text(R.id.city_name_txt));
		assertDial(offset * 3600000L);
		assertEquals((offset > 0 ? "快" : "慢") + Math.abs(offset) + "小时", text(R.id.time_difference_txt));
		assertEquals(h < 12 ? "昨天" : "明天", text(R.id.today_txt));
		assertEquals(View.VISIBLE, view(R.id.weight_2).getVisibility());

		view(R.id.city_list_ly).performClick();
		assertEquals(View.VISIBLE, view(R.id.list_ly).getVisibility());
		// id 1's face has no delete row
		row(0).performClick();
		assertEquals(View.GONE, view(R.id.weight_1).getVisibility());
	}

	@Test
	public void dayLabelCountsAcrossNewYear() {
		CityUtils utils = new CityUtils(app);
		Calendar eve = Calendar.getInstance();
		eve.set(2026, Calendar.DECEMBER, 31, 23, 0);
		long newYear = eve.getTimeInMillis() + 4 * 3600000L;
		assertEquals("明天", utils.dayLabel(newYear, eve.getTimeInMillis()));
		assertEquals("昨天", utils.dayLabel(eve.getTimeInMillis(), newYear));
	}

	@Test
	public void deletedCitiesStayDeleted() throws Exception {
		save(21, city(1, "中国时间", ""), city(5, "东京", "GMT+09:00"), city(21, "纽约", "GMT-05:00"));
		start();
		assertEquals("纽约", text(R.id.city_name_txt));
		row(2).performLongClick();
		idle();
		row(2).findViewById(R.id.city_item_delete).performClick();
		idle();
		// the shown city was the last one: the one before it is shown
		assertEquals("东京", text(R.id.city_name_txt));
		assertEquals(Arrays.asList(1, 5, 5), savedIds());

		row(1).performClick();
		assertEquals("删除城市", text(R.id.add_city_txt));
		view(R.id.add_city_ly).performClick();
		assertEquals(Arrays.asList(1, 1), savedIds());

		start();
		assertEquals("中国时间", text(R.id.city_name_txt));
		assertEquals(1, ((ListView) view(R.id.city_list)).getCount());
	}

	@Test
	public void deletingTheLastCityBringsBackChinaTime() throws Exception {
		save(21, city(21, "纽约", "GMT-05:00"));
		start();
		row(0).performLongClick();
		idle();
		row(0).findViewById(R.id.city_item_delete).performClick();
		assertEquals("中国时间", text(R.id.city_name_txt));
		assertEquals(Arrays.asList(1, 1), savedIds());

		save(21, city(21, "纽约", "GMT-05:00"));
		start();
		row(0).performClick();
		view(R.id.add_city_ly).performClick();
		assertEquals("中国时间", text(R.id.city_name_txt));
		assertEquals(Arrays.asList(1, 1), savedIds());
	}

	@Test
	public void zoneChangeRefreshesTheTime() throws Exception {
		save(5, city(1, "中国时间", ""), city(5, "东京", "GMT+09:00"));
		start();
		assertEquals("快1小时", text(R.id.time_difference_txt));
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
		host.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
		idle();
		assertEquals("时间相同", text(R.id.time_difference_txt));
	}

	@Test
	public void backFirstLeavesDeleteMode() throws Exception {
		save(1, city(1, "中国时间", ""), city(5, "东京", "GMT+09:00"));
		start();
		row(0).performLongClick();
		assertTrue(page.handleBack());
		row(1).performLongClick();
		assertFalse(page.handleBack());
		idle();
		assertEquals(View.GONE, row(1).findViewById(R.id.city_item_delete).getVisibility());
		assertTrue(page.handleBack());
	}
}
