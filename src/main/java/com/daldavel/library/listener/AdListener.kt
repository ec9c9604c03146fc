package com.daldavel.library.listener

import android.view.View
import api.compass.API_BdAd
import com.daldavel.library.core.PrefsStore
import com.umeng.analytics.MobclickAgent

class AdListener(
    private val activity: SplashController
) : API_BdAd.SplashListener {

    override fun onAdPresent() {
        activity.splashLayout?.visibility = View.GONE
        activity.skipText?.visibility = View.VISIBLE
        MobclickAgent.onEvent(activity.context, "xiong_pullsucceedsdk")
        PrefsStore.setShowCount(activity.context, PrefsStore.getShowCount(activity.context) + 1)
    }

    /**
     * A skip or click earlier leaves its own state; dismissal then dispatches nothing.
     */
    override fun onAdDismissed() {
        MobclickAgent.onEvent(activity.context, "xiong_show")
        if (!activity.skipHandled && !activity.sdkHandled) {
            activity.resultMsg = activity.splashLoadSuccess
            activity.dispatchAction()
        }
    }

    /**
     * Only skipHandled is checked here, so a splash the SDK handled can still move to the failed state.
     */
    override fun onAdFailed(msg: String?) {
        MobclickAgent.onEvent(activity.context, "xiong_pullfailed")
        if (!activity.skipHandled) {
            activity.resultMsg = activity.splashLoadFail
            activity.dispatchAction()
        }
    }

    override fun onAdClick() {
        MobclickAgent.onEvent(activity.context, "xiong_click")
        // Marking cancelled first keeps a following onAdDismissed from replacing the click state.
        activity.sdkHandled = true
        activity.resultMsg = activity.splashClick
        activity.dispatchAction()
    }
}
