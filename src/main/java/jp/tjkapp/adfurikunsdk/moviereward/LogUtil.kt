/*
 * Forwards debug messages to android.util.Log.d under the caller's tag.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.util.Log

object LogUtil {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
