/*
 * Forwards a click's integer id to the callback given at construction.
 */
package app.fade

class ClickHandler(private val clickListener: (Int) -> Unit) {
    fun notifyClick(id: Int) {
        clickListener(id)
    }
}
