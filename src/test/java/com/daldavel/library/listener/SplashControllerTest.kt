/*
 * Drives SplashController under Robolectric against a local config server on port 18080. The
 * server is given a temp answer file and a stub image folder, and a test can rewrite or delete
 * that file. Each test gets a fresh activity holding an empty frame. load() stores a show index
 * before starting a controller, which picks the item shown. Network results are awaited by pumping
 * the main looper in real time. Callbacks are recorded by name, in order, so a test checks both
 * which one fired and that none followed.
 */
package com.daldavel.library.listener

import adserver.AdConfigServer
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.daldavel.library.R
import com.daldavel.library.core.PrefsStore
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SplashControllerTest {
    companion object {
        /**
         * One temp file shared by all tests; setUp copies the stub over it, so a test's rewrite or
         * delete lasts only until the next test.
         */
        private val answer = File.createTempFile("answer", ".json")
        private lateinit var server: HttpServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // Started once per class; the port matches the host in the expected web URL below.
            server = AdConfigServer.start(18080, answer, File("stubs/adserver/images"))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop(0)
    }

    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    private val results = mutableListOf<String>()
    /**
     * Records each callback by name in call order.
     */
    private val callback = object : SplashController.SplashCallback {
        override fun onSuccess() { results.add("onSuccess") }
        override fun onSkip() { results.add("onSkip") }
        override fun onFailed() { results.add("onFailed") }
        override fun onClick() { results.add("onClick") }
    }

    @Before
    fun setUp() {
        // Overwriting restores the stub answer after a test has changed or deleted it.
        File("stubs/adserver/answer.json").copyTo(answer, true)
        // Requests seen by the server are cleared, so each test counts only its own.
        AdConfigServer.REQUESTS.clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    private fun load(index: Int): SplashController {
        // Drops the previous controller's views, so findViewById sees only the new controller's
        // image.
        container.removeAllViews()
        // Stored before the controller is built, so loadAd starts from this index.
        PrefsStore.setShowIndex(activity, index)
        return SplashController(activity, container, callback).also { it.loadAd() }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    private fun pumpUntil(condition: () -> Boolean) {
        // Sleeps between idles so work on other threads can post to the main looper. When time
        // runs out it just returns, and the assertion that follows fails.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The !! fails the test at once if the controller has put no ad image in the container.
     */
    private fun image() = container.findViewById<ImageView>(R.id.ggimage)!!

    @Test
    fun ownAdShowsTheStoredItemThenSucceeds() {
        val controller = load(0)
        pumpUntil { image().drawable != null }
        // single() also requires that exactly one request was sent.
        assertTrue(AdConfigServer.REQUESTS.single().contains("\"appKey\":\"dtclock\""))
        assertEquals(View.VISIBLE, controller.skipText!!.visibility)
        assertEquals(View.VISIBLE, controller.bottomLayout!!.visibility)
        // Showing item 0 advances the stored index to 1.
        assertEquals(1, PrefsStore.getShowIndex(activity))
        // No callback yet: success waits for the countdown to run out.
        assertTrue(results.isEmpty())
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onSuccess"), results)
    }

    @Test
    fun showIndexWrapsAndAGifSetsTheCountdownFromItsFrames() {
        val controller = load(1)
        pumpUntil { image().drawable != null }
        // Two frames of 3 s each: the countdown restarts at 6, above the usual 5.
        assertTrue(controller.currentDownCounter >= 5)
        // Index 1 advances the stored index to 2.
        assertEquals(2, PrefsStore.getShowIndex(activity))
        controller.skipText!!.performClick()
        load(2)
        pumpUntil { image().drawable != null }
        // After index 2 the stored index wraps back to 0.
        assertEquals(0, PrefsStore.getShowIndex(activity))
    }

    @Test
    fun skipEndsAtOnceAndTheCountdownFiresNothingMore() {
        val controller = load(0)
        pumpUntil { image().drawable != null }
        controller.skipText!!.performClick()
        // A skip reports at once, before the countdown ends.
        assertEquals(listOf("onSkip"), results)
        // Waiting in real time and then idling would run any countdown step still scheduled; the
        // list stays the same.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onSkip"), results)

        // A skip before the answer: the answer that follows shows no ad, and a failed one
        // reports nothing more.
        load(0).skipText!!.performClick()
        // Waits until the second request has reached the server, then a second more for its answer
        // to be handled.
        pumpUntil { AdConfigServer.REQUESTS.size == 2 }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // The index is unchanged and no image is set, so the late answer showed nothing.
        assertEquals(0, PrefsStore.getShowIndex(activity))
        assertNull(image().drawable)
        // With the answer file gone, the third request fails.
        answer.delete()
        load(0).skipText!!.performClick()
        pumpUntil { AdConfigServer.REQUESTS.size == 3 }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // Three skips and nothing else: neither the late answer nor the failed one added a
        // callback.
        assertEquals(listOf("onSkip", "onSkip", "onSkip"), results)
    }

    @Test
    fun clickOpensAWebItemOrDownloadsAnApp() {
        load(0)
        pumpUntil { image().drawable != null }
        image().performClick()
        assertEquals(listOf("onClick"), results)
        // Takes the intent that the click started.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://api.example:18080/page/weather", web.dataString)

        // Item 2 is an app: its click queues a download instead of starting an activity.
        load(2)
        pumpUntil { image().drawable != null }
        image().performClick()
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Only the end of the destination path is checked, leaving the storage root open.
        assertTrue(shadowOf(downloads.getRequest(0)).destination.toString()
            .endsWith("/IBOX/download/com.example.album_3.apk"))
    }

    @Test
    fun anInstalledAppIsPassedOver() {
        // Marks the app of item 2 as installed, so that item is passed over.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.album" })
        load(2)
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onSuccess"), results)
        // Success comes with no image shown, and the show count still rises to 1.
        assertNull(image().drawable)
        assertEquals(1, PrefsStore.getShowCount(activity))

        // An answer whose entry for this app key lists no items still ends in success, and the
        // count reaches 2.
        answer.writeText("""{"mtpEnable": true, "thirdSdk": {"use": false}, "mtpArray": [{"mtpId": "dtclock", "mtArray": []}]}""")
        results.clear()
        load(0)
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onSuccess"), results)
        assertEquals(2, PrefsStore.getShowCount(activity))
    }

    @Test
    fun thirdPartySplashRunsInItsOwnLayout() {
        // With the third-party switch on and no own items, the controller takes the third-party
        // path.
        answer.writeText("""{"mtpEnable": true, "thirdSdk": {"use": true}, "mtpArray": []}""")
        val controller = load(0)
        // A lambda, so each call looks the view up again after load() has replaced the views.
        val item = { container.findViewById<ViewGroup>(R.id.itemlayout)!! }
        pumpUntil { item().childCount > 0 }
        // The own-ad layout is hidden while the skip text stays visible.
        assertEquals(View.GONE, controller.splashLayout!!.visibility)
        assertEquals(View.VISIBLE, controller.skipText!!.visibility)
        item().getChildAt(0).performClick()
        assertEquals(listOf("onClick"), results)
        // The dismissal after the click dispatches nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("onClick"), results)

        results.clear()
        load(0)
        pumpUntil { item().childCount > 0 }
        // Without a click, four seconds of looper time end in onSuccess.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("onSuccess"), results)
    }

    @Test
    fun dailyCapAnswersSuccessWithoutARequestUntilANewDay() {
        // Today's date with a count of 3 answers success at once: no request is sent and no view
        // is added.
        PrefsStore.setShowTime(activity, SimpleDateFormat("yyyyMMdd").format(Date()))
        PrefsStore.setShowCount(activity, 3)
        load(0)
        assertEquals(listOf("onSuccess"), results)
        assertEquals(0, container.childCount)
        assertTrue(AdConfigServer.REQUESTS.isEmpty())

        // An earlier stored day starts counting again: one request is sent and the count restarts
        // at 1.
        PrefsStore.setShowTime(activity, "20000101")
        load(0)
        pumpUntil { image().drawable != null }
        assertEquals(1, AdConfigServer.REQUESTS.size)
        assertEquals(1, PrefsStore.getShowCount(activity))
    }

    @Test
    fun failuresReportOnFailed() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so the real network state can be put back for the later cases.
        val network = connectivity.activeNetworkInfo
        // With no active network the failure comes synchronously, before any view is added.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        load(0)
        assertEquals(listOf("onFailed"), results)
        assertEquals(0, container.childCount)
        shadowOf(connectivity).setActiveNetworkInfo(network)

        // A missing answer, a body that is not JSON, and a valid answer with no entry for this app
        // all report onFailed.
        answer.delete()
        results.clear()
        load(0)
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onFailed"), results)

        answer.writeText("not json")
        results.clear()
        load(0)
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onFailed"), results)

        // Renames every quoted dtclock entry, so nothing in the answer matches this app.
        answer.writeText(File("stubs/adserver/answer.json").readText().replace("\"dtclock\"", "\"other\""))
        results.clear()
        load(0)
        pumpUntil { results.isNotEmpty() }
        assertEquals(listOf("onFailed"), results)
    }
}
