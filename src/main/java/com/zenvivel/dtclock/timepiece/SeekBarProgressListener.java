/*
 * Keeps the fragment's chosen duration in step with the circular bar. Each progress change is
 * truncated to whole seconds, stored in the fragment and shown formatted as the bar's centre text.
 */
package com.zenvivel.dtclock.timepiece;

import com.zenvivel.dtclock.util.TimeUtils;
import com.zenvivel.dtclock.view.CircularSeekBar;

final class SeekBarProgressListener implements CircularSeekBar.ProgressListener {
    final TimepieceFragment fragment;

    SeekBarProgressListener(TimepieceFragment timepieceFragment) {
        fragment = timepieceFragment;
    }

    @Override
    public final void onProgressChanged(float progress) {
        fragment.seconds = (int) progress;
        fragment.clockBar.setCenterText(TimeUtils.formatClock((int) progress));
    }
}
