/*
 * Runs one splash-ad pass and reports its outcome through SplashCallback. loadAd checks a per-day
 * show count in PrefsStore, inflates the splash layout into the container, starts a one-second
 * countdown and posts device data to AppConfig.baseUrl. PostClient answers through onSuccess or
 * onError. From there the pass either hands the slot to a third-party SDK, shows an image chosen
 * from the response, or ends at once. Every path sets resultMsg and ends in
 * cancelTimersAndDispatch, which stops the timers and lets only the first dispatching call reach
 * the callback. CountdownTask and the listener classes are each given this controller.
 */
package com.daldavel.library.listener

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.compass.API_BdAd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.zenvivel.utils.AppUtils
import com.zenvivel.utils.DeviceInfo
import com.daldavel.library.R
import com.daldavel.library.core.AppConfig
import com.daldavel.library.core.PostClient
import com.daldavel.library.core.PrefsStore
import com.daldavel.library.bean.BeanResponse
import com.daldavel.library.bean.JsonData
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 开屏广告控制器
 * 管理广告加载、展示、倒计时逻辑
 */
class SplashController(
    val context: Context,
    private val container: ViewGroup?,
    private val callback: SplashCallback?
) : PostClient.ResponseCallback {

    /**
     * View references stay null until loadAd inflates the layout with the network available. The
     * internal ones can be reached by other classes in this module.
     */
    private var inflater: LayoutInflater? = null
    private var rootView: View? = null
    internal var splashLayout: RelativeLayout? = null
    private var itemLayout: RelativeLayout? = null
    private var ggImage: ImageView? = null
    internal var idoImage: ImageView? = null
    private var appIcon: ImageView? = null
    internal var bottomLayout: FrameLayout? = null
    internal var skipText: TextView? = null

    /**
     * Stored by onSuccess and read by showAdFrom and advanceMtIndex to walk the chosen entry list.
     */
    internal var response: BeanResponse? = null
    internal var thirdSdkShown = false
    internal var skipHandled = false
    internal var sdkHandled = false
    private var isFirstTime = true
    /** Set once a result has gone to the callback through cancelTimersAndDispatch. */
    @Volatile private var dispatched = false

    private var adCodeId: String? = null
    /**
     * Gives an eight-digit day key. Comparing it with the stored show time is how loadAd detects a
     * new day.
     */
    private val dayFormat = SimpleDateFormat("yyyyMMdd")
    /**
     * Hour-resolution stamp attached as a parameter to some analytics events in onSuccess.
     */
    internal val hourFormat = SimpleDateFormat("yyyy年MM月dd日 HH时")

    /**
     * Seconds left on the splash. CountdownTask decrements it on the Timer thread.
     */
    internal var currentDownCounter = 5
    /**
     * Position in response.mtpArray whose mtpId equals AppConfig.appKey. -1 means no entry
     * matched.
     */
    internal var mtpIndex = -1

    /**
     * Outcome names held in resultMsg. dispatchAction maps each one to a SplashCallback method.
     */
    internal val splashLoadSuccess = "onSuccess"
    internal val splashLoadFail = "onFailed"
    internal val splashLoadSkip = "onSkip"
    internal val splashClick = "onClick"

    internal var resultMsg: String = splashLoadSuccess
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so each controller runs its
     * countdown at most once.
     */
    private val timer = Timer()
    private val timerTask: TimerTask = CountdownTask(this)

    /**
     * 开屏加载回调接口
     */
    interface SplashCallback {
        fun onSuccess()
        fun onSkip()
        fun onFailed()
        fun onClick()
    }

    /**
     * 开始加载广告
     */
    fun loadAd() {
        val nowDate = dayFormat.format(Date())
        var isDayUpdate = false

        // On a new day the stored key is replaced and the show count is reset below. Otherwise the
        // count from earlier passes today decides whether to continue.
        if (nowDate != PrefsStore.getShowTime(context)) {
            PrefsStore.setShowTime(context, nowDate)
            isDayUpdate = true
        }

        if (isDayUpdate) {
            PrefsStore.setShowCount(context, 0)
        } else {
            // 当日计数达到3次后不再请求广告
            if (PrefsStore.getShowCount(context) >= 3) {
                // For example, with a count of 3 today, success is dispatched before any view is
                // inflated or request sent.
                resultMsg = splashLoadSuccess
                cancelTimersAndDispatch(true)
                return
            }
        }

        if (DeviceInfo.isNetworkAvailable(context)) {
            inflater = LayoutInflater.from(context)
            rootView = inflater?.inflate(R.layout.splash_layout, null)
            itemLayout = rootView?.findViewById(R.id.itemlayout)
            splashLayout = rootView?.findViewById(R.id.mysplayout)
            ggImage = rootView?.findViewById(R.id.ggimage)
            idoImage = rootView?.findViewById(R.id.idoimg)
            appIcon = rootView?.findViewById(R.id.appicon)
            bottomLayout = rootView?.findViewById(R.id.bottom_layout)
            skipText = rootView?.findViewById(R.id.skipText)

            appIcon?.setImageBitmap(AppUtils.getAppIcon(context, context.packageName))

            skipText?.setOnClickListener(SkipClickListener(this))

            // The container must be non-null on this path, or the !! throws.
            container!!.addView(rootView)

            if (PrefsStore.isFirstTime(context)) {
                PrefsStore.clearFirstTime(context)
                if (!isFirstTime) {
                    resultMsg = splashLoadSuccess
                    cancelTimersAndDispatch(true)
                    return
                }
            }

            // The first tick runs at once and then one runs each second. From 5 the counter
            // reaches 0 on the fifth tick, about four seconds in, and dispatches success unless
            // another path dispatched first.
            timer.schedule(timerTask, 0, 1000)

            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // The manifest must carry this meta-data entry, otherwise the !! throws.
            val mtpId = appInfo.metaData.getString("IDOSP_MTPCODE")
            AppConfig.appKey = mtpId!!
            // The same code names the third-party SDK's splash slot.
            adCodeId = mtpId

            val postData = JsonData.getResult(DeviceInfo.getDeviceId(), context)!!
            // The answer comes back to this controller's onSuccess or onError.
            PostClient.post(postData, AppConfig.baseUrl, context, this)
        } else {
            resultMsg = splashLoadFail
            cancelTimersAndDispatch(true)
            Log.e(AppConfig.product, context.getString(R.string.nonet))
        }
    }

    override fun onSuccess(response: BeanResponse) {
        // A response that arrives after the splash has ended shows nothing.
        if (dispatched) return
        this.response = response

        // Paths: mtpEnable false counts a show and succeeds. thirdSdk.use hands over to the SDK.
        // Otherwise an entry list is chosen by appKey.
        if (this.response != null) {
            val curDate = Date(System.currentTimeMillis())
            val params: MutableMap<String, String> = HashMap()
            params[""] = hourFormat.format(curDate)

            if (this.response!!.mtpEnable) {
                if (this.response!!.thirdSdk!!.use) {
                    thirdSdkShown = true
                    // For one specific package the event name gains a _test suffix and carries the
                    // hour stamp.
                    if (context.packageName.equals("com.zenvivel.weather")) {
                        MobclickAgent.onEvent(context, "flash_pullsucceedsdk_test", params)
                    } else {
                        MobclickAgent.onEvent(context, "flash_pullsucceedsdk")
                    }
                    if (API_BdAd.getInstance() != null) {
                        // Stops the countdown without dispatching, so dispatched stays false and a
                        // later cancelTimersAndDispatchNow can still deliver the outcome.
                        cancelTimersAndDispatch(false)
                        API_BdAd.getInstance().SplashAd(context, itemLayout,
                            AdListener(this), adCodeId, true)
                    } else {
                        resultMsg = splashLoadFail
                        cancelTimersAndDispatch(true)
                    }
                } else {
                    if (context.packageName.equals("com.zenvivel.weather")) {
                        MobclickAgent.onEvent(context, "flash_pullsucceed_test", params)
                    } else {
                        MobclickAgent.onEvent(context, "flash_pullsucceed")
                    }
                    // The scan does not stop at a match, so if several entries share appKey the
                    // last one wins.
                    for (i in 0 until this.response!!.mtpArray!!.size) {
                        if (AppConfig.appKey == this.response!!.mtpArray!![i].mtpId) {
                            mtpIndex = i
                        }
                    }

                    if (mtpIndex == -1) {
                        Log.e(AppConfig.product, "MTPID Can't find")
                        resultMsg = splashLoadFail
                        cancelTimersAndDispatch(true)
                        PrefsStore.setShowCount(context, PrefsStore.getShowCount(context) + 1)
                    } else {
                        // A stored index past the end, for example 4 when the list now has 3
                        // entries, restarts the walk at 0.
                        if (PrefsStore.getShowIndex(context) >= this.response!!.mtpArray!![mtpIndex].mtArray!!.size) {
                            showAdFrom(0)
                        } else {
                            showAdFrom(PrefsStore.getShowIndex(context))
                        }
                    }
                }
            } else {
                PrefsStore.setShowCount(context, PrefsStore.getShowCount(context) + 1)
                resultMsg = splashLoadSuccess
                cancelTimersAndDispatch(true)
            }
        } else {
            val params: MutableMap<String, String> = HashMap()
            params["error"] = " Response is NULL"
            if (context.packageName.equals("com.zenvivel.weather")) {
                MobclickAgent.onEvent(context, "flash_pullfailed_test", params)
            } else {
                MobclickAgent.onEvent(context, "flash_pullfailed", params)
            }
            Log.e(AppConfig.product, context.getString(R.string.responseerror))
            resultMsg = splashLoadFail
            cancelTimersAndDispatch(true)
        }
    }

    /**
     * There is no dispatched check here, but cancelTimersAndDispatch still lets only the first
     * result reach the callback.
     */
    override fun onError(msg: String) {
        val params: MutableMap<String, String> = HashMap()
        params["error"] = msg
        if (context.packageName.equals("com.zenvivel.weather")) {
            MobclickAgent.onEvent(context, "flash_pullfailed_test", params)
        } else {
            MobclickAgent.onEvent(context, "flash_pullfailed", params)
        }
        Log.e(AppConfig.product, msg)
        resultMsg = splashLoadFail
        cancelTimersAndDispatch(true)
    }

    /**
     * Entry point for CountdownTask when the counter hits zero. It always asks for dispatch.
     */
    internal fun cancelTimersAndDispatchNow() {
        cancelTimersAndDispatch(true)
    }

    /**
     * 停止定时器并分发结果回调
     */
    private fun cancelTimersAndDispatch(dispatch: Boolean) {
        // Timers are cancelled on every call, including ones that do not dispatch, so no tick can
        // fire after a result is settled or handed to the SDK.
        timer.cancel()
        timerTask.cancel()
        // The flag makes later calls after the first dispatch deliver nothing, whether they come
        // from the Timer thread or a network callback.
        if (dispatch && !dispatched) {
            dispatched = true
            dispatchAction()
        }
    }

    /**
     * Does nothing when callback is null. Unlike cancelTimersAndDispatch it does not consult
     * dispatched.
     */
    internal fun dispatchAction() {
        if (callback != null) {
            when (resultMsg) {
                splashLoadSuccess -> callback.onSuccess()
                splashLoadFail -> callback.onFailed()
                splashLoadSkip -> callback.onSkip()
                splashClick -> callback.onClick()
            }
        }
    }

    /**
     * 根据索引展示广告
     */
    private fun showAdFrom(index: Int) {
        // The scan runs forward from index to the end without wrapping. Type 2 entries are skipped
        // when their package is already installed. If none qualifies, or the list is empty,
        // success is dispatched and the count grows.
        var nextIndex = index
        // For example, with index 1 and types [1, 2, 2] where both type-2 packages are installed,
        // the loop ends and success is dispatched.
        while (nextIndex <= response?.mtpArray!![mtpIndex].mtArray?.size!! - 1) {
            // Entries of any type other than 2 are shown without checking installation.
            if (response!!.mtpArray!![mtpIndex].mtArray!![nextIndex].mtType != 2) {
                val detail = response!!.mtpArray!![mtpIndex].mtArray!![nextIndex].mtDetail
                loadImage(detail!!.mtImage!!,
                    nextIndex,
                    response!!.mtpArray!![mtpIndex].mtArray!![nextIndex].mtId!!
                )
                bindClickListener(nextIndex)
                advanceMtIndex(nextIndex)
                return
            } else {
                val detail = response!!.mtpArray!![mtpIndex].mtArray!![nextIndex].mtDetail
                if (!AppUtils.isAppInstalled(context, detail!!.mtPackageName)) {
                    loadImage(detail.mtImage!!,
                        nextIndex,
                        response!!.mtpArray!![mtpIndex].mtArray!![nextIndex].mtId!!
                    )
                    bindClickListener(nextIndex)
                    advanceMtIndex(nextIndex)
                    return
                }
            }
            nextIndex++
        }
        // Here the count grows after dispatching, so the callback runs before the stored count
        // changes.
        resultMsg = splashLoadSuccess
        cancelTimersAndDispatch(true)
        PrefsStore.setShowCount(context, PrefsStore.getShowCount(context) + 1)
    }

    private fun advanceMtIndex(index: Int) {
        // The next show index is stored with wrap-around: with 3 entries, shown index 2 stores 0
        // and shown index 0 stores 1.
        if (response!!.mtpArray!![mtpIndex].mtArray!!.size - 1 == index) {
            PrefsStore.setShowIndex(context, 0)
        } else {
            PrefsStore.setShowIndex(context, index + 1)
        }
    }

    private fun bindClickListener(index: Int) {
        // Replaces any earlier click listener on the ad image with one bound to the index just
        // shown.
        ggImage?.setOnClickListener(ItemClickListener(this, index))
    }

    private fun loadImage(url: String, index: Int, tipId: String) {
        val imageListener = ImageLoadListener(this, index, tipId)

        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than a screen's. ImageLoadListener receives the index and the entry's
        // mtId.
        val requestManager = Glide.with(context.applicationContext)
        requestManager.load(url)
            .listener(imageListener)
            .into(GlideDrawableImageViewTarget(ggImage))
    }

}
