/*
 * Holds one error kind reported to listeners; getErrorType returns null until setErrorType has
 * been called.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdfurikunMovieError {
    enum class MovieErrorType {
        NO_AD,
        PLAYER_ITEM_PLAY_FAILURE
    }

    private var errorType: MovieErrorType? = null

    fun getErrorType(): MovieErrorType? = errorType

    fun setErrorType(errorType: MovieErrorType) {
        this.errorType = errorType
    }
}
