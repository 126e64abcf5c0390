package jp.tjkapp.adfurikunsdk.moviereward

/** 読み込まれた動画ネイティブ広告の情報 */
class AdfurikunMovieNativeAdInfo internal constructor(
        internal val worker: NativeAdWorker,
        val adnetworkKey: String,
        val spotId: String?,
        val title: String,
        val description: String
)
