package com.zenvivel.dtclock.timepiece;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvivel.dtclock.service.TimepieceService2;

/**
 * Until the connection arrives, service stays null and the fragment skips its pause and stop
 * calls; a start waits in pendingStart and is handed on here.
 */
final class TimepieceServiceConnection implements ServiceConnection {
    final TimepieceFragment fragment;

    TimepieceServiceConnection(TimepieceFragment timepieceFragment) {
        fragment = timepieceFragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.service = (TimepieceService2.TimepieceBinder) iBinder;
        // The callback is registered on every connect, so a rebind after onResume hooks the
        // fragment up again.
        fragment.service.setCallback(fragment.callback);
        if (fragment.pendingStart > 0) {
            fragment.service.start(fragment.pendingStart);
            fragment.pendingStart = 0;
        }
    }
}
