// Stand-in for the SlidingMenu library: a content view over a menu on its left. The content slides
// right to show the menu, through showMenu()/showContent() or a horizontal swipe where the touch
// mode allows it; a tap on the shown content closes the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * The library itself also has TOUCHMODE_MARGIN, with value 0, in which only a swipe from the
	 * screen's edge opens the menu; this stub has only the full-screen and none modes, with the
	 * library's values.
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	public interface OnScrollListener {
		void onScroll(int position, float offset, int offsetPixels);
	}

	private View menu;
	private View content;
	/**
	 * Defaults to full screen here, where the library defaults to TOUCHMODE_MARGIN.
	 */
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private float offset;
	private float downX, downY, downOffset;
	private boolean dragging;
	private final int slop;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	private OnScrollListener scrollListener;

	public SlidingMenu(Context context) {
		super(context);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View view) {
		menu = view;
		addView(view, 0);
	}

	public void setContent(View view) {
		content = view;
		addView(view);
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void showMenu() {
		slideTo(1f);
	}

	public void showContent() {
		slideTo(0f);
	}

	private void slideTo(float target) {
		ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		setOffset((Float) animator.getAnimatedValue());
	}

	private void setOffset(float value) {
		float old = offset;
		offset = Math.max(0f, Math.min(1f, value));
		if (offset == old)
			return;
		content.setTranslationX(offset * menu.getWidth());
		if (scrollListener != null)
			scrollListener.onScroll(0, offset, (int) (offset * menu.getWidth()));
		if (offset == 1f && openedListener != null)
			openedListener.onOpened();
		if (offset == 0f && closedListener != null)
			closedListener.onClosed();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The menu takes four fifths of the width.
		menu.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 4 / 5, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (offset == 0f && touchMode == TOUCHMODE_NONE)
			return false;
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downOffset = offset;
			dragging = false;
			// Touches on the shown content are the menu's own.
			return offset > 0f && downX > menu.getWidth() * offset;
		case MotionEvent.ACTION_MOVE:
			// While closed, only a drag toward the menu (to the right) is the menu's own.
			dragging = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getY() - downY)
					&& (offset > 0f || dx > 0);
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (offset == 0f && touchMode == TOUCHMODE_NONE)
			return false;
		float dx = event.getX() - downX;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > slop)
				dragging = true;
			if (dragging && menu.getWidth() > 0)
				setOffset(downOffset + dx / menu.getWidth());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			slideTo(dragging && offset > 0.5f ? 1f : 0f);
			return true;
		default:
			return true;
		}
	}
}
