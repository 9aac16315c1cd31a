package com.ixvirio

import android.content.Intent
import androidx.activity.ComponentDialog
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.test.StandardTestDispatcher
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
        stub.server.appConfig = Paths.get("stubs", config)
        return ActivityScenario.launch(MainActivity::class.java)
    }

    private fun awaitText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startShowsPopupFirstThenUpdateDialogThatLaunchesTheLink() {
        val scenario = launch("app-update.json")
        // The popup (a plain Dialog) shows first, before Compose's dialog.
        val popup = ShadowDialog.getShownDialogs().first()
        assertFalse(popup is ComponentDialog)
        assertTrue(popup.isShowing)
        awaitText("Version 1.02 fixes the reader.")
        compose.onNodeWithText("有更新啦！").assertIsDisplayed()
        compose.onNodeWithText("立刻更新").performClick()
        compose.onNodeWithText("正在更新").assertIsDisplayed()
        compose.onNodeWithText("立刻更新").assertDoesNotExist()
        scenario.onActivity {
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://app.comics.example/wxcomic/app.apk", intent.dataString)
        }
    }

    @Test
    fun upToDateConfigShowsNoticeAndItsButtonHidesIt() {
        launch("app.json")
        awaitText("New chapters arrive every Friday.")
        compose.onNodeWithText("Welcome").assertIsDisplayed()
        compose.onNodeWithText("有更新啦！").assertDoesNotExist()
        compose.onNodeWithText("Got it").performClick()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test
    fun unreachableConfigShowsNoDialog() {
        stub.server.close()
        val scenario = launch("app-update.json")
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onNodeWithText("有更新啦！").assertDoesNotExist()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }
}
