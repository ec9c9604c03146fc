/*
 * Listens for dial progress changes on the city clock page; it holds the fragment but ignores
 * every change.
 */
package com.zenvivel.dtclock.timepiece;

import com.zenvivel.dtclock.view.CircularSeekBar;

final class SeekBarListener implements CircularSeekBar.ProgressListener {
    final ClockPageFragment fragment;

    SeekBarListener(ClockPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(final float progress) {

    }
}
