package com.zenvivel.dtclock.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CircularSeekBarTest {
	private final StringBuilder log = new StringBuilder();
	private CircularSeekBar bar;

	private void touch(int action, float x, float y) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		bar = new CircularSeekBar(activity);
		activity.setContentView(bar);
		bar.layout(0, 0, 400, 400); // centre 200,200; ring radius 188 at density 1
		bar.setMaxProgress(720);
		bar.setSeekBarChangeListener(p -> log.append("p").append((int) p).append(' '));
		bar.setModeListener(on -> log.append("mode").append(on).append(' '));
		bar.setOnStartDragListener(() -> log.append("start "));
		bar.setAnimFinshedListener(() -> log.append("end "));
		bar.setOnViewClickListener(() -> log.append("click "));
		bar.setIndicateContorl(() -> log.append("guide "));
		bar.setAmPmListener(() -> log.append("ampm "));
	}

	@Test
	public void dragOnRingMovesProgressByAngle() {
		setUp();
		touch(MotionEvent.ACTION_DOWN, 388, 200);
		assertEquals("", log.toString()); // not touchable yet
		bar.setTouchAble(true);
		touch(MotionEvent.ACTION_DOWN, 388, 200);
		touch(MotionEvent.ACTION_MOVE, 200, 390);
		touch(MotionEvent.ACTION_UP, 200, 390);
		assertEquals("modetrue start p180 p360 end modefalse ", log.toString());
	}

	@Test
	public void tapsGoToAmPmCentreOrGuide() {
		setUp();
		bar.setTouchAble(true);
		bar.setAmPm(0);
		tap(200, 255);
		tap(200, 170);
		bar.setIsShowIndicate(true);
		tap(200, 170);
		tap(200, 20); // on the ring: a drag, not a tap
		assertEquals("ampm click guide modetrue start p0 end modefalse ", log.toString());
	}

	@Test
	public void playAnimTellsWhenDoneAndFinishAnimTellsNobody() {
		setUp();
		bar.playAnim();
		bar.finishAnim();
		bar.playAnim();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals("end ", log.toString());
	}
}
