/*
 * Counts the controller's shared countdown down once per Timer tick, and at zero stops the timers
 * and dispatches the current result.
 */
package com.daldavel.library.listener

import java.util.TimerTask

internal class CountdownTask(private val controller: SplashController) : TimerTask() {
    override fun run() {
        controller.currentDownCounter--
        if (controller.currentDownCounter == 0) {
            controller.currentDownCounter = 0
            controller.cancelTimersAndDispatchNow()
        }
    }
}
