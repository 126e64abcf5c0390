/*
 * Wraps the nend native video SDK in the NativeAdWorker contract so that one video ad can be
 * loaded, shown in a media view, and reported to the SDK. initWorker reads the api key, spot id
 * and click action from options and builds the loader. preload asks that loader for an ad through
 * a cached callback, and a successful result is stored in nativeVideo. That field makes isPrepared
 * true and blocks any further loads. attachView then builds the media view, sizes it for the
 * video's orientation and wires the playback listeners, which pass start, finish, click and error
 * events to the base class; destroy releases the loader and the video.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeMediaViewListener
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoListener
import net.nend.android.NendAdNativeVideoLoader

internal class NativeAdWorker_6009: NativeAdWorker() {
    private var apiKey          : String? = null
    var spotId                  : String? = null

    /**
     * Stays null when initWorker finds a blank key or spot id or has not run yet, and destroy sets
     * it back to null; while it is null, preload does nothing.
     */
    private var videoLoader     : NendAdNativeVideoLoader?          = null
    /**
     * Holds the first loaded ad that has a video. Preload, isPrepared, attachView, updateLayout
     * and the loader callbacks all check this field.
     */
    var nativeVideo             : NendAdNativeVideo?                = null
    private var mediaView       : NendAdNativeMediaView?            = null

    private var loaderCallback      : NendAdNativeVideoLoader.Callback?     = null
    private var videoListener       : NendAdNativeVideoListener?            = null
    private var mediaViewListener   : NendAdNativeMediaViewListener?        = null

    private var clickOption     : NendAdNativeVideo.VideoClickOption? = null

    /**
     * Set only in initWorker, so calling attachView before initWorker throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    override fun initWorker() {
        LogUtil.debug("adfurikun", "MovieNativeAd_6009: nend init")

        activity = AdfurikunSdk.getInstance().currentActivity

        apiKey = options.getString("api_key")
        spotId  = options.getString("adspot_id")

        // クリック時の遷移先を設定
        val clickActionStr = options.getString("click_action")
        // FullScreen is the default. LP is chosen only when the option text exactly equals LP's
        // intValue written as a decimal string, so a value padded with spaces still falls back to
        // FullScreen.
        clickOption = NendAdNativeVideo.VideoClickOption.FullScreen
        if (!clickActionStr.isNullOrBlank() && NendAdNativeVideo.VideoClickOption.LP.intValue().toString() == clickActionStr) {
            clickOption = NendAdNativeVideo.VideoClickOption.LP
        }

        // Returning here leaves videoLoader null, so later preload calls do nothing and isPrepared
        // stays false.
        if (apiKey.isNullOrBlank() || spotId.isNullOrBlank()) {

            LogUtil.debug("adfurikun", "MovieNativeAd_6009 : init is failed. ApiKey : $apiKey SpotId : $spotId")
            return
        }
        // spotId must be a decimal integer string, because toInt throws on anything else.
        videoLoader = NendAdNativeVideoLoader(activity, spotId!!.toInt(), apiKey!!, clickOption)
    }

    override fun getAdnetworkKey(): String {
        return "6009"
    }

    override fun isEnable(): Boolean {
        return isClassInfoAvailable(getAdnetworkKey(), "net.nend.android.NendAdVideo")
    }

    override fun preload() {
        // Once a video is held, further preload calls start no new request. A second request sent
        // while one is still pending is harmless, because onSuccess keeps only the first ad.
        if (nativeVideo == null) {
            videoLoader?.loadAd(getLoaderCallback())
        }
    }

    override fun isPrepared(): Boolean {
        return nativeVideo != null
    }

    override fun attachView(movieNativeAdWidth: Int, movieNativeAdHeight: Int) {
        // Before an ad is loaded this does nothing, so mediaView stays null and getView returns
        // null.
        if (nativeVideo != null) {
            // 広告のリスナーを登録
            nativeVideo!!.setListener(getVideoListener())

            // nendNativeVideoを登録したMediaViewのインスタンスを生成
            mediaView = NendAdNativeMediaView(activity)

            // MediaViewのサイズを設定
            val mediaViewSize = calculateAdSize(movieNativeAdWidth, movieNativeAdHeight, nativeVideo!!.videoOrientation)
            // Index 0 of the calculated size is the width and index 1 is the height. The view is
            // centred in its FrameLayout parent.
            mediaView?.layoutParams = FrameLayout.LayoutParams(mediaViewSize[0], mediaViewSize[1], android.view.Gravity.CENTER)

            // MediaViewにnendNativeVideoのインスタンスを登録
            mediaView?.setMedia(nativeVideo)
            // Media is set before the listener, and both go onto the view just built, so each
            // attachView call replaces the earlier view.
            mediaView?.setMediaViewListener(getMediaViewListener())
        }
    }

    override fun updateLayout(movieNativeAdWidth: Int, movieNativeAdHeight: Int) {
        // Changes only the layout params of the view made by attachView; if attachView never ran,
        // mediaView is null and the assignment is skipped.
        if (nativeVideo != null) {
            val mediaViewSize = calculateAdSize(movieNativeAdWidth, movieNativeAdHeight, nativeVideo!!.videoOrientation)
            mediaView?.layoutParams = FrameLayout.LayoutParams(mediaViewSize[0], mediaViewSize[1], android.view.Gravity.CENTER)
        }
    }

    override fun getView(): View? {
        return mediaView
    }

    /**
     * 動画ムービー（ネイティブ広告）用な各種リスナー定義
     */
    /** 動画取得完了、エラーコールバック  */
    private fun getLoaderCallback(): NendAdNativeVideoLoader.Callback {
        // The callback is created lazily and reused for every load, so all loads share the same
        // nativeVideo checks.
        if(null == loaderCallback) {
            loaderCallback = object : NendAdNativeVideoLoader.Callback {
                // Nendから取得した動画が返却されたときのコールバック
                override fun onSuccess(nendNativeVideo: NendAdNativeVideo) {
                    // The first delivered ad wins, and any later success is dropped.
                    if (nativeVideo != null) {
                        return
                    }
                    // A result without a video is ignored without calling either adSuccess or
                    // adFailedToLoad, so the base class gets no report for that load.
                    if (nendNativeVideo.hasVideo()) {
                        LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoLoader.Callback.onSuccess")
                        nativeVideo = nendNativeVideo

                        nativeVideo?.let {
                            adSuccess(
                                AdfurikunMovieNativeAdInfo(
                                    this@NativeAdWorker_6009, getAdnetworkKey(), spotId,
                                    it.titleText, it.descriptionText
                                )
                            )
                        }
                    }
                }

                override fun onFailure(errorCode: Int) {
                    // Once an ad is held, a late failure is not reported, so a ready ad is never
                    // also marked as failed.
                    if (nativeVideo != null) {
                        return
                    }
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoLoader.Callback.onFailure errorCode: $errorCode")
                    val error: AdfurikunMovieError = AdfurikunMovieError()
                    error.setErrorType(AdfurikunMovieError.MovieErrorType.NO_AD)
                    adFailedToLoad(error, getAdnetworkKey())
                }
            }
        }
        return loaderCallback!!
    }

    /** 動画リスナー(動画クリック)  */
    private fun getVideoListener(): NendAdNativeVideoListener {
        if(null == videoListener) {
            videoListener = object : NendAdNativeVideoListener {
                override fun onClickInformation(nendAdNativeVideo: NendAdNativeVideo?) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoListener.onClickInformation")
                }

                override fun onClickAd(nendAdNativeVideo: NendAdNativeVideo?) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoListener.onClickAd")
                    // Only an ad click is passed to the base class; information clicks and
                    // impressions are only logged.
                    adClicked()
                }

                override fun onImpression(nendAdNativeVideo: NendAdNativeVideo?) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoListener.onImpression")
                }
            }
        }
        return videoListener!!
    }

    /** 動画管理リスナー(動画再生状況) */
    private fun getMediaViewListener(): NendAdNativeMediaViewListener {
        if(null == mediaViewListener) {
            mediaViewListener = object : NendAdNativeMediaViewListener {
                // 再生開始検知
                override fun onStartPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    // adPlayComplete comes from the base class. After one full play, a replay's
                    // start event is not reported again.
                    if (adPlayComplete) {
                        return
                    }

                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onStartPlay")
                    adStarted()
                }

                // 再生停止検知
                override fun onStopPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onStopPlay")
                }

                // 再生完了検知
                override fun onCompletePlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    if (adPlayComplete) {
                        return
                    }

                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onCompletePlay")
                    // adFinished runs before the flag is set, and the flag then stops duplicate
                    // completion events from reporting a second finish.
                    adFinished(true)
                    adPlayComplete = true
                }

                // フルスクリーンモードに移行時に呼ばれる
                override fun onOpenFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onOpenFullScreen")
                }

                // フルスクリーンモードから戻った時に呼ばれる
                override fun onCloseFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onCloseFullScreen")
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onError errorCode: $errorCode, errorMessage: $errorMessage")
                    val error: AdfurikunMovieError = AdfurikunMovieError()
                    error.setErrorType(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
                    // Playback errors are reported through the load-failure path, marked
                    // PLAYER_ITEM_PLAY_FAILURE rather than NO_AD.
                    adFailedToLoad(error, getAdnetworkKey())
                }
            }
        }
        return mediaViewListener!!
    }

    /**
     * Orientation 1 maps to the 9:16 conversion, and every other value, including unknown ones,
     * maps to 16:9.
     */
    private fun calculateAdSize(movieNativeAdWidth: Int, movieNativeAdHeight: Int, adVideoOrientation: Int): IntArray {
        // 1: 縦向き動画
        return if (1 == adVideoOrientation) {
            Util.convertNativeAdSize9_16(movieNativeAdWidth, movieNativeAdHeight)
        } else {
            Util.convertNativeAdSize16_9(movieNativeAdWidth, movieNativeAdHeight)
        }
    }

    /**
     * The base cleanup runs first. The video is then deactivated and the loader released before
     * their references are cleared, and the cached listeners are kept for reuse.
     */
    override fun destroy() {
        super.destroy()

        nativeVideo?.deactivate()
        videoLoader?.releaseLoader()

        nativeVideo = null
        // With the loader cleared, preload stays a no-op until initWorker builds a new one, and
        // isPrepared returns false.
        videoLoader = null

        mediaView = null
    }
}
