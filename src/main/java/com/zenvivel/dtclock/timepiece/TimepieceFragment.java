/*
 * Countdown timer screen. The user sets a duration by dragging the circular bar or with the
 * minute/second wheel, optionally types a title, and starts it. The counting is done by
 * TimepieceService2, which is started and bound in onResume; commands go through its binder, or
 * wait in pendingStart until it connects. The int state is 0 idle, 1 entering a custom title, 2
 * running and 3 paused, and setState switches the visible controls to match. onPause saves the
 * state with the seconds and title, and onResume rebuilds the screen from that save, deducting the
 * time spent away for a running timer.
 */
package com.zenvivel.dtclock.timepiece;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.dtclock.DTapps;
import com.zenvivel.dtclock.activity.MainActivity;
import com.zenvivel.dtclock.adapter.NoteAdapter;
import com.zenvivel.dtclock.bean.NoteBean;
import com.zenvivel.dtclock.bean.TimePieceSaveStateBean;
import com.zenvivel.dtclock.config.AppFonts;
import com.zenvivel.dtclock.config.DefaultNotes;
import com.zenvivel.dtclock.service.TimepieceService2;
import com.zenvivel.dtclock.util.DisplayUtils;
import com.zenvivel.dtclock.util.ObjectStore;
import com.zenvivel.dtclock.util.PreferenceCompat;
import com.zenvivel.dtclock.view.BitmapBlur;
import com.zenvivel.dtclock.view.CircularSeekBar;
import com.jsddm.clock.R;
import com.lis.wheelview.WheelView;
import com.lis.wheelview.WheelViewBuilder;

import java.util.ArrayList;

public final class TimepieceFragment extends Fragment implements View.OnClickListener {
    private TimepieceStore noteStore;
    /**
     * Receives progress messages from TimepieceCallbackImpl, with what set to 4 and milliseconds
     * in obj.
     */
    Handler handler;
    WheelViewBuilder wheelPicker;
    String titleName;
    /**
     * Binder set by TimepieceServiceConnection; it stays null until connected, and each use in
     * this class checks for null first.
     */
    TimepieceService2.TimepieceBinder service;
    /**
     * Loaded once in onStart and seeded with defaults when nothing is saved; the note adapter and
     * noteStore work on this same list.
     */
    ArrayList<NoteBean> notes;
    Context context;
    View barVeil;
    View bottomVeil;
    CircularSeekBar clockBar;
    TextView titleView;
    EditText titleEdit;
    MainActivity.NoteVisibilityListener noteListener;
    MainActivity.MainBarListener mainListener;
    LinearLayout wheelLayout;
    /**
     * Set by showReminder; TimepieceFinishListener shows the veils after the next completed draw
     * and then clears it.
     */
    boolean pendingVeil;
    /**
     * Chosen duration in whole seconds; it is multiplied by 1000 wherever milliseconds are needed,
     * for the timer and for the saved state.
     */
    int seconds;
    // tenths of a second to start the service with once it is connected
    int pendingStart;
    private NoteAdapter noteAdapter;
    private RelativeLayout rootLayout;
    private LinearLayout wheelCancelLayout;
    private LinearLayout wheelSureLayout;
    private Button startButton;
    private Button stopButton;
    private Button pauseButton;
    private LinearLayout twoButtonLayout;
    private LinearLayout chooseLayout;
    private LinearLayout notesLayout;
    private LinearLayout customLayout;
    private LinearLayout compileLayout;
    private RelativeLayout bottomLayout;
    private CheckBox addNoteCheck;
    private LinearLayout noteLayout;
    private RelativeLayout clockLayout;
    private ImageView noteBlurImage;
    private View shadowView;
    private GridView noteGrid;
    private Bitmap blurBitmap;
    private int state;
    private ServiceConnection serviceConnection;
    WheelView.WheelListener wheelListener;
    CircularSeekBar.OnViewClickListener viewClickListener;
    CircularSeekBar.IndicateControl indicateListener;
    CircularSeekBar.AnimFinishedListener animFinishedListener;
    TimepieceCallback callback;

