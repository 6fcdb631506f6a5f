/*
 * Wraps a callback so location states can be pushed to one listener.
 */
package app.location.service

import app.location.util.LocationState

class StateListener(private val listener: (LocationState) -> Unit) {
    fun dispatchState(state: LocationState) = listener(state)
}
