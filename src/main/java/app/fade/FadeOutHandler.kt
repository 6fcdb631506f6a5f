/*
 * Declares a fade-out handler that is built from a callback taking an integer id.
 */
package app.fade

class FadeOutHandler(fadeOutListener: (Int) -> Unit)
