/*
 * A single shared instance holds the activity for ads; reading currentActivity before assignment
 * throws, since it is lateinit.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity

class AdfurikunSdk private constructor() {
    /** 広告を表示するActivity(アプリが設定する) */
    lateinit var currentActivity: Activity

    companion object {
        private val instance = AdfurikunSdk()

        fun getInstance(): AdfurikunSdk = instance
    }
}
