package com.ixvirio

import com.ixvirio.di.AppContainer
import com.ixvirio.stub.ComicStubServer
import org.junit.rules.ExternalResource
import java.nio.file.Paths

/** Runs the stub server from stubs/ and points the container's config-URL setting at it. */
class StubServerRule(private val config: String = "app.json") : ExternalResource() {
    lateinit var server: ComicStubServer

    override fun before() {
        server = ComicStubServer(Paths.get("stubs"))
        server.appConfig = Paths.get("stubs", config)
        System.setProperty(AppContainer.CONFIG_URL_PROPERTY, server.baseUrl() + "app.json")
    }

    override fun after() {
        server.close()
        System.clearProperty(AppContainer.CONFIG_URL_PROPERTY)
    }
}
