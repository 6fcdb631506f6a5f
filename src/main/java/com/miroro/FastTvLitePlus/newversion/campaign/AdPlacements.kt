/*
 * Selects ad placements from campaign lists by category, ad type and ordering, and keeps a
 * per-placement local reach count in the database. storeAds inserts one reach row per placement,
 * and sendSaveEvents posts recorded events and passes their counts to the dao. refreshReach copies
 * the stored reach onto the placements held in Cache.campaigns. The selection functions then order
 * placements by that localReach value.
 */
@file:JvmName("AdPlacements")

package com.miroro.FastTvLitePlus.newversion.campaign

import com.google.gson.Gson
import com.miroro.FastTvLitePlus.MytvApp
import com.miroro.FastTvLitePlus.cache.Cache
import com.miroro.FastTvLitePlus.config.RemoteConfigKey
import com.miroro.FastTvLitePlus.database.AppDatabase
import com.miroro.FastTvLitePlus.database.PlacementReach
import com.miroro.FastTvLitePlus.database.PlacementReachDao
import com.miroro.FastTvLitePlus.dialog.ChannelSelectListener
import com.miroro.FastTvLitePlus.dialog.NamedPositionListener
import com.miroro.FastTvLitePlus.network.ApiRequestTask
import com.miroro.FastTvLitePlus.newversion.model.Campaign
import com.miroro.FastTvLitePlus.newversion.model.Placement
import com.miroro.FastTvLitePlus.newversion.model.SaveEvent
import com.miroro.FastTvLitePlus.newversion.model.network.AdResultDto
import timber.log.Timber

/**
 * Obtained once when the file is first used, from the application instance; every reach read and
 * write below goes through it.
 */
private val dao: PlacementReachDao = AppDatabase.getInstance(MytvApp.instance).placementReachDao()

fun filterChannelPlacements(list: List<Campaign>, tag: String) = matchChannelTags(list, tag)

private fun matchChannelTags(list: List<Campaign>, tag: String) = list.filter {
    // A campaign is kept when its channelCategories contain the tag or "all", or when the tag
    // itself is "all", which keeps every campaign. Example: tag "5" keeps ["5","7"] and ["all"]
    // but drops ["7"].
    it.channelCategories.contains(tag) || it.channelCategories.contains("all") || tag == "all"
}
fun filterMoviePlacements(list: List<Campaign>, tag: String) = matchMovieTags(list, tag)

private fun matchMovieTags(list: List<Campaign>, tag: String) = list.filter {
    it.movieCategories.contains(tag) || it.movieCategories.contains("all") || tag == "all"
}
fun filterSeriesPlacements(list: List<Campaign>, tag: String) = matchSeriesTags(list, tag)
fun getPlacements(
    campaignType: CampaignType,
    adType: AdType,
    categoryId: String,
    list: List<Campaign>?
): List<Placement> {
    // A null list yields an empty result. The sorts are stable, so packPriority descending is the
    // main order and campaignReach ascending breaks ties before the category filter runs.
    return when (campaignType) {
        CampaignType.CHANNEL -> filterChannelPlacements(
            (list?.sortedBy { it.campaignReach }?.sortedByDescending { it.packPriority }
                ?: emptyList()), categoryId
        )
        CampaignType.MOVIE -> filterMoviePlacements(
            (list?.sortedBy { it.campaignReach }?.sortedByDescending { it.packPriority }
                ?: emptyList()), categoryId
        )
        CampaignType.SERIES -> filterSeriesPlacements(
            (list?.sortedBy { it.campaignReach }?.sortedByDescending { it.packPriority }
                ?: emptyList()), categoryId
        )
    }.flatMap {
        // Placements are then kept by name matching adType.type and re-sorted by localReach
        // ascending, so the least-shown placement comes first whatever campaign order came before.
        it.placements
    }.filter {
        it.name == adType.type
    }.sortedBy {
        it.localReach
    }.onEach {
        // Logs every returned placement at error level under the PLACEMENTS tag.
        Timber.tag("PLACEMENTS").e("${it.campaignPlacementId} - ${it.localReach}")
    }
}

fun storeAds(adsDto: AdResultDto) {
    AppDatabase.databaseWriteExecutor.execute {
        insertAdsToDb(adsDto)
    }
    refreshReach()
}

