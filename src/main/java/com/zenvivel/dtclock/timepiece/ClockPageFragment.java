/*
 * World-clock page that switches between a list of added cities and a single-city dial. The city
 * list is loaded by CityLoader, started in onCreateView, and persisted through ObjectStore under
 * added.city. The id of the shown city is kept in the clock_sp preferences and resolved to a
 * SortModel lazily in updateTime. updateTime shifts the device time by the whole-hour offset
 * between the city and the local zone, fills the labels and dial, and saves the shown id. Adding,
 * selecting and deleting cities happen in onActivityResult, onClick and CityListenerImpl, which
 * then call updateTime and refreshVisibility so the labels and buttons follow currentCity and
 * showingList.
 */
package com.zenvivel.dtclock.timepiece;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.activity.AddCityClockActivity;
import com.zenvivel.dtclock.adapter.CityAdapter;
import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.task.TaskExecutor;
import com.zenvivel.dtclock.util.ObjectStore;
import com.zenvivel.dtclock.util.PreferenceCompat;
import com.zenvivel.dtclock.util.TimeFormatUtils;
import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.view.AutofitTextView;
import com.zenvivel.dtclock.view.CircularSeekBar;
import com.jsddm.clock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class ClockPageFragment extends Fragment implements View.OnClickListener {

    /**
     * Null until updateTime resolves it from currentCityId, and set back to null when the last
     * city is deleted.
     */
    SortModel currentCity;

    /**
     * Shared with the adapter through setData and written out whole by saveCities.
     */
    ArrayList<SortModel> cities;
    /**
     * An id of 0 or less, like an empty list, makes updateTime create the default entry.
     */
    int currentCityId = -1;
    /**
     * True while the list layout is shown, false while the single-city dial is shown.
     */
    boolean showingList = true;

    Context context;

    // 圆形滑动
    private CircularSeekBar seekBar;
    // 时间列表
    private View cityListView;
    private ListView cityList;
    private LinearLayout listLayout;
    private LinearLayout clockLayout;
    private AutofitTextView cityNameText;

    // 数据适配器
    private CityAdapter cityAdapter;

    private TextView todayText;
    private TextView timeDifferenceText;
    private LinearLayout weightTwoLayout;
    private LinearLayout weightOneLayout;
    /**
     * Supplies the day and time-difference labels and removes cities from the list.
     */
    private CityUtils timeCalculator;
    private LinearLayout cityListLayout;
    private LinearLayout addCityLayout;
    private ImageView addCityImage;
    private TextView addCityText;
    private String currentTime;
    private String amPm;

    public ClockPageFragment() {
        // Required empty public constructor
    }

    // 统计已添加城市的数量
    static void reportCityCount(ClockPageFragment fragment) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("number", fragment.cities.size() > 4 ? "A4+" : "A" + fragment.cities.size());
        DTapps.analytics.capture("clockView_count", map);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_time_layout, container, false);

        // The hosting activity, fetched here so the setup below and later callbacks all share it.
        context = getActivity();
        
        timeCalculator = new CityUtils(context);

        seekBar = (CircularSeekBar) view.findViewById(R.id.circular_seekbar);
        clockLayout = (LinearLayout) view.findViewById(R.id.clock_ly);
        cityListView = view.findViewById(R.id.city_list_v);
        cityList = (ListView) view.findViewById(R.id.city_list);
        listLayout = (LinearLayout) view.findViewById(R.id.list_ly);
        cityList.setSelector(android.R.color.transparent);

        cityNameText = (AutofitTextView) view.findViewById(R.id.city_name_txt);
        todayText = (TextView) view.findViewById(R.id.today_txt);
        timeDifferenceText = (TextView) view
                .findViewById(R.id.time_difference_txt);
        weightTwoLayout = (LinearLayout) view.findViewById(R.id.weight_2);
        weightOneLayout = (LinearLayout) view.findViewById(R.id.weight_1);
        cityListLayout = (LinearLayout) view.findViewById(R.id.city_list_ly);
        addCityLayout = (LinearLayout) view.findViewById(R.id.add_city_ly);
        addCityImage = (ImageView) view.findViewById(R.id.add_city_img);
        addCityText = (TextView) view.findViewById(R.id.add_city_txt);
        cityListLayout.setOnClickListener(this);
        cityListLayout.setVisibility(View.VISIBLE);
        addCityLayout.setOnClickListener(this);
        cityListView.setOnClickListener(this);
        // A range of 720 pairs with the modulo 720 in updateTime, so progress wraps instead of
        // running past the end.
        seekBar.setMaxProgress(720);
        seekBar.setProgress(0.0F);
        seekBar.refreshDisplay();
        cityAdapter = new CityAdapter(context, timeCalculator);
        cityAdapter.setCityListener(new CityListenerImpl());
        cityList.setAdapter(cityAdapter);
        seekBar.setSeekBarChangeListener(new SeekBarListener(this));

        // 在这里只是读出现在应该展示的id
        SharedPreferences sp = context.getSharedPreferences(
                "clock_sp", Context.MODE_PRIVATE);
        // Uses the same key as saveCurrentCityId, so the last shown city comes back after a
        // restart.
        currentCityId = sp.getInt("show_time_city_id", -1);
        // 加载城市
        TaskExecutor.execute(new CityLoader(this));
        // Guarantees a non-null list from here on, whatever CityLoader has done by now.
        if (cities == null) {
            cities = new ArrayList<SortModel>();
        }
        // Minute ticks and clock or zone changes go to timeReceiver; it is registered on the
        // activity, so onDestroy must unregister it there.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // A failed registration is printed and swallowed so the view is still returned.
        try {
            getActivity().registerReceiver(timeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * weightOneLayout is hidden only for the default city (id 1) in dial mode. In list mode the ||
     * skips reading currentCity, but in dial mode currentCity must be non-null. The dial-mode
     * branch runs second and switches the button to delete, so that label wins over the add set
     * above.
     */
    void refreshVisibility() {
        if (showingList || currentCity.id != 1) { // 非国内时间
            weightOneLayout.setVisibility(View.VISIBLE);
            updateAddButton(true);
        } else {
            weightOneLayout.setVisibility(View.GONE);
        }

        if (showingList) {
            weightTwoLayout.setVisibility(View.GONE);
        } else {
            weightTwoLayout.setVisibility(View.VISIBLE);
            updateAddButton(false);
        }
    }

    private void updateAddButton(boolean add) {
        if (add) {
            addCityImage.setBackgroundResource(R.drawable.add_btn);
            addCityText.setText(getString(R.string.add_city));
        } else {
            addCityImage.setBackgroundResource(R.drawable.deletecity);
            addCityText.setText(getString(R.string.delet_city));
        }
    }

    /**
     * Entering list mode pushes the current cities to the adapter before showing it; leaving it
     * only swaps layouts.
     */
    void setListMode(boolean showList) {
        showingList = showList;
        if (showingList) {
            cityAdapter.setData(cities);
            clockLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            clockLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
        refreshVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns no data, so nothing is added.
        if (data == null) return;

        if (resultCode == Activity.RESULT_OK) {
            // Request 1 is the city picker started from onClick.
            if (requestCode == 1) {
                String zongtime = data.getStringExtra("zongTime");
                String sortLetters = data.getStringExtra("sortLetters");
                String name = data.getStringExtra("name");
                // 252 is used when the result carries no id extra.
                int id = data.getIntExtra("id", 252);

                SortModel selectcity = new SortModel();
                selectcity.setName(name);
                selectcity.setSortLetters(sortLetters);
                selectcity.zongTime = zongtime;
                selectcity.tag = 1;
                selectcity.id = id;
                // The picked city becomes the shown one at once, with its id saved and the whole
                // list written out.
                currentCity = selectcity;
                currentCityId = id;
                saveCurrentCityId(currentCity.id);
                cities.add(currentCity);

                if (showingList)
                    cityAdapter.setData(cities);

                saveCities();

                updateTime(System.currentTimeMillis());

                refreshVisibility();
            }
        }
    }

    // 校准时间的都这里
    void updateTime(long systemTime) {
        // 显示当前,比较集中，就不分start和end了
        if (currentCity == null) {
            // Without a saved id or any city, this creates the default entry (id 1, empty
            // zongTime), appends it and saves the list.
            if (currentCityId <= 0 || cities == null || cities.isEmpty()) {
                if (currentCity == null) {
                    currentCity = new SortModel();
                    if (isAdded() && context != null)
                        currentCity.setName(context.getString(R.string.china_time));
                    currentCity.id = 1;
                    currentCity.tag = 1;
                    currentCity.sortLetters = "A";
                    currentCity.zongTime = "";
                    // 保存
                    cities.add(currentCity);
                    saveCities();
                }
            } else {
                // Picks the entry whose id matches the saved one; with duplicates the last match
                // wins, and with no match currentCity stays null.
                for (int i = 0; i < cities.size(); i++) {
                    SortModel s = cities.get(i);
                    if (s.id == currentCityId) {
                        currentCity = s;
                    }
                }
            }
        }

        // Id 1 is the default entry and always shows the localized china_time string instead of
        // its stored name.
        if (currentCity.id == 1) {
            if (isAdded() && context != null)
                cityNameText.setText(context.getString(R.string.china_time));
        } else {
            if (isAdded() && context != null)
                cityNameText.setText(currentCity.name);
        }

        // --->更新城市的钟表指针
        int cityhour = TimeUtils.getZoneOffsetHours(currentCity.zongTime);
        // Offsets are whole hours, so the city time is the device time shifted by their
        // difference: a city at +9 and a device at +8 put des one hour ahead.
        int myhour = TimeUtils.getUtcOffsetHours(TimeZone.getDefault());
        long des = systemTime + (cityhour - myhour) * 60 * 60 * 1000;
        timeDifferenceText.setText(timeCalculator.timeDifferenceLabel(cityhour, myhour));
        todayText.setText(timeCalculator.dayLabel(des, systemTime));
        currentTime = TimeFormatUtils.formatHourMinute(des);
        Calendar desc = Calendar.getInstance();
        desc.setTimeInMillis(des);
        amPm = desc.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        // The dial shows the formatted city time and a progress of the parsed value modulo 720, so
        // 870 gives 150.
        int n = TimeUtils.parseMinutes(currentTime);
        if (seekBar != null) {// 更新圆盘
            seekBar.setCenterText(currentTime);
            seekBar.setProgress(n % 720);
        }

        // In list mode the adapter is refreshed on every call as well.
        if (showingList) {
            cityAdapter.setData(cities);
        }
        // Saving on every call keeps the stored id in step with currentCity, including a freshly
        // created default entry.
        saveCurrentCityId(currentCity.id);
    }

    /**
     * The whole list is written under added.city; a null list writes nothing.
     */
    private void saveCities() {
        if (cities != null) {
            ObjectStore.saveObject(cities, "added.city", context);
        }
    }

    private void saveCurrentCityId(int i) {
        SharedPreferences sp = context.getSharedPreferences(
                "clock_sp", Context.MODE_PRIVATE);
        Editor e = sp.edit();
        PreferenceCompat.applyEditor(e.putInt("show_time_city_id", i));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
            switch (id) {
                case R.id.add_city_ly:
                    // In list mode this opens the picker. In clock mode it deletes the shown city
                    // and falls back to entry 0, or to a new default entry when none is left.
                    // Either way the page returns to the list.
                    if (showingList) {
                        Intent intent = new Intent(getActivity(),
                                AddCityClockActivity.class);
                        startActivityForResult(intent, 1);
                    } else {// 删除
                        // Removal uses SortModel.equals. currentCityId is left as is, so
                        // updateTime keeps the new currentCity and saves its id; only when none is
                        // left does it rebuild the default.
                        cities.remove(currentCity);
                        currentCity = cities.isEmpty() ? null : cities.get(0);
                        saveCities();
                        DTapps.analytics.capture("Delete_city");
                    }
                    setListMode(true);
                    // updateTime runs only when the adapter exists, which onCreateView ensures
                    // once the view is built.
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                        updateTime(System.currentTimeMillis());
                    }
                    refreshVisibility();
                    break;
                // A tap on the list background cancels a pending row delete and does nothing else.
                case R.id.city_list_v:
                    if (cityAdapter != null) {
                        if (cityAdapter.isDeleting()) {
                            cityAdapter.setDeletePosition(-1);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                	
                    break;
                // Returns from the dial to the list.
                case R.id.city_list_ly:
                    setListMode(true);
                    break;
            }
    }

    @Override
    public void onDestroy() {
        try {
            // Pairs with the registration in onCreateView; unregistering a receiver that was never
            // registered throws, and that is caught here.
            getActivity().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Created along with the fragment, holding a reference to it, before onCreateView registers
     * it.
     */
    private BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

    private final class CityListenerImpl implements
            CityAdapter.CityListener {
        @Override
        public void onCitySelected(SortModel s) {
            // updateTime runs before setListMode(false), so refreshVisibility already sees the new
            // city when the dial appears.
            currentCity = s;
            updateTime(System.currentTimeMillis());
            setListMode(false);
        }

        @Override
        public void onCityDeleted(int position) {
            // If the shown city was deleted, the entry that slid into its position takes over, or
            // the one before it when the last entry went. With 3 cities, deleting index 2 selects
            // index 1. With none left, updateTime adds the default entry again.
            SortModel s = timeCalculator.removeCity(cities, position);
            // 如果被删除的正是当前展示的城市
            if (s.id == currentCity.id) {
                // 有可能现在数组长度。。。小于当前的了。。。
                if (cities.size() <= position) {// 否则位置就是应该删除始的位置-1
                    currentCity = cities.isEmpty() ? null : cities.get(position - 1);
                } else {// 位置是原始的位置（删除对象的后一个正好挤到了这里）
                    currentCity = cities.get(position);
                }

                // 设置新的显示
                currentCityId = currentCity == null ? -1 : currentCity.id;
                // -1 is the same no-choice marker read at startup, so the removed id is not looked
                // up again after a restart.
                saveCurrentCityId(currentCityId);
            }

            if (cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
                updateTime(System.currentTimeMillis());
            }
            refreshVisibility();
        }
    }

    public interface Listener {
        void onUpdate();
    }

    /**
     * Returns false after using the press to leave row-delete mode, and true when there was
     * nothing to cancel.
     */
    public boolean handleBack() {
        if (cityAdapter != null) {
            if (cityAdapter.isDeleting()) {
                cityAdapter.setDeletePosition(-1);
                cityAdapter.notifyDataSetChanged();
                return false;
            }
        }
        return true;
    }
}
