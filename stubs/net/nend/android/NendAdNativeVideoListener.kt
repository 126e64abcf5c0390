// Stand-in for the nend SDK: what a native video reports.
package net.nend.android

interface NendAdNativeVideoListener {
    fun onClickInformation(nendAdNativeVideo: NendAdNativeVideo?)
    fun onClickAd(nendAdNativeVideo: NendAdNativeVideo?)
    fun onImpression(nendAdNativeVideo: NendAdNativeVideo?)
}
