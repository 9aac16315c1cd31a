package com.ixvirio

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (see README), not a test: it asserts nothing and the default test run leaves
 * it out. It launches MainActivity under Robolectric against the stub server and prints each
 * shown window's visible texts. -Dstub.config=FILE (in stubs/) picks the app.json to serve.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val stub = StubServerRule(System.getProperty("stub.config", "app.json"))

    @Test
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Give the app.json fetch time to answer and its dialog to show.
        val end = System.currentTimeMillis() + 3_000
        while (ShadowDialog.getShownDialogs().none { it is ComponentDialog } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println(if (dialog is ComponentDialog) "== startup dialog (app.json)" else "== notice popup")
            texts(dialog.window!!.decorView).forEach { println("   $it") }
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
