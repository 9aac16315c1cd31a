/*
 * Retrofit interface for one comic backend endpoint, where every call requests the base URL itself
 * and picks its action through the route query parameter. Each suspend method returns an
 * ApiEnvelope wrapping a typed payload, and the route defaults mean callers pass only ids, a rank
 * type or filter maps.
 */
package com.ixvirio.data.remote

import com.ixvirio.data.model.ApiEnvelope
import com.ixvirio.data.model.CategoryData
import com.ixvirio.data.model.ChaptersData
import com.ixvirio.data.model.DetailData
import com.ixvirio.data.model.HealthData
import com.ixvirio.data.model.HomeData
import com.ixvirio.data.model.ImagesData
import com.ixvirio.data.model.RankData
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ComicApi {
    /**
     * The "." path resolves to the base URL's own directory, so all methods share one endpoint.
     */
    @GET(".")
    suspend fun home(@Query("route") route: String = "home"): ApiEnvelope<HomeData>

    @GET(".")
    suspend fun rank(@Query("route") route: String = "rank", @Query("type") type: String = "all"): ApiEnvelope<RankData>

    /**
     * Each map entry becomes an extra query parameter beside route; the empty default adds none.
     */
    @GET(".")
    suspend fun category(@Query("route") route: String = "category", @QueryMap params: Map<String, String> = emptyMap()): ApiEnvelope<CategoryData>

    /**
     * Detail and chapters both send the comic id as id; only route differs.
     */
    @GET(".")
    suspend fun detail(@Query("route") route: String = "detail", @Query("id") id: Long): ApiEnvelope<DetailData>

    @GET(".")
    suspend fun chapters(@Query("route") route: String = "chapters", @Query("id") id: Long): ApiEnvelope<ChaptersData>

    /**
     * Takes a chapter id, not a comic id, sent as chapter_id.
     */
    @GET(".")
    suspend fun images(@Query("route") route: String = "images", @Query("chapter_id") chapterId: Long): ApiEnvelope<ImagesData>

    @GET(".")
    suspend fun health(@Query("route") route: String = "health"): ApiEnvelope<HealthData>
}
