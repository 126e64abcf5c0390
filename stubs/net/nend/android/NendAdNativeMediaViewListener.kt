// Stand-in for the nend SDK: what the media view's player reports.
package net.nend.android

interface NendAdNativeMediaViewListener {
    fun onStartPlay(nendAdNativeMediaView: NendAdNativeMediaView)
    fun onStopPlay(nendAdNativeMediaView: NendAdNativeMediaView)
    fun onCompletePlay(nendAdNativeMediaView: NendAdNativeMediaView)
    fun onOpenFullScreen(nendAdNativeMediaView: NendAdNativeMediaView)
    fun onCloseFullScreen(nendAdNativeMediaView: NendAdNativeMediaView)
    fun onError(errorCode: Int, errorMessage: String)
}
