/*
 * Describes one local ad placement; localReach is its only mutable field and starts at 0 unless a
 * value is given.
 */
package com.miroro.FastTvLitePlus.newversion.model

// For local ads
data class Placement(
    val id: Int,
    val name: String,
    val campaignPlacementId: Int,
    val visualType: String,
    val logo: String,
    val link: String,
    val title: String,
    val description: String,
    var localReach: Int = 0
){
    companion object{
        /**
         * Keeps input order and duplicate logos.
         */
        fun toLogoList(placements: List<Placement>): List<String> {
            return placements.map { it.logo }
        }
    }
}
