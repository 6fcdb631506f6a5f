/*
 * Describes one placement event with the user's demographics and location; @Keep stops code
 * shrinking from renaming it, and count is its only mutable field.
 */
package com.miroro.FastTvLitePlus.newversion.model

import androidx.annotation.Keep

@Keep
data class SaveEvent (

   val campPlacementId: Int,
  val strategy: String,
  var count: Int,
  val userId: String,
  val country: String,
  val city: String,
  val gender: String,
  val age: String,
  val latitude: String,
  val longitude:String
) {
    companion object
}
