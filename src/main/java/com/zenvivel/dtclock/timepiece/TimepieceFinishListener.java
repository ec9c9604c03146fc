/*
 * Shows the guide veils that showReminder asked for by setting pendingVeil, after the circular bar
 * next finishes drawing. It also tells the note listener an overlay is visible and disables the
 * main bar. Clearing the flag limits this to once per request, not every redraw.
 */
package com.zenvivel.dtclock.timepiece;

import android.view.View;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class TimepieceFinishListener implements CircularSeekBar.OnFinishDrawListener {
    final TimepieceFragment fragment;

    TimepieceFinishListener(TimepieceFragment timepieceFragment) {
        fragment = timepieceFragment;
    }

    @Override
    public final void onFinishDraw() {
        if (fragment.pendingVeil) {
            fragment.barVeil.setVisibility(View.VISIBLE);
            fragment.bottomVeil.setVisibility(View.VISIBLE);
            if (fragment.noteListener != null) {
                fragment.noteListener.onLoadingVisibilityChanged(true);
            }
            if (fragment.mainListener != null) {
                fragment.mainListener.onClickableChanged(false);
            }
            fragment.pendingVeil = false;
        }
    }
}
