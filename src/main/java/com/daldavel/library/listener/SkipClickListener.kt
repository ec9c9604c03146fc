package com.daldavel.library.listener

import android.view.View
import com.umeng.analytics.MobclickAgent

class SkipClickListener(
    private val activity: SplashController
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A third-party ad on screen is counted under its own skip event.
        if (activity.isEnable) {
            MobclickAgent.onEvent(activity.context, "xiong_skip")
        } else if (activity.context.packageName == "com.zenvivel.weather") {
            MobclickAgent.onEvent(activity.context, "flash_skip_test")
        } else {
            MobclickAgent.onEvent(activity.context, "flash_skip")
        }
        // Marking finished first stops later ad callbacks from overwriting the skip state.
        activity.skipHandled = true
        activity.resultMsg = activity.splashLoadSkip
        activity.cancelTimersAndDispatchNow()
    }
}
