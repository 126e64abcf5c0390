// Stand-in for the nend SDK: the view that plays a native video. Once attached to a window it
// plays the whole video at once; a click goes to the ad (LP) or opens full screen.
package net.nend.android

import android.content.Context
import android.widget.FrameLayout

class NendAdNativeMediaView(context: Context) : FrameLayout(context) {
    private var video: NendAdNativeVideo? = null

    /** The player's listener, kept where the host side can raise its events. */
    var listener: NendAdNativeMediaViewListener? = null

    init {
        setOnClickListener {
            val video = video?.takeIf { it.active } ?: return@setOnClickListener
            if (video.clickOption == NendAdNativeVideo.VideoClickOption.LP) {
                video.listener?.onClickAd(video)
            } else {
                listener?.onOpenFullScreen(this)
            }
        }
    }

    fun setMedia(video: NendAdNativeVideo?) {
        this.video = video
    }

    fun setMediaViewListener(listener: NendAdNativeMediaViewListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val video = video?.takeIf { it.active } ?: return
        video.listener?.onImpression(video)
        // Unlike the nend SDK, where these follow real playback, start and completion fire back to
        // back on attach.
        listener?.onStartPlay(this)
        listener?.onCompletePlay(this)
    }
}
