/*
 * Runs the city picker under Robolectric and checks its order, the added mark, the side bar jump,
 * the filter and the result it returns, then checks the comparator on its own. A city with id 1 is
 * saved under the added-city key before the picker starts. The test then polls for rows in up to
 * 100 rounds of 50 ms, idling the main looper each time.
 */
package com.zenvivel.dtclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.ObjectStore;
import com.zenvivel.dtclock.util.SortModelComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddCityClockActivityTest {

	/**
	 * Builds a SortModel with only an id and sort letters. The saved city has letter A, yet the B
	 * city with id 1 is marked, so marking matches by id.
	 */
	static SortModel city(int id, String letters) {
		SortModel s = new SortModel();
		s.id = id;
		s.sortLetters = letters;
		return s;
	}

	@Test
	public void listsCitiesByLetterMarksAddedFiltersJumpsAndReturnsTheChoice() throws Exception {
		ObjectStore.saveObject(new ArrayList<SortModel>(Arrays.asList(city(1, "A"))), "added.city",
				RuntimeEnvironment.getApplication());
		AddCityClockActivity picker = Robolectric.buildActivity(AddCityClockActivity.class).setup().get();
		// CityLoaderRunnable reads the list on its own thread
		for (int i = 0; i < 100 && picker.adapter.getCount() == 0; i++) {
			// Sleeping lets the loader thread post its rows; idling then runs that post.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = (ListView) picker.findViewById(R.id.add_city_list);
		// The full list holds 52 cities.
		assertEquals(52, list.getCount());
		String last = "A";
		for (int i = 0; i < list.getCount(); i++) {
			SortModel s = (SortModel) list.getItemAtPosition(i);
			// Each row's letters compare no lower than the row before, starting from A.
			assertTrue(last.compareTo(s.sortLetters) <= 0);
			last = s.sortLetters;
		}
		// 北京 (id 1) heads the B cities and is marked as added
		int b = picker.adapter.getPositionForSection('B');
		// getPositionForSection gives the first row of the B section.
		assertEquals("北京", picker.adapter.getItem(b).name);
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one.
		View row = list.getChildAt(b - list.getFirstVisiblePosition());
		// The letter header shows because this row begins its section.
		assertEquals(View.VISIBLE, row.findViewById(R.id.add_city_letter).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.add_city_added).getVisibility());
		// a marked city is not picked again
		list.performItemClick(row, b, b);
		// Idling runs anything the click posted before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(picker.isFinishing());

		View bar = picker.findViewById(R.id.add_city_sidebar);
		// The middle of slot 13 of 27; a bar 540 px high gives y 270.
		float y = bar.getHeight() * (13 + 0.5f) / 27; // N
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The side bar's section scrolls the list so an N city heads the visible rows.
		assertEquals("N", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).sortLetters);

		((EditText) picker.findViewById(R.id.add_city_filter)).setText("dong");
		// The count is checked with no looper idle after the text change.
		assertEquals(1, list.getCount());
		// A null view is enough for a click at position 0.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The result carries the chosen city's fields under the keys name, sortLetters, zongTime
		// and id.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("东京", result.getStringExtra("name"));
		assertEquals("D", result.getStringExtra("sortLetters"));
		assertEquals("GMT+09:00", result.getStringExtra("zongTime"));
		assertEquals(5, result.getIntExtra("id", 0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void sortPutsHashLast() {
		List<SortModel> cities = new ArrayList<SortModel>(Arrays.asList(city(1, "#"), city(2, "Z"), city(3, "A")));
		// The comparator puts # after Z, although # has a lower character code than A.
		Collections.sort(cities, new SortModelComparator());
		assertEquals("#", cities.get(2).sortLetters);
		// Two # entries compare equal.
		assertEquals(0, new SortModelComparator().compare(city(4, "#"), city(5, "#")));
	}
}
