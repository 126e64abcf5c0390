// Stand-in for the nend SDK: loads a native video from the stand-in's ad server, the ads that the
// host side has put up in `ads`, one per spot id. Results arrive later on the main thread.
package net.nend.android

import android.content.Context
import android.os.Handler

class NendAdNativeVideoLoader(
        context: Context,
        private val spotId: Int,
        apiKey: String,
        private val clickOption: NendAdNativeVideo.VideoClickOption?
) {
    interface Callback {
        fun onSuccess(nendAdNativeVideo: NendAdNativeVideo)
        fun onFailure(errorCode: Int)
    }

    companion object {
        const val ERROR_NO_AD = 204

        /** The stand-in's ad server: the ad put up for each spot id. */
        val ads = HashMap<Int, NendAdNativeVideo>()
    }

    private val handler = Handler(context.mainLooper)
    private var released = false

    fun loadAd(callback: Callback) {
        // Unlike the nend SDK, which requests the ad over the network, this reads the static map
        // when loadAd is called.
        val ad = ads[spotId]
        handler.post {
            if (released) {
                return@post
            }
            if (ad == null) {
                callback.onFailure(ERROR_NO_AD)
            } else {
                callback.onSuccess(NendAdNativeVideo(ad.titleText, ad.descriptionText, ad.videoOrientation, ad.hasVideo(), clickOption))
            }
        }
    }

    fun releaseLoader() {
        released = true
    }
}
