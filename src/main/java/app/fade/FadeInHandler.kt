/*
 * Forwards a fade-in's integer id to the callback given at construction.
 */
package app.fade

class FadeInHandler(private val fadeInListener: (Int) -> Unit) {
    fun notifyFadeIn(id: Int) {
        fadeInListener(id)
    }
}
