/*
 * Holds one movie's display, credit, link and category data as read-only properties; the mapper
 * extensions build it from a Movie and turn it back into one.
 */
package com.miroro.FastTvLitePlus.newversion.model

import com.miroro.FastTvLitePlus.model.MovieCategory

/**
 * Every field, even year, rating and duration, is a String, so callers must parse any numbers
 * themselves.
 */
class MovieDetails(
    val id: String,
    val logo: String,
    val imageInside: String,
    val name: String,
    val description: String,
    val priority: String,
    val year: String,
    val rating: String,
    val duration: String,
    val director: String,
    val writers: String,
    val stars: String,
    val awards: String,
    val trailerLink: String,
    val arabicLink: String,
    val englishLink: String,
    val downloadArabicLink: String,
    val downloadEnglishLink: String,
    val packageName: String,
    val age: String,
    val titleArabicLink: String,
    val titleEnglishLink: String,
    val titleKurdishLink: String,
    val link: String,
    val downloadLink: String,
    val categories: List<MovieCategory>
)
