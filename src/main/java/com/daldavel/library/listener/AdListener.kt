/*
 * Turns the third-party splash SDK's callbacks into state changes on the shared SplashController.
 * Each callback logs an analytics event, and the dismiss, fail and click callbacks set resultMsg
 * before calling dispatchAction. The skipHandled and sdkHandled flags, set here or by the skip
 * listener, stop a later callback from dispatching a second time.
 */
package com.daldavel.library.listener

import android.view.View
import api.compass.API_BdAd
import com.daldavel.library.core.PrefsStore
import com.umeng.analytics.MobclickAgent

class AdListener(
    private val controller: SplashController
) : API_BdAd.SplashListener {

    override fun onAdPresent() {
        controller.splashLayout?.visibility = View.GONE
        controller.skipText?.visibility = View.VISIBLE
        MobclickAgent.onEvent(controller.context, "xiong_pullsucceedsdk")
        // Reads the stored show count and writes it back increased by one.
        PrefsStore.setShowCount(controller.context, PrefsStore.getShowCount(controller.context) + 1)
    }

    override fun onAdDismissed() {
        MobclickAgent.onEvent(controller.context, "xiong_show")
        if (!controller.skipHandled && !controller.sdkHandled) {
            controller.resultMsg = controller.splashLoadSuccess
            controller.dispatchAction()
        }
    }

    /**
     * Only skipHandled is checked here, so a splash the SDK handled can still move to the failed state.
     */
    override fun onAdFailed(msg: String?) {
        MobclickAgent.onEvent(controller.context, "xiong_pullfailed")
        if (!controller.skipHandled) {
            controller.resultMsg = controller.splashLoadFail
            controller.dispatchAction()
        }
    }

    override fun onAdClick() {
        MobclickAgent.onEvent(controller.context, "xiong_click")
        // This is set before dispatching so that the dismissal following a click is ignored.
        controller.sdkHandled = true
        controller.resultMsg = controller.splashClick
        controller.dispatchAction()
    }
}
