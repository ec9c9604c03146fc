/*
 * Draws a ring dial and turns touches on it into progress, taps and listener calls. onSizeChanged
 * sets the radius and text sizes that both onDraw and onTouchEvent read, so before the first
 * layout the radius is 0. A ring drag maps the touch angle, snapped by moveRadio, to progress
 * through setProgress. A tap inside the ring goes to the AM/PM label, the guide or the centre
 * listener. playAnim scales only the drawn arc by an animated sweep, while progress itself stays
 * unchanged.
 */
package com.zenvivel.dtclock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvivel.dtclock.config.AppFonts;

/**
 * A round dial: track, progress arc from twelve o'clock clockwise, a thumb at its end, a centre
 * text and, when set, an AM/PM label. One turn is the max progress, in the caller's units.
 */
public class CircularSeekBar extends View implements ValueAnimator.AnimatorUpdateListener {
	/** Progress in the caller's units, on every setProgress and every drag step. */
	public interface ProgressListener {
		void onProgressChanged(float progress);
	}

	/** True when a drag of the dial begins, false when it ends. */
	public interface ModeListener {
		void onModeChanged(boolean on);
	}

	/** The AM/PM label was tapped; the label has flipped already. */
	public interface AmPmListener {
		void onAmPmToggle();
	}

	/** A tap on the centre (setOnViewClickListener), or a drag begins (setOnStartDragListener). */
	public interface OnViewClickListener {
		void onStartDrag();
	}

	/** A tap on the centre while the indicate is shown. */
	public interface IndicateControl {
		void onCenterClick();
	}

	/** A drag ends, or playAnim()'s animation has run to its end. */
	public interface AnimFinishedListener {
		void onDragEnd();
	}

	/** Each time the dial has drawn. */
	public interface OnFinishDrawListener {
		void onFinishDraw();
	}

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float thumbRadius;
	private float radius;
	private float maxProgress = 100;
	private float progress;
	private float moveRadio;
	/**
	 * Fraction of the progress arc that is drawn, 0 to 1; only the playAnim animation holds it
	 * below 1.
	 */
	private float sweep = 1f;
	private String centerText = "";
	private String labelText1;
	private String labelText2;
	private String indicateTopText;
	private String indicateBottomText;
	/**
	 * -1 hides the AM/PM label; a tap flips it between 0 and 1.
	 */
	private int amPm = -1;
	private boolean touchAble;
	private boolean showIndicate;
	private boolean running;
	private boolean dragging;
	/**
	 * Kept from ACTION_DOWN, so a tap counts only when both the down and the up fall inside the
	 * inner circle.
	 */
	private boolean downInCenter;
	/**
	 * The animator that may still change sweep, or null; updates from any other animator are
	 * dropped.
	 */
	private ValueAnimator anim;
	private ProgressListener progressListener;
	private ModeListener modeListener;
	private AmPmListener amPmListener;
	private OnViewClickListener viewClickListener;
	/**
	 * Same interface as viewClickListener, but called when a drag starts instead of on a centre
	 * tap.
	 */
	private OnViewClickListener startDragListener;
	private IndicateControl indicateControl;
	private AnimFinishedListener animFinishedListener;
	private OnFinishDrawListener finishDrawListener;

