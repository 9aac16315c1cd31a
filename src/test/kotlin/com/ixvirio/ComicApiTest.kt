/*
 * Robolectric tests of the container's Retrofit API and image client against the stub server,
 * which StubServerRule starts and points the config URL at. They check that the seven endpoints
 * return the expected ids, counts and fields from the stub data. They also check that unknown ids,
 * rank types or routes return a 404 envelope with null data, and that the app's image loader
 * fetches a cover through the container's OkHttp client.
 */
package com.ixvirio

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComicApiTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * A getter, because Robolectric creates a fresh application for each test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<IxviRioApp>()

    @Test
    fun sevenCallsAnswerFromTheStubData() = runBlocking {
        val api = app.container.comicApi
        val home = api.home()
        assertEquals(200, home.status)
        assertEquals(listOf(103L, 101L, 102L), home.data!!.latest.map { it.id })
        // The default rank and the score rank order the same three comics differently, which shows
        // the type parameter reaches the stub.
        assertEquals(listOf(102L, 101L, 103L), api.rank().data!!.comics.map { it.id })
        assertEquals(listOf(103L, 101L, 102L), api.rank(type = "score").data!!.comics.map { it.id })
        assertEquals(listOf(101L, 103L), api.category(params = mapOf("category" to "fantasy")).data!!.comics.map { it.id })
        // Filters combine: adding status finished narrows the two fantasy comics to one.
        assertEquals(listOf(103L), api.category(params = mapOf("category" to "fantasy", "status" to "finished")).data!!.comics.map { it.id })
        val detail = api.detail(id = 102).data!!
        assertEquals("Paper Fox", detail.comic.title)
        assertEquals(1, detail.chapterCount)
        assertEquals(3, api.detail(id = 103).data!!.chapterCount)
        assertEquals(listOf(1011L, 1012L), api.chapters(id = 101).data!!.chapters.map { it.id })
        assertEquals(3, api.images(chapterId = 1011).data!!.images.size)
        assertEquals(1, api.images(chapterId = 1033).data!!.images.size)
        val health = api.health().data!!
        assertEquals("ok", health.status)
        assertEquals(3, health.comics)
    }

    @Test
    fun unknownIdRankTypeOrRouteAnswersTheErrorEnvelope() = runBlocking {
        val api = app.container.comicApi
        for (envelope in listOf(api.detail(id = 999), api.chapters(id = 999), api.images(chapterId = 999),
            api.rank(type = "bogus"), api.home(route = "bogus"))) {
            assertEquals(404, envelope.status)
            assertNull(envelope.data)
        }
    }

    @Test
    fun imageLoaderLoadsCoverThroughTheContainerClient() {
        val cover = runBlocking { app.container.comicApi.home() }.data!!.latest.first().cover
        val client = app.container.imageOkHttpClient
        // The pool is empty before the load, so one connection afterwards shows the loader used
        // this client rather than one of its own.
        assertEquals(0, client.connectionPool.connectionCount())
        val job = app.newImageLoader().enqueue(ImageRequest.Builder(app).data(cover).build()).job
        // Robolectric's paused main looper runs posted work only when idled, so the loop idles and
        // sleeps until the load job finishes.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(runBlocking { job.await() } is SuccessResult)
        assertEquals(1, client.connectionPool.connectionCount())
    }
}
