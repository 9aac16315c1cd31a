/*
 * Robolectric tests of MainActivity's startup flow against the stub server, where the served
 * config file decides whether the update dialog, the notice or nothing appears. They cover an http
 * update link that downloads and opens the installer, a 404 download that brings the update button
 * back, and a non-web link handed to an installed app. They also cover the notice closed by its
 * button and an unreachable config that shows no dialog. The stub rule runs first, so the config
 * URL property is set before the activity starts.
 */
package com.ixvirio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.test.StandardTestDispatcher
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    // A standard test dispatcher resumes the config fetch on the main thread, as the app's own
    // dispatcher does; the default unconfined one would recompose on the IO thread.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private fun launch(config: String): ActivityScenario<MainActivity> {
        // Set before launch, because the activity fetches the config as soon as it starts.
        stub.server.appConfig = Paths.get("stubs", config)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls for a node with the text and fails after 5 seconds; the config arrives asynchronously,
     * so checks on dialog text must wait for it.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // app-update.json with its update link replaced.
    private fun launchUpdate(link: String): ActivityScenario<MainActivity> {
        // A temp copy keeps the stub's own app-update.json unchanged for the other tests.
        val config = Files.createTempFile("app", ".json")
        Files.writeString(config, Files.readString(Paths.get("stubs", "app-update.json"))
            .replace("https://app.comics.example/wxcomic/app.apk", link))
        stub.server.appConfig = config
        return ActivityScenario.launch(MainActivity::class.java)
    }

    // Takes the next started intent off the list.
    private fun ActivityScenario<MainActivity>.started(): Intent? {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the next call gives the following
        // intent or null.
        onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    @Test
    fun startShowsPopupFirstThenUpdateDialogThatDownloadsAndOpensTheInstallScreen() {
        // The stub serves app.apk under its base URL, so this link downloads a real file.
        var scenario = launchUpdate(stub.server.baseUrl() + "app.apk")
        // The popup (a plain Dialog) shows first, before Compose's dialog.
        val popup = ShadowDialog.getShownDialogs().first()
        assertFalse(popup is ComponentDialog)
        assertTrue(popup.isShowing)
        awaitText("Version 1.02 fixes the reader.")
        compose.onNodeWithText("有更新啦！").assertIsDisplayed()
        compose.onNodeWithText("立刻更新").performClick()
        // Right after the click, launchingUpdate has swapped the button for the progress text.
        compose.onNodeWithText("正在更新").assertIsDisplayed()
        compose.onNodeWithText("立刻更新").assertDoesNotExist()
        var started: Intent? = null
        // The download runs off the main thread, so this polls until the install intent has been
        // started.
        compose.waitUntil(5_000) { started = scenario.started(); started != null }
        val intent = started!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading through the content URI shows the file provider serves the downloaded file with
        // exactly the stub's bytes.
        val bytes = ApplicationProvider.getApplicationContext<Context>().contentResolver.openInputStream(intent.data!!)!!.use { it.readBytes() }
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "app.apk")), bytes)
        // The progress text stays after the installer starts, because only a failed download
        // clears the flag.
        compose.onNodeWithText("正在更新").assertIsDisplayed()
        scenario.close()

        // A link the stub answers with 404: the update form and its button come back.
        scenario = launchUpdate(stub.server.baseUrl() + "missing.apk")
        awaitText("立刻更新")
        compose.onNodeWithText("立刻更新").performClick()
        // Waits for the failed download to clear launchingUpdate.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("正在更新").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("立刻更新").assertIsDisplayed()
        // The 404 started no install intent.
        assertNull(scenario.started())
    }

    @Test
    fun nonHttpUpdateLinkIsHandedToTheInstalledAppThatTakesIt() {
        val store = ComponentName("com.example.store", "com.example.store.Open")
        val packageManager = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
        // Registers an activity for VIEW intents with the market scheme, so resolveActivity finds
        // a handler for the link.
        packageManager.addActivityIfNotPresent(store)
        packageManager.addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("market")
        })
        val scenario = launchUpdate("market://details?id=com.ixvirio")
        awaitText("立刻更新")
        compose.onNodeWithText("立刻更新").performClick()
        // The resolved app gets the link directly; nothing is downloaded, so the progress text
        // never appears.
        assertEquals("market://details?id=com.ixvirio", scenario.started()!!.dataString)
        compose.onNodeWithText("正在更新").assertDoesNotExist()
    }

    @Test
    fun upToDateConfigShowsNoticeAndItsButtonHidesIt() {
        launch("app.json")
        // The version in app.json is not newer, so only the notice appears.
        awaitText("New chapters arrive every Friday.")
        compose.onNodeWithText("Welcome").assertIsDisplayed()
        compose.onNodeWithText("有更新啦！").assertDoesNotExist()
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test
    fun unreachableConfigShowsNoDialog() {
        // Closing the server before launch makes the config fetch fail.
        stub.server.close()
        val scenario = launch("app-update.json")
        // Gives the failing fetch time to return before checking that nothing showed.
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onNodeWithText("有更新啦！").assertDoesNotExist()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        // A failed fetch leaves the activity running.
        scenario.onActivity { assertFalse(it.isFinishing) }
    }
}
