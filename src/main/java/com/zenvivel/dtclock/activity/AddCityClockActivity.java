/*
 * City picker screen. onCreate wires the list, the letter side bar, the filter box and the back
 * button to helper listeners, then starts CityLoaderRunnable on a new thread to load the cities.
 * Picks and back go as messages to CityHandler, which holds this activity. filterData narrows
 * cityList and hands the result to the adapter, and onCitySelected records the Add_city event.
 */
package com.zenvivel.dtclock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.adapter.CityPickerAdapter;
import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.PinyinUtils;
import com.zenvivel.dtclock.util.SortModelComparator;
import com.zenvivel.dtclock.util.StringUtils;
import com.zenvivel.dtclock.view.SideBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** 城市选择: every city of R.raw.citys under its letter; the chosen one goes back as the result. */
public class AddCityClockActivity extends Activity {
	// all cities, set by CityLoaderRunnable
	List<SortModel> cityList;
	// the world clock's saved cities
	List addedCities;
	int cityId;
	String cityName;
	String sortLetters;
	String zoneTime;
	ListView listView;
	CityPickerAdapter adapter;
	CityHandler handler;
	Comparator comparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_city_layout);
		comparator = new SortModelComparator();
		handler = new CityHandler(this);
		listView = (ListView) findViewById(R.id.add_city_list);
		// The list starts empty, so the screen shows before the background load ends.
		adapter = new CityPickerAdapter(this, new ArrayList<SortModel>());
		listView.setAdapter(adapter);
		CityPickListener pickListener = new CityPickListener(this);
		listView.setOnItemClickListener(pickListener);
		findViewById(R.id.add_city_back).setOnClickListener(pickListener);
		((SideBar) findViewById(R.id.add_city_sidebar))
				.setOnSectionChangedListener(new CitySideBarListener(this));
		((EditText) findViewById(R.id.add_city_filter))
				.addTextChangedListener(new AddCityTextWatcher(this));
		new Thread(new CityLoaderRunnable(this)).start();
	}

	static void onCitySelected() {
		DTapps.analytics.capture("Add_city");
	}

	/** Cities whose name holds the text or whose pinyin starts with it; all for no text. */
	void filterData(String text) {
		// cityList must already be set by the loader; with no text the whole list goes to the
		// adapter unchanged.
		List<SortModel> filtered = cityList;
		if (!StringUtils.isEmpty(text)) {
			filtered = new ArrayList<SortModel>();
			for (SortModel s : cityList) {
				// Typing 北 keeps every name containing 北. Typing "BE" is lowercased to "be" before
				// the pinyin prefix test, but the name test uses the text as typed.
				if (s.name.contains(text) || PinyinUtils.toPinyin(s.name).startsWith(text.toLowerCase()))
					filtered.add(s);
			}
		}
		adapter.updateList(filtered);
	}
}
