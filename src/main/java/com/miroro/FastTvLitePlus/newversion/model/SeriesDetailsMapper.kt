/*
 * Converts between Series and SeriesDetails by passing the same eight fields positionally, one
 * element at a time, keeping list order.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.model.Series

fun List<Series>.toSeriesDetailsList() : List<SeriesDetails>{
    val tmpList = mutableListOf<SeriesDetails>()
    // Each Series adds one SeriesDetails to tmpList, so an empty input returns an empty list.
    map {
        tmpList.add(
            SeriesDetails(
                it.id,
                it.age,
                it.name,
                it.rating,
                it.seriesPackageId,
                it.numberOfSeasons,
                it.seriesName,
                it.logo
            )
        )
    }
    return tmpList
}

fun SeriesDetails.toSeries(): Series {
    return Series(id,age,name,rating,seriesPackageId,numberOfSeasons,seriesName,logo)
}
