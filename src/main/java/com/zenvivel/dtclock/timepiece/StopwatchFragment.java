/*
 * Stopwatch page whose buttons post numbered messages to StopwatchHandler, which carries out the
 * state changes and ticking. Time is counted in tenths of a second in elapsedTicks, recomputed
 * from startTime every 100 ms while running. state is 0 when idle, 1 when paused and 2 when
 * running, and onClick uses it to choose which message each button sends. Laps are inserted at the
 * front of meters, so index 0 is always the latest.
 */
package com.zenvivel.dtclock.timepiece;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.adapter.MeterAdapter;
import com.zenvivel.dtclock.bean.MeterBean;
import com.zenvivel.dtclock.config.AppFonts;
import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.view.AutofitTextView;
import com.jsddm.clock.R;

import java.util.ArrayList;

public final class StopwatchFragment extends Fragment implements View.OnClickListener {

    int state = 0;// 0为空闲，1为暂停，2为计时中
    private int mode = 0;
    /**
     * Tenths of a second, reaching 36000 at the 60-minute cap.
     */
    int elapsedTicks;
    /**
     * While running, this holds the start timestamp; while paused, it holds the elapsed
     * milliseconds, and resuming turns it back into a start shifted by that amount. Started at T
     * and paused at T+5000, it becomes 5000; resumed at T+9000, it becomes T+4000, so the display
     * continues from 5.0 s.
     */
    long startTime = 0L;

    ArrayList<MeterBean> meters;

    Context activity;

    Button startButton;
    Button stopButton;
    Button  meterButton;
    LinearLayout twoButtonLayout;
    AutofitTextView timeText;
    MeterAdapter meterAdapter;

    private ListView meterList;
    View cuttingLine;
    
    /**
     * Lives as long as the fragment, so its pending ticks are removed in onDestroy.
     */
    Handler handler = new StopwatchHandler(this);
    private LayoutInflater inflater;


    public StopwatchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        inflater = LayoutInflater.from(activity);

        meters = new ArrayList<MeterBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = this.inflater.inflate(R.layout.fragment_stopwatch_layout, null);
        startButton = (Button) v.findViewById(R.id.start_btn);
        stopButton = (Button) v.findViewById(R.id.stop_btn);
        meterButton = (Button) v.findViewById(R.id.meter_btn);
        meterButton.setText(activity.getString(R.string.count));

        twoButtonLayout = (LinearLayout) v.findViewById(R.id.two_btn_ly);
        meterList = (ListView) v.findViewById(R.id.meter_list);
        timeText = (AutofitTextView) v.findViewById(R.id.time_text);
        cuttingLine = v.findViewById(R.id.cutting_line);

        // 设置字体
        if (AppFonts.timeTypeface != null)
            timeText.setTypeface(AppFonts.timeTypeface);
        else
            timeText.setTypeface(Typeface.SERIF);

        meterAdapter = new MeterAdapter(activity);

        meterList.setAdapter(meterAdapter);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        meterButton.setOnClickListener(this);
        
        return v;
    }

    @Override
    public void onDestroy() {
        // 页面销毁后不再计时
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * id is the 1-based lap number, taken before the lap is added. The interval is measured from
     * meters.get(0), the previous lap, because laps go in at the front: laps at 120 and 300 give
     * the second an interval of 180. The caller passes elapsedTicks.
     */
    public MeterBean createMeter(int seconds) {
        MeterBean m = new MeterBean();
        m.id = meters.size() + 1;
        m.timeStr = TimeUtils.formatDuration(seconds);
        m.time = seconds;
        if (m.id == 1)
            m.intervalStr = m.timeStr;
        else
            m.intervalStr = TimeUtils.formatDuration(seconds - meters.get(0).time);
        return m;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
            	DTapps.analytics.capture("Stopwatch_click_start");
                handler.sendEmptyMessage(1);
                break;
            case R.id.stop_btn:
                // The same button pauses (3) while running and resumes (4) while paused, and both
                // button labels are swapped to match; when idle it does nothing.
                if (state == 2) {
                    handler.sendEmptyMessage(3);
                    stopButton.setText(activity.getString(R.string.restart));
                    meterButton.setText(activity.getString(R.string.reset));
                } else if (state == 1) {
                    handler.sendEmptyMessage(4);
                    stopButton.setText(activity.getString(R.string.pause));
                    meterButton.setText(activity.getString(R.string.count));
                }
                break;
            case R.id.meter_btn:
                // While running, the meter button records a lap (5); while paused, it resets (2).
                if (state == 2) {
                	DTapps.analytics.capture("lap");
                    handler.sendEmptyMessage(5);
                } else if (state == 1) {
                    handler.sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }
}
