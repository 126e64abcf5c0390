// Stand-in for the nend SDK, which no registry reached here serves: a native video ad as the
// stand-in's ad server hands it out.
package net.nend.android

class NendAdNativeVideo(
        val titleText: String,
        val descriptionText: String,
        val videoOrientation: Int,
        private val video: Boolean = true,
        internal val clickOption: VideoClickOption? = null
) {
    enum class VideoClickOption(private val value: Int) {
        FullScreen(0),
        LP(1);

        fun intValue(): Int = value
    }

    internal var listener: NendAdNativeVideoListener? = null
    internal var active = true

    fun hasVideo(): Boolean = video

    fun setListener(listener: NendAdNativeVideoListener) {
        this.listener = listener
    }

    /** A deactivated video reports no more events. */
    fun deactivate() {
        active = false
        listener = null
    }
}
