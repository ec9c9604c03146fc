/*
 * Moves the layout up with an upward drag and, on release, either tells the listener or snaps back
 * to 0. Travel is measured from the down point and capped at 0, so pulling downward leaves the
 * layout in place.
 */
package com.zenvivel.dtclock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A door over the ring screen. Dragged up past a third of its height it tells its listener;
 * let go short of that it falls back.
 */
public final class PullDoorView extends LinearLayout {
	private DoorPullListener listener;
	private float downY;

	public PullDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDoorPullListener(DoorPullListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// raw y, as the door itself moves under the finger
		float dy = Math.min(0, event.getRawY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			setTranslationY(dy);
			break;
		case MotionEvent.ACTION_UP:
			// A 900 px layout must be lifted more than 300 px; getHeight() / 3 is integer
			// division.
			if (-dy > getHeight() / 3) {
				// The layout stays at its lifted offset; setDoorPullListener must have been
				// called, since this call has no null check.
				listener.onPulled();
			} else {
				setTranslationY(0);
			}
			break;
		}
		// Claims every event, so the moves and the up of the gesture keep arriving here.
		return true;
	}

	public interface DoorPullListener {
		void onPulled();
	}
}
