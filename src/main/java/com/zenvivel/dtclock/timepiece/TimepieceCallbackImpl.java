/*
 * Passes the timer service's callbacks to the fragment. Progress ticks become messages on the
 * fragment's handler, and a stop from the service runs the fragment's full reset to idle.
 */
package com.zenvivel.dtclock.timepiece;

import android.os.Message;

final class TimepieceCallbackImpl implements TimepieceFragment.TimepieceCallback {
    final TimepieceFragment fragment;

    TimepieceCallbackImpl(TimepieceFragment timepieceFragment) {
        fragment = timepieceFragment;
    }

    @Override
    public final void onProgress(int progress) {
        Message msg = fragment.handler.obtainMessage();
        // startTimer gives the service milliseconds divided by 100, so multiplying by 100 turns
        // the progress back into milliseconds for the handler.
        msg.obj = progress * 100;
        msg.what = 4;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public final void onStop() {
        fragment.stopTimer();
    }
}
