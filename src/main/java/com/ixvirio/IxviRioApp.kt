/*
 * Application that owns one lazily built AppContainer and gives Coil an image loader using that
 * container's image OkHttp client.
 */
package com.ixvirio

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.ixvirio.di.AppContainer

class IxviRioApp : Application(), ImageLoaderFactory {
    val container: AppContainer by lazy { AppContainer(this) }
    /**
     * Coil asks this factory for its loader, which first touches and builds the container.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient(container.imageOkHttpClient)
        .build()
}
