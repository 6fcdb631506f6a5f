/*
 * Room table placementReach holding a local reach count per placement id, with generated row ids.
 */
package com.miroro.FastTvLitePlus.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "placementReach")
data class PlacementReach(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    var placementId: String,
    val placementLocalReach: Int = 0
)
