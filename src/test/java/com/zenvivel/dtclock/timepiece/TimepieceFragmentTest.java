package com.zenvivel.dtclock.timepiece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jsddm.clock.R;
import com.zenvivel.dtclock.bean.NoteBean;
import com.zenvivel.dtclock.bean.TimePieceSaveStateBean;
import com.zenvivel.dtclock.config.AppFonts;
import com.zenvivel.dtclock.service.TimepieceService2;
import com.zenvivel.dtclock.util.ObjectStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TimepieceFragmentTest {
	private final StringBuilder calls = new StringBuilder();
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<FragmentActivity> controller;
	private TimepieceFragment page;
	private View root;

	@Before
	public void setUp() {
		TimepieceService2 service = Robolectric.setupService(TimepieceService2.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimepieceService2.class), service.onBind(null));
		open();
	}

	private void open() {
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		page = new TimepieceFragment();
		page.setMainListener(b -> calls.append("bar").append(b).append(' '));
		page.setNoteListener(b -> calls.append("veil").append(b).append(' '));
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		idle(0);
		root = page.getView();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void tap(int id) {
		root.findViewById(id).performClick();
		idle(0);
	}

	private boolean shown(int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String dial() {
		return page.clockBar.getCenterText();
	}

	private void touch(int action, float dx, float dy) {
		View bar = page.clockBar;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f + dx, bar.getHeight() / 2f + dy, 0));
	}

	private void tapCentre() {
		touch(MotionEvent.ACTION_DOWN, 0, -20);
		touch(MotionEvent.ACTION_UP, 0, -20);
	}

	private void setByWheel(int minutes, int seconds) {
		tapCentre();
		ViewGroup row = (ViewGroup) root.findViewById(R.id.wheel_row);
		((NumberPicker) row.getChildAt(0)).setValue(minutes);
		((NumberPicker) row.getChildAt(2)).setValue(seconds);
		tap(R.id.wheel_sure_ly);
	}

	@SuppressWarnings("unchecked")
	private List<NoteBean> savedNotes() {
		return (List<NoteBean>) ObjectStore.loadObject("notes", app);
	}

	private void drawDial() {
		page.clockBar.draw(new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void guideShowsAfterTheDialDrawsAndOnceDismissedNeverAgain() {
		page.showReminder();
		assertFalse(shown(R.id.bottom_veil));
		drawDial();
		assertTrue(shown(R.id.bottom_veil) && shown(R.id.bar_below_veil));
		assertEquals("veiltrue barfalse ", calls.toString());
		tap(R.id.bottom_veil);
		assertFalse(shown(R.id.bottom_veil) || shown(R.id.bar_below_veil));
		assertEquals("veiltrue barfalse veilfalse bartrue ", calls.toString());
		// a restart forgets the flag in memory and reads it back from clock_sp
		AppFonts.timepieceGuideShown = false;
		app.onCreate();
		page.showReminder();
		drawDial();
		assertFalse(shown(R.id.bottom_veil));
	}

	@Test
	public void notesOpenOverTheBlurredDialAndSetIt() {
		tap(R.id.notes_ly);
		assertTrue(shown(R.id.note_ly) && shown(R.id.yinying));
		assertNotNull(root.findViewById(R.id.note_blur_img).getBackground());
		GridView grid = (GridView) root.findViewById(R.id.notes_gv);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("煮鸡蛋", ((NoteBean) grid.getAdapter().getItem(1)).name);
		assertEquals(4, savedNotes().size());
		grid.performItemClick(null, 1, 1);
		assertEquals("10:00", dial());
		assertFalse(shown(R.id.note_ly) || shown(R.id.yinying));
		tap(R.id.notes_ly);
		tap(R.id.yinying);
		assertFalse(shown(R.id.note_ly));
	}

	@Test
	public void dragAndWheelSetTheDial() {
		touch(MotionEvent.ACTION_DOWN, 0, -138);
		touch(MotionEvent.ACTION_MOVE, 138, 0);
		touch(MotionEvent.ACTION_UP, 138, 0);
		assertEquals("15:00", dial());
		setByWheel(2, 30);
		assertEquals("02:30", dial());
		assertEquals(150, page.seconds);
		setByWheel(5, 0);
		tapCentre();
		assertTrue(page.wheelLayout.isShown());
		tap(R.id.wheel_cancle_ly);
		assertFalse(page.wheelLayout.isShown());
		assertEquals("05:00", dial());
	}

	@Test
	public void startWithNothingSetOnlyToasts() {
		tap(R.id.start_btn);
		assertEquals("请先设置倒计时时间", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.start_btn));
		assertFalse(shown(R.id.two_btn_ly));
	}

	@Test
	public void countdownRunsPausesStopsAndAlertsAtZero() {
		setByWheel(2, 30);
		tap(R.id.start_btn);
		assertTrue(shown(R.id.two_btn_ly));
		idle(1000);
		assertEquals("02:29", dial());
		tap(R.id.pause_btn);
		idle(5000);
		assertEquals("继续", ((Button) root.findViewById(R.id.pause_btn)).getText().toString());
		tap(R.id.pause_btn);
		idle(1000);
		assertEquals("02:28", dial());
		tap(R.id.stop_btn);
		assertEquals("00:00", dial());
		assertTrue(shown(R.id.start_btn) && shown(R.id.choose_ly));
		setByWheel(0, 2);
		tap(R.id.start_btn);
		idle(2000);
		assertTrue(shown(R.id.start_btn));
		NotificationManager manager = (NotificationManager) app.getSystemService(app.NOTIFICATION_SERVICE);
		assertEquals(Notification.DEFAULT_ALL, shadowOf(manager).getAllNotifications().get(0).defaults);
	}

	@Test
	public void customTitleSavesANoteAndShowsWhileRunning() {
		tap(R.id.custom_ly);
		assertEquals("自定义1", ((EditText) root.findViewById(R.id.edit_title_name)).getHint().toString());
		setByWheel(1, 0);
		((CheckBox) root.findViewById(R.id.add_note_cb)).setChecked(true);
		tap(R.id.start_btn);
		TextView title = (TextView) root.findViewById(R.id.title_name);
		assertTrue(title.isShown());
		assertEquals("自定义1", title.getText().toString());
		assertEquals(1, savedNotes().get(4).nameId);
		assertEquals(60000, savedNotes().get(4).time);
		tap(R.id.stop_btn);
		tap(R.id.custom_ly);
		assertEquals("自定义2", ((EditText) root.findViewById(R.id.edit_title_name)).getHint().toString());
	}

	/** Leaves the page and comes back as if the given ms had passed meanwhile. */
	private void awayFor(long ms) {
		controller.pause();
		TimePieceSaveStateBean left = TimepieceStore.loadState(app);
		left.lastTime -= ms;
		TimepieceStore.saveState(left, app);
		controller.resume();
		idle(0);
	}

	@Test
	public void comingBackResumesLessTheTimeAwayKeepsPausedAndIdlesWhenRunOut() {
		setByWheel(2, 30);
		tap(R.id.start_btn);
		awayFor(59500);
		assertEquals("01:30", dial());
		assertTrue(shown(R.id.two_btn_ly));
		idle(1000);
		assertEquals("01:29", dial());
		tap(R.id.pause_btn);
		awayFor(60000);
		assertEquals("01:29", dial());
		assertEquals("继续", ((Button) root.findViewById(R.id.pause_btn)).getText().toString());
		tap(R.id.pause_btn);
		awayFor(90000);
		assertTrue(shown(R.id.start_btn) && shown(R.id.choose_ly));
	}

	@Test
	public void aCountdownRunningWhenTheProcessEndedGoesOnOnceTheServiceConnects() {
		setByWheel(2, 30);
		tap(R.id.start_btn);
		controller.pause();
		page.service.stop();
		TimePieceSaveStateBean left = TimepieceStore.loadState(app);
		left.lastTime -= 29500;
		TimepieceStore.saveState(left, app);
		open();
		assertEquals("02:00", dial());
		idle(1000);
		assertEquals("01:59", dial());
	}

	@Test
	public void backClosesWhatIsOpenFirst() {
		tap(R.id.custom_ly);
		assertFalse(page.handleBack());
		assertTrue(shown(R.id.choose_ly));
		tap(R.id.notes_ly);
		assertFalse(page.handleBack());
		assertFalse(shown(R.id.note_ly));
		page.showReminder();
		drawDial();
		assertFalse(page.handleBack());
		assertFalse(shown(R.id.bottom_veil));
		assertTrue(page.handleBack());
	}

	@Test
	public void typedTitleNamesTheNoteAndAFifthNoteGrowsThePanel() {
		tap(R.id.custom_ly);
		((EditText) root.findViewById(R.id.edit_title_name)).setText("茶");
		setByWheel(0, 30);
		((CheckBox) root.findViewById(R.id.add_note_cb)).setChecked(true);
		tap(R.id.start_btn);
		assertEquals("茶", savedNotes().get(4).name);
		assertEquals(0, savedNotes().get(4).nameId);
		tap(R.id.stop_btn);
		tap(R.id.notes_ly);
		assertEquals(160, root.findViewById(R.id.note_ly).getLayoutParams().height);
	}

	@Test
	public void untickedEmptyTitleRunsUnderTheHintAndSavesNoNote() {
		tap(R.id.custom_ly);
		setByWheel(0, 30);
		tap(R.id.start_btn);
		assertEquals("自定义1", ((TextView) root.findViewById(R.id.title_name)).getText().toString());
		assertEquals(4, savedNotes().size());
	}

	@Test
	public void aCentreTapOnTheGuideDismissesItAndOpensNoWheel() {
		page.showReminder();
		drawDial();
		tapCentre();
		assertFalse(shown(R.id.bottom_veil));
		assertFalse(page.wheelLayout.isShown());
	}
}
