package com.ixvirio.di

import android.content.Context
import com.google.gson.Gson
import com.ixvirio.AppConfig
import com.ixvirio.data.model.RemoteAppConfig
import com.ixvirio.data.remote.ComicApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * App-scoped services. The config URL defaults to AppConfig.REMOTE_CONFIG_URL; the JVM system
 * property [CONFIG_URL_PROPERTY], read once here, points it elsewhere (the stub server in tests).
 */
class AppContainer(context: Context) {
    val configUrl: String = System.getProperty(CONFIG_URL_PROPERTY) ?: AppConfig.REMOTE_CONFIG_URL

    val imageOkHttpClient: OkHttpClient = OkHttpClient()

    private val gson = Gson()

    private val cacheDir: File = context.cacheDir

    // The API lives in the folder of the config URL, and ComicApi needs the trailing slash.
    val comicApi: ComicApi = Retrofit.Builder()
        .baseUrl(configUrl.substringBeforeLast('/') + "/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(ComicApi::class.java)

    /** The remote app config, or null when it can't be fetched or read. */
    suspend fun fetchRemoteConfig(): RemoteAppConfig? =
        get(configUrl) { gson.fromJson(it.charStream(), RemoteAppConfig::class.java) }

    /** The update package at [url], downloaded into the cache dir, or null when that fails. */
    suspend fun downloadUpdate(url: String): File? =
        get(url) { body -> File(cacheDir, "update.apk").also { file -> file.outputStream().use { body.byteStream().copyTo(it) } } }

    // GET on the IO dispatcher: read's result for a success status, else null, and null on any failure.
    private suspend fun <T> get(url: String, read: (ResponseBody) -> T): T? = withContext(Dispatchers.IO) {
        runCatching {
            imageOkHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) read(response.body!!) else null
            }
        }.getOrNull()
    }

    companion object {
        const val CONFIG_URL_PROPERTY = "ixvirio.configUrl"
    }
}
