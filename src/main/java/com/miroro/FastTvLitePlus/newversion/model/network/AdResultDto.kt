/*
 * Describes the ad-campaign JSON response for Gson and turns it into the app's Campaign and
 * Placement models. Gson fills AdResultDto, its nested CampaignDto list and each campaign's
 * PlacementDto list from the serialized keys. The companion AdResultMapper then walks that tree
 * once, parsing numeric strings to Int and swapping missing text or lists for empty values.
 * Callers deserialize first, then pass the result to toAdModels.
 */
package com.miroro.FastTvLitePlus.newversion.model.network

import com.google.gson.annotations.SerializedName
import com.miroro.FastTvLitePlus.newversion.model.Campaign
import com.miroro.FastTvLitePlus.newversion.model.Placement

data class AdResultDto(
    @SerializedName("is_success") private val isSuccess: Boolean,
    @SerializedName("campaigns") val campaigns: List<CampaignDto>
) {

    /**
     * One campaign as the server sends it. Its id, priority and reach arrive as strings and only
     * become numbers in the mapper.
     */
    data class CampaignDto(
        @SerializedName("campaignId") val campaignId: String,
        @SerializedName("campaignName") val campaignName: String,
        @SerializedName("packPriority") val packPriority: String,
        @SerializedName("packName") val packName: String,
        @SerializedName("campaignReach") val campaignReach: String,
        @SerializedName("campaignStrategy") val campaignStrategy: String,
        @SerializedName("channelCategories") val channelCategories: List<String>,
        @SerializedName("movieCategories") val movieCategories: List<String>,
        @SerializedName("seriesPackages") val seriesPackages: List<String>,
        @SerializedName("placements") val placements: List<PlacementDto>
    ) {
        /**
         * Two property names differ from their JSON keys: campPlacementId fills
         * campaignPlacementId, and placementLogoV2 fills placementLogo. Renaming either property
         * therefore leaves the key that is read unchanged.
         */
        data class PlacementDto(
            @SerializedName("placementId") val placementId: String,
            @SerializedName("placementName") val placementName: String,
            @SerializedName("campPlacementId") val campaignPlacementId: String,
            @SerializedName("placementVisualType") val placementVisualType: String,
            @SerializedName("placementLogoV2") val placementLogo: String,
            @SerializedName("placementLink") val placementLink: String,
            @SerializedName("placementTitle") val placementTitle: String,
            @SerializedName("placementDescription") val placementDescription: String,
        )
    }

    companion object AdResultMapper {
        fun toAdModels(adResultDto: AdResultDto): List<Campaign> {
            // Campaigns and their placements keep their order. Each toInt() throws
            // NumberFormatException on a value like "12a" or "", so one bad id stops the whole
            // mapping. orEmpty() turns a null that Gson wrote into a non-null field into "" or an
            // empty list.
            return adResultDto.campaigns.map { s ->
                Campaign(
                    campaignId = s.campaignId.toInt(),
                    campaignName = s.campaignName.orEmpty(),
                    packName = s.packName.orEmpty(),
                    packPriority = s.packPriority.toInt(),
                    campaignStrategy = s.campaignStrategy.orEmpty(),
                    campaignReach = s.campaignReach.toInt(),
                    channelCategories = s.channelCategories.orEmpty(),
                    movieCategories = s.movieCategories.orEmpty(),
                    seriesPackages = s.seriesPackages.orEmpty(),
                    placements = s.placements.map { p ->
                        Placement(
                            id = p.placementId.toInt(),
                            name = p.placementName.orEmpty(),
                            campaignPlacementId = p.campaignPlacementId.toInt(),
                            visualType = p.placementVisualType.orEmpty(),
                            logo = p.placementLogo.orEmpty(),
                            link = p.placementLink.orEmpty(),
                            title = p.placementTitle.orEmpty(),
                            description = p.placementDescription.orEmpty()
                        )
                    }
                )
            }
        }
    }

}