    public interface TimepieceCallback {
        void onStop();

        void onProgress(int progress);
    }

    /**
     * Every listener is built once here and holds this fragment, so views and the service
     * connection created later all route back into it.
     */
    public TimepieceFragment() {
        pendingVeil = false;
        seconds = 0;
        state = 0;
        handler = new TimepieceHandler(this);
        wheelListener = new WheelChangeListener(this);
        viewClickListener = new ClockBarClickListener(this);
        indicateListener = new IndicateControlListener(this);
        animFinishedListener = new AnimFinishedHandler(this);
        serviceConnection = new TimepieceServiceConnection(this);
        callback = new TimepieceCallbackImpl(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The hosting activity is kept as context before anything else runs, because every later
        // step uses it for resources, preferences and the service.
        context = getActivity();
        super.onCreate(bundle);
        noteStore = new TimepieceStore(context);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Notes are read only on the first start; later starts keep the list already in memory,
        // including any notes added since.
        if (notes == null) {
            notes = (ArrayList) ObjectStore.loadObject("notes", context);
            if (notes == null) {
                // Nothing saved yet, so the defaults are built: entry i of the scratchpad array is
                // paired with DefaultNotes.sources[i] and times[i]. Those arrays must therefore be
                // at least as long as the string array. The list is then saved so later loads find
                // it.
                String[] stringArray = context.getResources().getStringArray(R.array.scratchpad);
                notes = new ArrayList();
                for (int i = 0; i < stringArray.length; i++) {
                    NoteBean noteBean = new NoteBean();
                    noteBean.name = stringArray[i];
                    noteBean.src = DefaultNotes.sources[i];
                    noteBean.time = DefaultNotes.times[i];
                    noteBean.nameId = 0;
                    noteBean.isDefult = true;
                    noteBean.defultId = i;
                    notes.add(noteBean);
                }
                ObjectStore.saveObject(notes, "notes", context);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so layout parameters on the layout's root are not taken
        // from any container.
        View inflate = layoutInflater.inflate(R.layout.fragment_timepiece_layout, null);
        rootLayout = (RelativeLayout) inflate.findViewById(R.id.timepiece_ry);
        clockBar = (CircularSeekBar) inflate.findViewById(R.id.clock_bar);
        startButton = (Button) inflate.findViewById(R.id.start_btn);
        pauseButton = (Button) inflate.findViewById(R.id.pause_btn);
        stopButton = (Button) inflate.findViewById(R.id.stop_btn);
        twoButtonLayout = (LinearLayout) inflate.findViewById(R.id.two_btn_ly);
        chooseLayout = (LinearLayout) inflate.findViewById(R.id.choose_ly);
        notesLayout = (LinearLayout) inflate.findViewById(R.id.notes_ly);
        customLayout = (LinearLayout) inflate.findViewById(R.id.custom_ly);
        compileLayout = (LinearLayout) inflate.findViewById(R.id.compile_ly);
        bottomLayout = (RelativeLayout) inflate.findViewById(R.id.bottom);
        titleView = (TextView) inflate.findViewById(R.id.title_name);
        titleEdit = (EditText) inflate.findViewById(R.id.edit_title_name);
        addNoteCheck = (CheckBox) inflate.findViewById(R.id.add_note_cb);
        noteLayout = (LinearLayout) inflate.findViewById(R.id.note_ly);
        clockLayout = (RelativeLayout) inflate.findViewById(R.id.clock_ry);
        noteBlurImage = (ImageView) inflate.findViewById(R.id.note_blur_img);
        shadowView = inflate.findViewById(R.id.yinying);
        shadowView.setOnClickListener(this);
        barVeil = inflate.findViewById(R.id.bar_below_veil);
        bottomVeil = inflate.findViewById(R.id.bottom_veil);
        bottomVeil.setOnClickListener(this);
        noteAdapter = new NoteAdapter(context);
        noteGrid = (GridView) noteLayout.findViewById(R.id.notes_gv);
        wheelPicker = new WheelViewBuilder(context);
        // Builds the minute/second picker. Confirming it with wheel_sure_ly reads its two values
        // as minutes*60 plus seconds.
        wheelLayout = wheelPicker.createWheel(59, "%02d", context.getString(R.string.label_m), "%02d", context.getString(R.string.label_second), wheelListener);
        // ALIGN_PARENT_BOTTOM pins the wheel to the bottom of the root layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(wheelLayout, layoutParams);
        wheelCancelLayout = (LinearLayout) wheelLayout.findViewById(R.id.wheel_cancle_ly);
        wheelCancelLayout.setOnClickListener(this);
        wheelSureLayout = (LinearLayout) wheelLayout.findViewById(R.id.wheel_sure_ly);
        wheelSureLayout.setOnClickListener(this);
        // The wheel starts hidden.
        wheelLayout.setVisibility(View.GONE);
        noteGrid.setAdapter(noteAdapter);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        clockLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // SeekBarProgressListener stores bar progress as seconds, so a maximum of 3600 lets the
        // bar span up to an hour.
        clockBar.setMaxProgress(3600);
        resetProgress();
        clockBar.initialize();
        clockBar.setLabelText1(context.getString(R.string.label_m));
        clockBar.setLabelText2(context.getString(R.string.label_second));
        clockBar.setTouchAble(true);
        clockBar.setOnViewClickListener(viewClickListener);
        clockBar.setMoveRadio(6.0f);
        // Dragging updates seconds and the centre text; the finish-draw listener shows the guide
        // veils when showReminder has asked for them.
        clockBar.setSeekBarChangeListener(new SeekBarProgressListener(this));
        clockBar.setOnFinishDrawListener(new TimepieceFinishListener(this));
        clockBar.setAnimFinshedListener(animFinishedListener);
        noteGrid.setOnItemClickListener(new NoteItemClickListener(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = new Intent(context, TimepieceService2.class);
        // Starting the service as well as binding it keeps it running after the unbind in onPause.
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Restores what onPause saved. States 0 and 1 restore nothing, so the screen stays as
        // onCreateView built it.
        TimePieceSaveStateBean timePieceSaveState = TimepieceStore.loadState(context);
        if (timePieceSaveState != null) {
            switch (timePieceSaveState.state) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    titleName = timePieceSaveState.titleName;
                    // Wall-clock time since the save, because a running countdown keeps going
                    // while the fragment is away. For example, a save of 90000 ms read back 30483
                    // ms later leaves 59517 ms.
                    long elapsed = System.currentTimeMillis() - timePieceSaveState.lastTime;
                    int remaining = elapsed != 0 ? (int) (timePieceSaveState.time - elapsed) : timePieceSaveState.time;
                    // The timer ran out while away, so the screen resets to idle with zero seconds
                    // instead of starting a timer.
                    if (remaining <= 0) {
                        seconds = 0;
                        setState(0);
                    } else {
                        // Round the remaining time down to a multiple of 20 ms
                        int remainder = remaining % 20;
                        remaining -= remainder;
                        // Continuing the example, 59517 rounds to 59500 ms, giving seconds 59. The
                        // milliseconds, not the seconds, go to startTimer, so the service restarts
                        // at 595.
                        seconds = remaining / 1000;
                        startTimer(remaining);
                        setProgressSeconds(seconds);
                        // startTimer saves the time and starts the service but leaves the controls
                        // alone, so setState(2) follows to show the running layout.
                        setState(2);
                    }
                    titleView.setText(titleName);
                    break;
                case 3:
                    titleName = timePieceSaveState.titleName;
                    titleView.setText(titleName);
                    // Paused: only the title, the controls and the bar position come back. Nothing
                    // restarts until the pause button is pressed, and setState(3) relabels that
                    // button as restart.
                    setState(timePieceSaveState.state);
                    seconds = timePieceSaveState.time / 1000;
                    setProgressSeconds(seconds);
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        // Every state saves the same fields: seconds*1000 as the time, and the current clock as
        // lastTime, from which onResume measures the time away. A state value outside 0 to 3 saves
        // nothing.
        TimePieceSaveStateBean timePieceSaveStateBean = null;
        switch (state) {
            case 0:
                timePieceSaveStateBean = new TimePieceSaveStateBean();
                timePieceSaveStateBean.lastTime = System.currentTimeMillis();
                timePieceSaveStateBean.time = seconds * 1000;
                timePieceSaveStateBean.state = state;
                timePieceSaveStateBean.titleName = titleName;
                break;
            case 1:
                timePieceSaveStateBean = new TimePieceSaveStateBean();
                timePieceSaveStateBean.lastTime = System.currentTimeMillis();
                timePieceSaveStateBean.time = seconds * 1000;
                timePieceSaveStateBean.state = state;
                timePieceSaveStateBean.titleName = titleName;
                break;
            case 2:
                timePieceSaveStateBean = new TimePieceSaveStateBean();
                timePieceSaveStateBean.lastTime = System.currentTimeMillis();
                timePieceSaveStateBean.time = seconds * 1000;
                timePieceSaveStateBean.state = state;
                timePieceSaveStateBean.titleName = titleName;
                break;
            case 3:
                timePieceSaveStateBean = new TimePieceSaveStateBean();
                timePieceSaveStateBean.lastTime = System.currentTimeMillis();
                timePieceSaveStateBean.time = seconds * 1000;
                timePieceSaveStateBean.state = state;
                timePieceSaveStateBean.titleName = titleName;
                break;
        }
        if (timePieceSaveStateBean != null) {
            TimepieceStore.saveState(timePieceSaveStateBean, context);
        }
        // onDestroy unbinds again after this, and unbinding a connection that is not bound throws,
        // which both catches ignore. The service was also started in onResume, so it keeps running
        // after the unbind.
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Only the idle and title-entry states leave the bar draggable.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {

            // Idle: the main bar is clickable, the choose panel and the single start button are
            // shown, and the bar can be dragged.
            case 0:
                if (mainListener != null) {
                    mainListener.onClickableChanged(true);
                }
                chooseLayout.setVisibility(View.VISIBLE);
                compileLayout.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
                twoButtonLayout.setVisibility(View.GONE);
                clockBar.setTouchAble(true);
                return;
            // Title entry: the main bar is blocked while the edit field replaces the title text;
            // start stays the only button.
            case 1:
                if (mainListener != null) {
                    mainListener.onClickableChanged(false);
                }
                chooseLayout.setVisibility(View.GONE);
                compileLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                titleEdit.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                twoButtonLayout.setVisibility(View.GONE);
                clockBar.setTouchAble(true);
                return;
            // Running: the title text replaces the edit field, the pause/stop pair replaces start,
            // the add-note box is hidden and the bar is locked.
            case 2:
                if (mainListener != null) {
                    mainListener.onClickableChanged(true);
                }
                chooseLayout.setVisibility(View.GONE);
                compileLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleEdit.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                twoButtonLayout.setVisibility(View.VISIBLE);
                if (addNoteCheck.getVisibility() == View.VISIBLE) {
                    addNoteCheck.setVisibility(View.GONE);
                }
                clockBar.setTouchAble(false);
                return;
            // Paused: the same layout as running, except that the pause button reads restart.
            case 3:
                if (mainListener != null) {
                    mainListener.onClickableChanged(true);
                }
                chooseLayout.setVisibility(View.GONE);
                compileLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleEdit.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);
                twoButtonLayout.setVisibility(View.VISIBLE);
                pauseButton.setText(context.getResources().getString(R.string.restart));
                if (addNoteCheck.getVisibility() == View.VISIBLE) {
                    addNoteCheck.setVisibility(View.GONE);
                }
                clockBar.setTouchAble(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.pause_btn:
                // Pause and resume move between states 2 and 3 directly, without setState, because
                // the two layouts differ only in the button text, which is set here.
                if (state == 2) {
                    state = 3;
                    if (service != null) {
                        service.pause();
                    }
                    pauseButton.setText(context.getResources().getString(R.string.restart));
                } else if (state == 3) {
                    state = 2;
                    // Resumes from seconds: for example, 75 becomes startTimer(75000), which hands
                    // the service 750.
                    startTimer(seconds * 1000);
                    pauseButton.setText(context.getResources().getString(R.string.pause));
                }
                return;
            case R.id.stop_btn:
                stopTimer();
                return;
            case R.id.bottom:
                hideNotes();
                return;
            // Tapping the shadow first closes the guide veil if it is showing, then the notes
            // panel, the wheel and the shadow itself.
            case R.id.yinying:
                if (bottomVeil.getVisibility() == View.VISIBLE) {
                    dismissVeil();
                }
                hideNotes();
                return;
            case R.id.bottom_veil:
                if (bottomVeil.getVisibility() == View.VISIBLE) {
                    dismissVeil();
                }
                return;
            case R.id.start_btn:
                if (noteLayout != null && noteLayout.getVisibility() == View.VISIBLE) {
                    hideNotes();
                }
                // With zero seconds chosen, only a toast is shown, and neither the state nor the
                // service changes.
                int millis = seconds * 1000;
                if (millis <= 0) {
                    Toast.makeText(context, context.getString(R.string.toast_set_time_timepiece), Toast.LENGTH_SHORT).show();
                    return;
                }
                DTapps.analytics.capture("Timer_click_start");
                String title;
                // Title entry: the typed text is the title, or the hint when the field is empty.
                if (state == 1) {
                    addNoteCheck.setVisibility(View.GONE);
                    title = titleEdit.getText().toString();
                    if (addNoteCheck.isChecked()) {
                        NoteBean noteBean = new NoteBean();
                        // custom_ly sets the hint to the custom string followed by
                        // nextCustomNumber, so removing that string leaves a number for nameId;
                        // for example, custom text plus 3 gives nameId 3. A typed title gets
                        // nameId 0.
                        if (TextUtils.isEmpty(title)) {
                            title = titleEdit.getHint().toString();
                            String string = context.getString(R.string.custom);
                            if (!TextUtils.isEmpty(title)) {
                                noteBean.nameId = Integer.valueOf(title.replace(string, ""));
                            }
                        } else {
                            noteBean.nameId = 0;
                        }
                        // Line breaks are removed from the stored name, and the note keeps the
                        // chosen duration in milliseconds; defultId -1 separates it from the
                        // seeded defaults, which use their index.
                        noteBean.name = title.replaceAll("\r|\n", "");
                        noteBean.time = millis;
                        noteBean.src = "general_normal";
                        noteBean.defultId = -1;
                        noteStore.addNote(notes, noteBean);
                        DTapps.analytics.capture("Click_add_label_to_custom");
                    } else if (TextUtils.isEmpty(title)) {
                        CharSequence hint = titleEdit.getHint();
                        title = hint != null ? hint.toString() : " ";
                    }
                    titleName = title;
                } else if (state == 0) {
                    // Starting from idle uses a blank title; start is only visible in states 0 and
                    // 1.
                    titleName = "  ";
                }
                titleView.setText(titleName);
                if (titleEdit.getVisibility() == View.VISIBLE) {
                    titleEdit.clearComposingText();
                    titleEdit.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                }
                // The controls switch to the running layout first, then the timer starts with the
                // full duration in milliseconds.
                setState(2);
                startTimer(millis);
                return;
            case R.id.notes_ly:
                DTapps.analytics.capture("common alarm");
                // Opens the notes panel when it is hidden and closes it otherwise; the bar is
                // locked while the panel is open.
                if (noteLayout != null && noteLayout.getVisibility() != View.VISIBLE) {
                    if (noteLayout != null && noteLayout.getVisibility() != View.VISIBLE) {
                        if (clockBar != null) {
                            clockBar.setTouchAble(false);
                        }
                        noteLayout.setVisibility(View.VISIBLE);
                        // The panel is 160 dp tall with more than four notes and 100 dp otherwise;
                        // the blurred image takes the same size.
                        int height = notes != null && notes.size() > 4 ? DisplayUtils.dpToPx(context, 160.0f) : DisplayUtils.dpToPx(context, 100.0f);
                        int width = DisplayUtils.getScreenWidth(context);
                        RelativeLayout.LayoutParams noteLayoutParams = (RelativeLayout.LayoutParams) noteLayout.getLayoutParams();
                        noteLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        noteLayoutParams.height = height;
                        noteBlurImage.setLayoutParams(noteLayoutParams);
                        clockBar.buildDrawingCache();
                        // The backdrop is a full-width strip, as tall as the panel, cut from the
                        // bottom of the bar's drawing cache and then blurred. hideNotes frees both
                        // the bitmap and the cache.
                        blurBitmap = BitmapBlur.blur(Bitmap.createBitmap(clockBar.getDrawingCache(), 0, clockBar.getHeight() - height, width, height), 20);
                        noteBlurImage.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBitmap));
                    }
                    showShadow();
                } else {
                    hideNotes();
                }
                // The adapter receives the current list on both open and close, so notes added
                // since the last open appear.
                noteAdapter.setNotes(notes);
                return;
            case R.id.clock_ry:
                return;
            case R.id.custom_ly:
                // Custom entry: switches to title entry with the add-note box shown and unchecked,
                // an empty field and a numbered hint, then puts the bar back at zero.
                setState(1);
                if (addNoteCheck.getVisibility() == View.GONE) {
                    addNoteCheck.setVisibility(View.VISIBLE);
                }
                addNoteCheck.setChecked(false);
                titleEdit.setText("");
                titleEdit.setHint(context.getString(R.string.custom) + TimepieceStore.nextCustomNumber(notes));
                hideNotes();
                clockBar.setTouchAble(true);
                resetProgress();
                DTapps.analytics.capture("add tag");
                return;
            case R.id.wheel_cancle_ly:
                wheelLayout.setVisibility(View.GONE);
                hideShadow();
                return;
            case R.id.wheel_sure_ly:
                // Minutes times 60 plus seconds; for example, 2 and 30 give 150 seconds, which are
                // then pushed to the bar.
                seconds = (wheelPicker.getFirstValue() * 60) + wheelPicker.getSecondValue();
                clockBar.setProgress(seconds);
                wheelLayout.setVisibility(View.GONE);
                hideShadow();
                return;
            default:
                return;
        }
    }

    /**
     * Resets only the bar and its centre text to zero; seconds is left unchanged, and stopTimer
     * zeroes it separately.
     */
    private void resetProgress() {
        if (clockBar != null) {
            clockBar.setProgress(0.0f);
            clockBar.setCenterText("00:00");
        }
    }

    /**
     * Locks the bar, starts its running display and saves a state bean with the time and the
     * current clock; this bean's state field is not set here. The service gets the time divided by
     * 100, so 90000 becomes 900. If the binder has not arrived yet, the value waits in
     * pendingStart, which the connection passes on once it arrives.
     */
    final void startTimer(int time) {
        clockBar.setTouchAble(false);
        clockBar.startRunning();
        TimePieceSaveStateBean timePieceSaveStateBean = new TimePieceSaveStateBean();
        timePieceSaveStateBean.lastTime = System.currentTimeMillis();
        timePieceSaveStateBean.time = time;
        timePieceSaveStateBean.titleName = titleName;
        TimepieceStore.saveState(timePieceSaveStateBean, context);
        if (pauseButton != null) {
            pauseButton.setText(context.getString(R.string.pause));
        }
        if (service != null) {
            service.start(time / 100);
        } else {
            pendingStart = time / 100;
        }
        if (addNoteCheck.getVisibility() == View.VISIBLE) {
            addNoteCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Full reset to idle: unlocks the bar, stops its running display, zeroes seconds and the bar,
     * and stops the service if it is bound. It also runs when the service reports a stop through
     * TimepieceCallbackImpl.
     */
    final void stopTimer() {
        clockBar.setTouchAble(true);
        clockBar.stopRunning();
        seconds = 0;
        resetProgress();
        if (service != null) {
            service.stop();
        }
        setState(0);
    }

    final void setProgressSeconds(int progress) {
        if (clockBar != null) {
            clockBar.setProgress(progress);
        }
    }

    /**
     * Blocks the main bar while the shadow is up; hideShadow re-enables it.
     */
    final void showShadow() {
        if (mainListener != null) {
            mainListener.onClickableChanged(false);
        }
        if (shadowView != null && shadowView.getVisibility() != View.VISIBLE) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the notes panel and frees the blurred bitmap and drawing cache built when it opened.
     * It also hides the wheel, and it always runs hideShadow, even when nothing was open.
     */
    public final void hideNotes() {
        if (noteLayout != null && noteLayout.getVisibility() != View.GONE) {
            if (clockBar != null) {
                clockBar.setTouchAble(true);
            }
            noteLayout.setVisibility(View.GONE);
            clockBar.destroyDrawingCache();
            if (blurBitmap != null) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
            noteBlurImage.setBackgroundDrawable(null);
        }
        if (wheelLayout.getVisibility() == View.VISIBLE) {
            wheelLayout.setVisibility(View.GONE);
        }
        hideShadow();
    }

    /**
     * Tells the note listener the overlay is gone and re-enables the main bar, whether or not the
     * shadow was visible.
     */
    private void hideShadow() {
        if (noteListener != null) {
            noteListener.onLoadingVisibilityChanged(false);
        }
        if (mainListener != null) {
            mainListener.onClickableChanged(true);
        }
        if (shadowView != null && shadowView.getVisibility() != View.GONE) {
            shadowView.setVisibility(View.GONE);
        }
    }

    public final void setNoteListener(MainActivity.NoteVisibilityListener noteVisibilityListener) {
        noteListener = noteVisibilityListener;
    }

    public final void setMainListener(MainActivity.MainBarListener mainBarListener) {
        if (mainListener != mainBarListener) {
            mainListener = mainBarListener;
        }
    }

    @Override
    public final void onDestroy() {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Closes the guide veil if it is showing, then the notes panel, the wheel and the shadow.
     */
    public final void dismissAll() {
        if (bottomVeil.getVisibility() == View.VISIBLE) {
            dismissVeil();
        }
        hideNotes();
    }

    /**
     * The first time, sets the indicator texts and raises pendingVeil so the veils appear after
     * the next draw. Once the guide has been shown, this only runs the bar's animation.
     */
    public final void showReminder() {
        if (!AppFonts.timepieceGuideShown) {
            DTapps.analytics.capture("Timer_reminder");
            clockBar.setIndicateContorl(indicateListener);
            clockBar.setIsShowIndicate(true);
            clockBar.setIndicateTopText(getString(R.string.indicate_txt_1));
            clockBar.setIndicateBottomText(getString(R.string.indicate_txt_timepiece));
            pendingVeil = true;
            return;
        }
        clockBar.startAnimation();
    }

    final void dismissVeil() {
        clockBar.setIsShowIndicate(false);
        if (noteListener != null) {
            noteListener.onLoadingVisibilityChanged(false);
        }
        if (mainListener != null) {
            mainListener.onClickableChanged(true);
        }
        barVeil.setVisibility(View.GONE);
        bottomVeil.setVisibility(View.GONE);
        clockBar.startAnimation();
        // Records first_timepiece in the clock_sp preferences and sets the in-memory flag, so
        // later showReminder calls skip the guide.
        PreferenceCompat.applyEditor(context.getSharedPreferences("clock_sp", Context.MODE_PRIVATE).edit().putBoolean("first_timepiece", true));
        AppFonts.timepieceGuideShown = true;
    }

    /**
     * Closes one layer per call, in this order: leave title entry, close the notes, dismiss the
     * veil. It returns true only when there was nothing to close.
     */
    public final boolean handleBack() {
        if (state == 1) {
            setState(0);
            resetProgress();
        } else if (noteLayout != null && noteLayout.getVisibility() == View.VISIBLE) {
            hideNotes();
        } else if (bottomVeil.getVisibility() == View.VISIBLE) {
            dismissAll();
        } else {
            return true;
        }
        return false;
    }
}
