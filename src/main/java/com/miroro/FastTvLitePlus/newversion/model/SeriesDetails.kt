/*
 * Holds a series' listing data as strings, including numberOfSeasons, copied from Series by its
 * mapper.
 */
package com.miroro.FastTvLitePlus.newversion.model

class SeriesDetails(
    val id: String,
    val age: String,
    val name: String,
    val rating: String,
    val seriesPackageId: String,
    val numberOfSeasons: String,
    val seriesName: String,
    val logo: String,

)
