/*
 * Sets the contract for ad-network workers and the listener they report to. A caller fills options
 * and listener, then drives a subclass through initWorker, preload, attachView and updateLayout.
 * The subclass reports results through the ad* helpers, which forward only while a listener is
 * set. destroy clears the listener, so every later report is dropped silently, and an override
 * that skips super keeps reporting.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

/**
 * 動画ネイティブ広告の各アドネットワーク用Workerの基底クラス
 */
internal abstract class NativeAdWorker {
    /** Workerの各イベントをSDKの呼び出し元へ通知するリスナー */
    interface WorkerListener {
        fun onLoadSuccess(info: AdfurikunMovieNativeAdInfo)
        fun onLoadFail(error: AdfurikunMovieError, adnetworkKey: String)
        fun onStarted()
        fun onFinished(isVideoFinished: Boolean)
        fun onClicked()
    }

    val options     : Bundle            = Bundle()
    var listener    : WorkerListener?   = null
    var adPlayComplete                  = false

    abstract fun initWorker()
    abstract fun getAdnetworkKey(): String
    abstract fun isEnable(): Boolean
    abstract fun preload()
    abstract fun isPrepared(): Boolean
    abstract fun attachView(movieNativeAdWidth: Int, movieNativeAdHeight: Int)
    abstract fun updateLayout(movieNativeAdWidth: Int, movieNativeAdHeight: Int)
    abstract fun getView(): View?

    open fun destroy() {
        listener = null
    }

    fun isClassInfoAvailable(adnetworkKey: String, className: String): Boolean {
        return try {
            // A class missing from the classpath gives false and a debug log instead of a
            // ClassNotFoundException.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            LogUtil.debug("adfurikun", "$adnetworkKey: $className is not found")
            false
        }
    }

    fun adSuccess(info: AdfurikunMovieNativeAdInfo) {
        listener?.onLoadSuccess(info)
    }

    fun adFailedToLoad(error: AdfurikunMovieError, adnetworkKey: String) {
        listener?.onLoadFail(error, adnetworkKey)
    }

    fun adStarted() {
        listener?.onStarted()
    }

    fun adFinished(isVideoFinished: Boolean) {
        listener?.onFinished(isVideoFinished)
    }

    fun adClicked() {
        listener?.onClicked()
    }
}
