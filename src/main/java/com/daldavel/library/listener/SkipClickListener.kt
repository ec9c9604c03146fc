package com.daldavel.library.listener

import android.view.View
import com.umeng.analytics.MobclickAgent

class SkipClickListener(
    private val activity: SplashController
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A third-party ad on screen is counted under its own skip event.
        if (activity.isThirdSdkShown) {
            MobclickAgent.onEvent(activity.context, "xiong_skip")
        } else if (activity.context.packageName == "com.zenvivel.weather") {
            MobclickAgent.onEvent(activity.context, "flash_skip_test")
        } else {
            MobclickAgent.onEvent(activity.context, "flash_skip")
        }
        // Marking finished first stops later ad callbacks from overwriting the skip state.
        activity.setFinished()
        activity.setState(activity.skipState)
        activity.cancelTimersAndDispatchNow()
    }
}
