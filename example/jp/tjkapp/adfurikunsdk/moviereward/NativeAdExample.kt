/*
 * Runs one worker through its whole life in a single Robolectric test and prints each result. It
 * points the SDK at a fresh activity, puts one ad up for spot 485500 in the loader's static map,
 * and fills the worker's options and listener. It then loads, attaches, clicks, resizes and
 * destroys the worker. Load results and layout arrive as posted main-thread work, so each such
 * step is followed by idling the main looper before its outcome is printed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Looper
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The SDK's caller's part, on Robolectric: loads, shows, plays and clicks one nend ad through the
 * worker, and prints what comes back.
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdExample {
    @Test
    fun run() {
        // Routes android.util.Log output, including LogUtil's debug lines, to standard output
        // beside the println lines.
        ShadowLog.stream = System.out
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdfurikunSdk.getInstance().currentActivity = activity
        // The map key must equal the adspot_id set below, or the load reports NO_AD.
        NendAdNativeVideoLoader.ads[485500] = NendAdNativeVideo("Sample title", "Sample description", 0)

        val worker = NativeAdWorker_6009()
        worker.options.putString("api_key", "sample-api-key")
        worker.options.putString("adspot_id", "485500")
        // Only this exact integer string makes a click reach onClicked; the test class checks
        // other spellings.
        worker.options.putString("click_action", NendAdNativeVideo.VideoClickOption.LP.intValue().toString())
        worker.listener = object : NativeAdWorker.WorkerListener {
            override fun onLoadSuccess(info: AdfurikunMovieNativeAdInfo) =
                    println("loaded: ${info.adnetworkKey} ${info.spotId} \"${info.title}\" \"${info.description}\"")
            override fun onLoadFail(error: AdfurikunMovieError, adnetworkKey: String) =
                    println("failed: ${error.getErrorType()} $adnetworkKey")
            override fun onStarted() = println("started")
            override fun onFinished(isVideoFinished: Boolean) = println("finished: $isVideoFinished")
            override fun onClicked() = println("clicked")
        }

        println("isEnable: ${worker.isEnable()}")
        worker.initWorker()
        worker.preload()
        shadowOf(Looper.getMainLooper()).idle()
        println("isPrepared: ${worker.isPrepared()}")
        worker.attachView(640, 360)
        // getView stays null until a load has succeeded, hence the non-null assertion after the
        // idle above.
        val view = worker.getView()!!
        activity.addContentView(view, view.layoutParams)
        shadowOf(Looper.getMainLooper()).idle()
        println("view after attachView: ${view.width} x ${view.height}")
        view.performClick()
        worker.updateLayout(360, 640)
        shadowOf(Looper.getMainLooper()).idle()
        println("view after updateLayout: ${view.width} x ${view.height}")
        worker.destroy()
        println("destroyed; isPrepared: ${worker.isPrepared()}")
    }
}
