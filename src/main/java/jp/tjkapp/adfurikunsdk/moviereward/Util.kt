/*
 * Fits the largest box of a given aspect ratio inside an area, for 9:16 and 16:9 ad views.
 */
package jp.tjkapp.adfurikunsdk.moviereward

object Util {
    /** width x heightに収まる最大の9:16のサイズ [width, height] */
    fun convertNativeAdSize9_16(width: Int, height: Int): IntArray = fitAspect(width, height, 9, 16)

    /** width x heightに収まる最大の16:9のサイズ [width, height] */
    fun convertNativeAdSize16_9(width: Int, height: Int): IntArray = fitAspect(width, height, 16, 9)

    private fun fitAspect(width: Int, height: Int, aspectWidth: Int, aspectHeight: Int): IntArray {
        // For 640x360 at 9:16, 640*16 exceeds 360*9, so height binds and width is 360*9/16,
        // truncated to 202.
        return if (width * aspectHeight <= height * aspectWidth) {
            intArrayOf(width, width * aspectHeight / aspectWidth)
        } else {
            intArrayOf(height * aspectWidth / aspectHeight, height)
        }
    }
}