/**
 * Creates one PlacementReach row per placement of every campaign, keyed only by placementId.
 */
private fun insertAdsToDb(adsDto: AdResultDto) {
    dao.insertAll(
        adsDto.campaigns.flatMap {
            it.placements
        }.map {
            PlacementReach(
                placementId = it.campaignPlacementId
            )
        }
    )
}

fun sendSaveEvents(
    saveEvents: MutableList<SaveEvent>,
    errorCallback: ApiRequestTask.Callback,
    sslFakeDetector: NamedPositionListener,
    listener: ChannelSelectListener
) {
    // Taken out of the caller's list: a later call posts and counts only the events recorded since.
    val events = saveEvents.toList()
    saveEvents.clear()
    // An empty batch sends no request, but the local step below still runs and triggers a refresh.
    if (events.isNotEmpty()) {
        ApiRequestTask(
            errorCallback,
            sslFakeDetector,
            listener,
            900,
            Gson().toJson(events)
        ).execute(RemoteConfigKey.SAVE_EVENT.toString())
    }
    AppDatabase.databaseWriteExecutor.execute {
        saveEventsLocally(events)
    }
}

private fun saveEventsLocally(events: List<SaveEvent>) {
    // The id is turned into a string because reach rows store placementId as a string.
    for (event in events) {
        dao.updateLocalReach(
            event.campPlacementId.toString(),
            event.count
        )
    }
    refreshReach()
}

fun refreshReach() {
    AppDatabase.databaseReadExecutor.execute {
        applyReachToCampaigns()
    }
}

private fun applyReachToCampaigns() {
    // For each stored row, every placement of every cached campaign is scanned and compared by
    // string id. When Cache.campaigns is null, nothing is updated.
    for (placementReach in dao.getAll()) {
        Cache.campaigns?.forEach { campaign ->
            campaign.placements.forEach { placement ->
                if (placement.campaignPlacementId.toString() == placementReach.placementId) {
                    placement.localReach = placementReach.placementLocalReach
                }
            }
        }
    }
}

fun filterUnSkipCampaigns(campaigns: List<Campaign>) =
    campaigns.filter {
        it.placements.any { placement ->
            placement.name == AdType.UN_SKIP_AD.type
        }
    }.ifEmpty {
        // Returns null, not an empty list, when no campaign has an un-skip placement.
        null
    }



private fun matchSeriesTags(list: List<Campaign>, tag: String) = list.filter {
    it.seriesPackages.contains(tag) || it.seriesPackages.contains("all") || tag == "all"
}

/**
 * Unlike getPlacements, this applies no category filter and no ordering.
 */
fun filterByAdType(list: List<Campaign>, adType: AdType): List<Placement> {
    return list.flatMap {
        it.placements
    }.filter {
        it.name == adType.type
    }
}
fun filterByCampaignType(
    campaigns: List<Campaign>,
    categoryId: String,
    campaignType: CampaignType
): List<Campaign> {
    return campaigns.filter {
        // Every type other than MOVIE, CHANNEL included, is matched against seriesPackages.
        when (campaignType) {
            CampaignType.MOVIE -> {
                it.movieCategories.contains(categoryId) || categoryId == "all" || it.movieCategories.contains(
                    "all"
                )
            }

            else -> {
                it.seriesPackages.contains(categoryId) || categoryId == "all" || it.seriesPackages.contains(
                    "all"
                )
            }
        }
    }.sortedByDescending {
        it.packPriority
    }.groupBy {
        it.packPriority
    }.flatMap {
        it.value.sortedBy { campaign -> campaign.campaignReach }
    }
}


fun selectByCampaignType(
    campaigns: List<Campaign>,
    categoryId: String,
    campaignType: CampaignType
): List<Campaign> {
    return campaigns.filter {
        // Unlike filterByCampaignType, each campaign type reads its own category list.
        val categoryList = when (campaignType) {
            CampaignType.CHANNEL -> it.channelCategories
            CampaignType.MOVIE -> it.movieCategories
            CampaignType.SERIES -> it.seriesPackages
        }
        (categoryList.contains(categoryId) || categoryList.contains("all") || categoryId == "all")
    }.sortedByDescending { it.packPriority }
        .groupBy { it.packPriority }.flatMap { it.value.sortedBy { campaign -> campaign.campaignReach } }
}
