/*
 * Checks the nend worker end to end on Robolectric, recording every listener call as a string in
 * events so each test asserts the exact sequence. setUp clears the loader's static ad map, which
 * outlives a single test, and puts one ad up for spot 100. The worker helper fills options and a
 * recording listener before initWorker. Nothing loads or plays until the main looper is idled,
 * because the stub loader posts its results and the media view plays when attached.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAdWorker_6009Test {
    /**
     * LP's int value as text; only this exact string is expected to enable click reports.
     */
    private val lpValue = NendAdNativeVideo.VideoClickOption.LP.intValue().toString()
    private val events = ArrayList<String>()
    private var info: AdfurikunMovieNativeAdInfo? = null
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdfurikunSdk.getInstance().currentActivity = activity
        NendAdNativeVideoLoader.ads.clear()
        NendAdNativeVideoLoader.ads[100] = NendAdNativeVideo("title", "description", 1)
    }

    private fun worker(apiKey: String? = "key", spotId: String? = "100", clickAction: String? = lpValue) = NativeAdWorker_6009().apply {
        apiKey?.let { options.putString("api_key", it) }
        spotId?.let { options.putString("adspot_id", it) }
        clickAction?.let { options.putString("click_action", it) }
        listener = object : NativeAdWorker.WorkerListener {
            override fun onLoadSuccess(info: AdfurikunMovieNativeAdInfo) { this@NativeAdWorker_6009Test.info = info; events.add("success") }
            override fun onLoadFail(error: AdfurikunMovieError, adnetworkKey: String) { events.add("fail ${error.getErrorType()} $adnetworkKey") }
            override fun onStarted() { events.add("started") }
            override fun onFinished(isVideoFinished: Boolean) { events.add("finished $isVideoFinished") }
            override fun onClicked() { events.add("clicked") }
        }
        initWorker()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun load(worker: NativeAdWorker_6009) = worker.apply { preload(); idle() }

    /** Loads, attaches at 640 x 360 and adds the view to the activity, where it plays. */
    private fun show(worker: NativeAdWorker_6009): NendAdNativeMediaView {
        load(worker).attachView(640, 360)
        val view = worker.getView() as NendAdNativeMediaView
        activity.addContentView(view, view.layoutParams)
        idle()
        return view
    }

    @Test
    fun initWorkerBuildsLoaderOnlyWithBothKeys() {
        // Missing and blank api key, missing and empty spot id: none gets prepared, and neither
        // success nor failure is reported.
        for (worker in listOf(worker(apiKey = null), worker(apiKey = " "), worker(spotId = null), worker(spotId = ""))) {
            assertFalse(load(worker).isPrepared())
        }
        assertEquals(listOf<String>(), events)
    }

    @Test
    fun onlyLpClickActionReportsClick() {
        // Null, empty, FullScreen's value, a padded value and the enum name all fail to report a
        // click.
        for (clickAction in listOf(null, "", "0", " $lpValue", "LP")) {
            show(worker(clickAction = clickAction)).performClick()
        }
        assertFalse(events.contains("clicked"))
        show(worker()).performClick()
        assertEquals("clicked", events.last())
    }

    @Test
    fun isEnableFindsNendSdk() {
        val worker = worker()
        assertTrue(worker.isEnable())
        assertEquals("6009", worker.getAdnetworkKey())
        assertFalse(worker.isClassInfoAvailable("6009", "net.nend.android.Missing"))
    }

    @Test
    fun preloadReportsAdToCaller() {
        val worker = load(worker())
        assertTrue(worker.isPrepared())
        assertEquals(listOf("success"), events)
        assertSame(worker, info!!.worker)
        assertEquals(listOf("6009", "100", "title", "description"), info!!.run { listOf(adnetworkKey, spotId, title, description) })
    }

    @Test
    fun spotWithNoAdReportsNoAd() {
        // Spot 200 has no ad, so the stub fails with code 204, which the worker must report as
        // NO_AD under key 6009.
        assertFalse(load(worker(spotId = "200")).isPrepared())
        assertEquals(listOf("fail NO_AD 6009"), events)
    }

    @Test
    fun adWithoutVideoIsDropped() {
        NendAdNativeVideoLoader.ads[100] = NendAdNativeVideo("title", "description", 1, false)
        assertFalse(load(worker()).isPrepared())
        assertEquals(listOf<String>(), events)
    }

    @Test
    fun heldAdIgnoresPreloadAndLateResults() {
        val worker = worker()
        worker.preload()
        // The first preload already read the ad when loadAd ran, so this replacement must not
        // change the held title.
        NendAdNativeVideoLoader.ads[100] = NendAdNativeVideo("other", "other", 1)
        // A second preload while the first is pending must not start another load, or events would
        // hold two successes.
        worker.preload()
        NendAdNativeVideoLoader.ads.remove(100)
        // With spot 100 now empty, a further load would fail with NO_AD, so the lone success shows
        // that a held ad blocks preload.
        load(worker)
        assertEquals("title", worker.nativeVideo!!.titleText)
        assertEquals(listOf("success"), events)
    }

    @Test
    fun attachViewCentresBoxForOrientation() {
        val portrait = worker()
        portrait.attachView(640, 360)
        assertNull(portrait.getView())
        // Orientation 1 at 640x360 gives the 9:16 box: 360*9/16 = 202.5, truncated to 202.
        assertEquals(listOf(202, 360, Gravity.CENTER), box(show(portrait)))
        portrait.updateLayout(360, 640)
        // At 360x640, 360*16 equals 640*9, so width binds and the 9:16 box fills the whole area.
        assertEquals(listOf(360, 640, Gravity.CENTER), box(portrait.getView()!!))
        NendAdNativeVideoLoader.ads[100] = NendAdNativeVideo("title", "description", 2)
        val landscape = worker()
        assertEquals(listOf(640, 360, Gravity.CENTER), box(show(landscape)))
        landscape.updateLayout(360, 640)
        // A 16:9 box in 360x640: width binds, so height is 360*9/16, truncated to 202.
        assertEquals(listOf(360, 202, Gravity.CENTER), box(landscape.getView()!!))
    }

    private fun box(view: View) = (view.layoutParams as FrameLayout.LayoutParams).run { listOf(width, height, gravity) }

    @Test
    fun playbackReportsStartAndFinishOnce() {
        // Click action 0 makes the click open full screen instead of reporting a click; attaching
        // already raised start and completion.
        val view = show(worker(clickAction = "0"))
        view.performClick()
        // Stopping, restarting, completing again and closing full screen add nothing, so start and
        // finish stay reported once.
        view.listener!!.run { onStopPlay(view); onStartPlay(view); onCompletePlay(view); onCloseFullScreen(view) }
        assertEquals(listOf("success", "started", "finished true"), events)
    }

    @Test
    fun playerErrorReportsPlayFailure() {
        show(worker()).listener!!.onError(1, "error")
        assertEquals("fail PLAYER_ITEM_PLAY_FAILURE 6009", events.last())
    }

    @Test
    fun destroySilencesWorker() {
        val worker = worker()
        val view = show(worker)
        val pending = worker()
        // Left pending: its posted load result runs during the idle in load(worker) below, after
        // it has been destroyed.
        pending.preload()
        worker.destroy()
        pending.destroy()
        // Drops the events from showing, so only what follows destroy is checked.
        events.clear()
        assertFalse(worker.isPrepared())
        assertNull(worker.getView())
        view.performClick()
        view.listener!!.onError(1, "error")
        load(worker)
        assertEquals(listOf<String>(), events)
    }
}
