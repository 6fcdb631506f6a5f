/*
 * Converts between the older Movie model and MovieDetails in both directions by passing each field
 * positionally into the other type's constructor. The list conversion builds a new list in source
 * order, and an empty input gives an empty list.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.model.Movie

fun  List<Movie>.toMovieDetailsList() : List<MovieDetails> {
    val tmpList = mutableListOf<MovieDetails>()
    // map only visits each Movie here; tmpList collects one MovieDetails per element.
    map {
        tmpList.add(
            MovieDetails(
                it.id,
                it.logo,
                it.imageInside,
                it.name,
                it.description,
                it.priority,
                it.year,
                it.rating,
                it.duration,
                it.director,
                it.writers,
                it.stars,
                it.awards,
                it.trailerLink,
                it.arabicLink,
                it.englishLink,
                it.downloadArabicLink,
                it.downloadEnglishLink,
                it.packageName,
                it.age,
                it.titleArabicLink,
                it.titleEnglishLink,
                it.titleKurdishLink,
                it.link,
                it.downloadLink,
                it.categories
            )
        )
    }
    return tmpList
}

fun MovieDetails.toMovie(): Movie {
    // Arguments are positional, so categories follows packageName here but comes last in the
    // MovieDetails call above; each order must match its own constructor.
    return Movie(id,logo,imageInside,name,description,priority,year,rating,duration,director,writers,stars,awards,trailerLink,arabicLink,englishLink,downloadArabicLink,downloadEnglishLink,packageName,categories,age,titleArabicLink,titleEnglishLink,titleKurdishLink,link,downloadLink)
}
