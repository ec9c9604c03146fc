/*
 * Handles the skip button. It logs a skip event chosen by whether a third-party SDK ad is showing
 * and by the package name, then marks the skip as handled, sets the skip result and calls
 * cancelTimersAndDispatchNow.
 */
package com.daldavel.library.listener

import android.view.View
import com.umeng.analytics.MobclickAgent

class SkipClickListener(
    private val controller: SplashController
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (controller.thirdSdkShown) {
            MobclickAgent.onEvent(controller.context, "xiong_skip")
        } else if (controller.context.packageName == "com.zenvivel.weather") {
            MobclickAgent.onEvent(controller.context, "flash_skip_test")
        } else {
            MobclickAgent.onEvent(controller.context, "flash_skip")
        }
        controller.skipHandled = true
        controller.resultMsg = controller.splashLoadSkip
        controller.cancelTimersAndDispatchNow()
    }
}
