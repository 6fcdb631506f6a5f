/*
 * Describes one campaign with its strategy, pack priority and name, reach, targeted channel, movie
 * and series categories, and placements.
 */
package com.miroro.FastTvLitePlus.newversion.model

data class Campaign(
  val campaignId: Int,
  val campaignName: String,
  val campaignStrategy: String,
    val packPriority: Int,
    val packName: String,
  val campaignReach: Int,
  val channelCategories: List<String>,
  val movieCategories: List<String>,
  val seriesPackages: List<String>,
  val placements: List<Placement>
)