	public CircularSeekBar(Context context) {
		this(context, null);
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Also sets the touch bands: anything within 2.5 thumb radii of the ring counts as the
		// ring.
		thumbRadius = 10 * density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(6 * density);
		trackPaint.setColor(0xFFDDDDDD);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6 * density);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		thumbPaint.setColor(0xFFFF7A2F);
		textPaint.setColor(0xFF333333);
		textPaint.setTextAlign(Paint.Align.CENTER);
		if (AppFonts.timeTypeface != null)
			textPaint.setTypeface(AppFonts.timeTypeface);
		smallPaint.setTextAlign(Paint.Align.CENTER);
		// Leaves sweep at 1, so the full arc shows before any animation.
		initialize();
	}

	/** Back to the idle look: not running, no drag, no animation. */
	public void initialize() {
		running = false;
		dragging = false;
		// finishAnim also puts sweep back to 1, so cutting a grow animation short shows the whole
		// arc.
		finishAnim();
	}

	/** One full turn of the dial; progress is counted in the same units. */
	public void setMaxProgress(int max) {
		// A max of 0 pins progress at 0, and onDraw then draws no arc.
		maxProgress = max;
		invalidate();
	}

	/** Kept within 0..max; tells the progress listener. */
	public void setProgress(float value) {
		// With max 60, a value of 75 gives 60 and -3 gives 0.
		progress = Math.max(0, Math.min(maxProgress, value));
		// The listener hears every call, even one that leaves the value unchanged.
		invalidate();
		if (progressListener != null)
			progressListener.onProgressChanged(progress);
	}

	public void refreshDisplay() {
		invalidate();
	}

	public void setCenterText(String text) {
		centerText = text == null ? "" : text;
		invalidate();
	}

	public String getCenterText() {
		return centerText;
	}

	/** Small labels under the left and right half of the centre text (e.g. minutes, seconds). */
	public void setLabelText1(String text) {
		labelText1 = text;
		invalidate();
	}

	public void setLabelText2(String text) {
		labelText2 = text;
		invalidate();
	}

	/** Shows the AM/PM label under the centre text: 0 AM, 1 PM. A tap on it flips it. */
	public void setAmPm(int value) {
		amPm = value;
		invalidate();
	}

	/** Dragging and taps are off until this is called with true. */
	public void setTouchAble(boolean able) {
		touchAble = able;
		// Turning touch off during a drag still ends it, so the mode and drag-end listeners hear
		// that it is over.
		if (!able && dragging)
			endDrag();
	}

	/** Degrees per step a drag snaps to (6 gives 60 steps a turn); 0 does not snap. */
	public void setMoveRadio(float degrees) {
		moveRadio = degrees;
	}

	/** While running the thumb hides and the arc takes the running colour. */
	public void startRunning() {
		running = true;
		invalidate();
	}

	public void stopRunning() {
		running = false;
		invalidate();
	}

	/** The guide: its top and bottom texts show around the centre text, and taps go to it. */
	public void setIsShowIndicate(boolean show) {
		showIndicate = show;
		invalidate();
	}

	public void setIndicateTopText(String text) {
		indicateTopText = text;
		invalidate();
	}

	public void setIndicateBottomText(String text) {
		indicateBottomText = text;
		invalidate();
	}

	/** The arc grows from nothing to the progress in 600 ms, then the anim-finished listener is told. */
	public void playAnim() {
		// Cancels any earlier animator first, so only one animator ever updates sweep.
		finishAnim();
		sweep = 0f;
		// Each value from 0 to 1 is copied into sweep by onAnimationUpdate.
		anim = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
		anim.addUpdateListener(this);
		anim.start();
	}

	/** Same as playAnim(). */
	public void startAnimation() {
		playAnim();
	}

	/** Stops the animation at its end look, telling nobody. */
	public void finishAnim() {
		// anim is cleared before cancel, so updates from the old animator fail the identity check
		// in onAnimationUpdate and never reach the listener.
		ValueAnimator old = anim;
		anim = null;
		if (old != null)
			old.cancel();
		sweep = 1f;
		invalidate();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Updates from a cancelled or replaced animator end here.
		if (animation != anim)
			return;
		sweep = (Float) animation.getAnimatedValue();
		invalidate();
		// On the last frame, at fraction 1, anim is cleared. The listener then gets the same
		// onDragEnd that a drag end sends.
		if (animation.getAnimatedFraction() >= 1f) {
			anim = null;
			if (animFinishedListener != null)
				animFinishedListener.onDragEnd();
		}
	}

	public void setSeekBarChangeListener(ProgressListener listener) {
		progressListener = listener;
	}

	public void setModeListener(ModeListener listener) {
		modeListener = listener;
	}

	public void setAmPmListener(AmPmListener listener) {
		amPmListener = listener;
	}

	public void setOnViewClickListener(OnViewClickListener listener) {
		viewClickListener = listener;
	}

	public void setOnStartDragListener(OnViewClickListener listener) {
		startDragListener = listener;
	}

	public void setIndicateContorl(IndicateControl listener) {
		indicateControl = listener;
	}

	public void setAnimFinshedListener(AnimFinishedListener listener) {
		animFinishedListener = listener;
	}

	public void setOnFinishDrawListener(OnFinishDrawListener listener) {
		finishDrawListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Leaves room for the thumb plus 2 px so it is not clipped: a 300 x 400 view at density 2
		// gets a radius of 150 - 20 - 2 = 128.
		radius = Math.min(w, h) / 2f - thumbRadius - 2;
		oval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
		// Text scales with the radius: a radius of 128 gives centre text of 44.8 px and small text
		// of about 15.4 px.
		textPaint.setTextSize(radius * 0.35f);
		smallPaint.setTextSize(radius * 0.12f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, size = textPaint.getTextSize();
		// Degrees clockwise from twelve o'clock: progress 15 of 60 at full sweep gives 90, and at
		// sweep 0.5 mid-animation it gives 45.
		float angle = maxProgress > 0 ? 360 * progress / maxProgress * sweep : 0;
		canvas.drawCircle(cx, cy, radius, trackPaint);
		arcPaint.setColor(running ? 0xFF4CAF50 : 0xFFFF7A2F);
		// Canvas angles start at three o'clock, so -90 starts the arc at twelve.
		canvas.drawArc(oval, -90, angle, false, arcPaint);
		if (!running) {
			// The same -90 shift puts the thumb at the arc's end: angle 90 gives 0 radians, which
			// places the thumb at (cx + radius, cy).
			double rad = Math.toRadians(angle - 90);
			canvas.drawCircle(cx + radius * (float) Math.cos(rad), cy + radius * (float) Math.sin(rad), thumbRadius, thumbPaint);
		}
		// Lowering the baseline by a third of the text size puts the text roughly centred on cy.
		canvas.drawText(centerText, cx, cy + size / 3, textPaint);
		// Grey is set again on every draw because the guide texts below recolour the shared
		// smallPaint.
		smallPaint.setColor(0xFF888888);
		// The labels sit a quarter of the centre text's width to either side of centre, under its
		// two halves.
		float quarter = textPaint.measureText(centerText) / 4;
		if (labelText1 != null)
			canvas.drawText(labelText1, cx - quarter, cy + size * 0.8f, smallPaint);
		if (labelText2 != null)
			canvas.drawText(labelText2, cx + quarter, cy + size * 0.8f, smallPaint);
		if (amPm >= 0)
			canvas.drawText(amPm == 0 ? "AM" : "PM", cx, amPmY(), smallPaint);
		if (showIndicate) {
			smallPaint.setColor(0xFFFF7A2F);
			if (indicateTopText != null)
				canvas.drawText(indicateTopText, cx, cy - size * 0.7f, smallPaint);
			if (indicateBottomText != null)
				canvas.drawText(indicateBottomText, cx, cy + size * 1.3f, smallPaint);
		}
		if (finishDrawListener != null)
			finishDrawListener.onFinishDraw();
	}

	/**
	 * The AM/PM baseline; tap() measures y from this same point, so hit testing matches the
	 * drawing.
	 */
	private float amPmY() {
		return getHeight() / 2f + textPaint.getTextSize() * 0.9f;
	}

	/** On the ring a touch drags; inside it a tap hits the AM/PM label, the guide or the centre. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down means no later event of that gesture arrives.
		if (!touchAble)
			return false;
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float distance = (float) Math.hypot(dx, dy);
		// With radius 128 and thumbRadius 20 the ring band spans distances 78 to 178, and the
		// inner circle is under 78. A touch is never in both.
		boolean onRing = Math.abs(distance - radius) <= thumbRadius * 2.5f;
		boolean inCenter = distance < radius - thumbRadius * 2.5f;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stored on every down, so an up counts as a tap only when its gesture also began
			// inside.
			downInCenter = inCenter;
			if (onRing) {
				dragging = true;
				// Keeps a scrolling parent, such as a pager, from taking over the drag.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				if (modeListener != null)
					modeListener.onModeChanged(true);
				if (startDragListener != null)
					startDragListener.onStartDrag();
				// The down itself already moves progress to the touched angle.
				moveTo(dx, dy);
			}
			// Only touches beyond the outer edge of the ring band are refused, and then no move or
			// up of that gesture arrives.
			return onRing || inCenter;
		case MotionEvent.ACTION_MOVE:
			if (dragging)
				moveTo(dx, dy);
			return true;
		case MotionEvent.ACTION_UP:
			// Ends a drag. Otherwise a tap needs both the down and the up inside the inner circle,
			// and the moves between them are ignored. tap() gets x from the centre and y from the
			// AM/PM baseline.
			if (dragging)
				endDrag();
			else if (downInCenter && inCenter)
				tap(event.getX() - getWidth() / 2f, event.getY() - amPmY());
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				endDrag();
			return true;
		}
		return true;
	}

	private void moveTo(float dx, float dy) {
		// atan2(dx, -dy) counts clockwise from twelve o'clock, since screen y grows downward:
		// right of centre gives 90, below gives 180, and left gives -90, which becomes 270.
		float degrees = (float) Math.toDegrees(Math.atan2(dx, -dy));
		if (degrees < 0)
			degrees += 360;
		// With moveRadio 6, 93 degrees rounds 15.5 up to 16 steps, giving 96. 358 rounds to 360,
		// so progress reaches max instead of wrapping to 0.
		if (moveRadio > 0)
			degrees = Math.round(degrees / moveRadio) * moveRadio;
		// For example, 96 degrees with max 60 gives progress 16.
		setProgress(degrees / 360 * maxProgress);
	}

	private void endDrag() {
		// The flag is cleared before the listeners run, so a listener that calls
		// setTouchAble(false) does not end the drag a second time.
		dragging = false;
		if (animFinishedListener != null)
			animFinishedListener.onDragEnd();
		if (modeListener != null)
			modeListener.onModeChanged(false);
	}

	/** x from the centre, y from the AM/PM label's baseline. */
	private void tap(float x, float y) {
		float size = smallPaint.getTextSize();
		// The hit box reaches 1.5 small text sizes to either side of centre, and from 1.5 sizes
		// above the label's baseline to half a size below it.
		if (amPm >= 0 && Math.abs(x) < size * 1.5f && y < size * 0.5f && y > -size * 1.5f) {
			amPm = 1 - amPm;
			invalidate();
			if (amPmListener != null)
				amPmListener.onAmPmToggle();
		} else if (showIndicate) {
			// While the guide is shown, a centre tap goes only to the guide control and never to
			// the view click listener.
			if (indicateControl != null)
				indicateControl.onCenterClick();
		} else if (viewClickListener != null) {
			viewClickListener.onStartDrag();
		}
	}
}
