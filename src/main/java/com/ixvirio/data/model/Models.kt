package com.ixvirio.data.model

/** Every ComicApi answer: status 200 with its data, or another status and no data. */
data class ApiEnvelope<T>(val status: Int, val data: T?)

data class ComicSummary(
    val id: Long,
    val title: String,
    val author: String,
    val category: String,
    val status: String,
    val cover: String,
    val views: Long,
    val score: Double,
    val updated: String,
)

data class HomeData(val latest: List<ComicSummary>)

data class RankData(val type: String, val comics: List<ComicSummary>)

data class CategoryData(val comics: List<ComicSummary>)

data class DetailData(val comic: ComicSummary, val description: String, val chapterCount: Int)

data class Chapter(val id: Long, val title: String)

data class ChaptersData(val comicId: Long, val chapters: List<Chapter>)

data class ImagesData(val chapterId: Long, val images: List<String>)

data class HealthData(val status: String, val comics: Int)

/** The remote app.json. Any field may be missing, so all are nullable. */
data class RemoteAppConfig(
    val version: String? = null,
    val url: String? = null,
    val text: String? = null,
    val homeTitle: String? = null,
    val homeText: String? = null,
    val homeButton: String? = null,
)
