package app.error

import timber.log.Timber

/** Where the SDK's caught errors go: the app's log. */
object ErrorReporter {
    fun report(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun log(message: String) {
        Timber.d(message)
    }
}
