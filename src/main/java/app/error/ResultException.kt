package app.error

/**
 * Base type for errors carried by a failed result.
 */
abstract class ResultException : Throwable()
