/*
 * Glide request listener for the splash image at one position. When the image loads, it hides the
 * placeholder, shows the skip and bottom views, counts the show, logs an analytics event and sets
 * the controller's result to success. When loading fails, it sets the failed result and calls
 * cancelTimersAndDispatchNow. For an animated GIF it also sets the controller's countdown from the
 * length of the animation.
 */
package com.daldavel.library.listener

import android.util.Log
import android.view.View
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daldavel.library.R
import com.daldavel.library.core.AppConfig
import com.daldavel.library.core.PrefsStore
import com.umeng.analytics.MobclickAgent
import java.util.Date

class ImageLoadListener(
    private val controller: SplashController,
    private val position: Int,
    private val eventKey: String
) :
    RequestListener<Any, GlideDrawable> {

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: Any?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        return showImage(resource)
    }

    override fun onException(e: Exception?, model: Any?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        Log.e(AppConfig.product, controller.context.getString(R.string.loadimgerror))
        controller.resultMsg = controller.splashLoadFail
        controller.cancelTimersAndDispatchNow()
        // Returning false lets Glide's target handle the failure as it normally would.
        return false
    }

    private fun showImage(resource: GlideDrawable?): Boolean {
        controller.idoImage?.visibility = View.GONE
        controller.skipText?.visibility = View.VISIBLE
        controller.bottomLayout?.visibility = View.VISIBLE
        PrefsStore.setShowCount(controller.context, PrefsStore.getShowCount(controller.context) + 1)
        // The weather package logs to a separate test event, and its value also carries the show
        // time formatted by hourFormat.
        if (controller.context.packageName == "com.zenvivel.weather") {
            val showTime = controller.hourFormat.format(Date())
            val map = mapOf(position.toString() to (eventKey + showTime))
            MobclickAgent.onEvent(controller.context, "flash_show_test", map)
        } else { 
            val map = mapOf(position.toString() to eventKey)
            MobclickAgent.onEvent(controller.context, "flash_show", map)
        }
        try {
            // For a GIF, the countdown lasts as long as the summed frame delays
            val gifDrawable = resource as GifDrawable?
            val decoder = gifDrawable?.decoder
            var count = 0
            val frameCount = gifDrawable!!.frameCount
            for (index in 0 until frameCount) {
                count += decoder!!.getDelay(index)
            }
            // The result is whole seconds, rounded down: 25 frames of 100 ms sum to 2500, which
            // gives 2.
            controller.currentDownCounter = count / 1000
            controller.resultMsg = controller.splashLoadSuccess
        } catch (e: Exception) {
            controller.resultMsg = controller.splashLoadSuccess
        }

        // Returning false lets the Glide target display the resource.
        return false
    }
}
