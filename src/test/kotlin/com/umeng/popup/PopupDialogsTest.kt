/*
 * Robolectric tests of the popup that MainActivity shows before Compose's dialogs. They check its
 * layout in portrait and landscape and the switch row that toggles state, look and description.
 * They also check that the first button dismisses the popup and remembers the choice only with the
 * switch on, and that the second starts an intent or shows a toast when nothing takes it. Rotation
 * must rebuild the popup once, and a show from another thread is posted to the main thread.
 */
package com.umeng.popup

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentDialog
import com.ixvirio.MainActivity
import com.ixvirio.StubServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class PopupDialogsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Counts launches so the teardown knows how many startup notices to wait for.
     */
    private var launched = 0

    private fun launch(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { launched++ }

    // Each launch also fetches app.json and shows its notice (a Compose dialog). Waiting for them
    // lets no fetch resume into the next test's main looper.
    @After
    fun awaitStartupNotices() {
        val end = System.currentTimeMillis() + 5_000
        // Stops when every launch has its Compose dialog or after 5 seconds; idling meanwhile runs
        // the posted config results.
        while (ShadowDialog.getShownDialogs().count { it is ComponentDialog } < launched && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Compose's dialogs are ComponentDialogs; the popup is a plain Dialog.
    private fun popups(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it !is ComponentDialog }

    /**
     * The most recently shown popup, the one the last launch or show built.
     */
    private fun popup(): Dialog = popups().last()

    /**
     * The popup's LinearLayout is the first child of the dialog's content view.
     */
    private fun root(dialog: Dialog): LinearLayout =
        dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout

    /**
     * Lists the view and all its descendants depth-first, parents before children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> find(view: View): List<T> = all(view).filterIsInstance<T>()

    /**
     * A laid-out popup has nonzero sizes, and a message spanning more than one line shows the text
     * was measured at the popup's width.
     */
    private fun assertBuilt(dialog: Dialog, orientation: Int) {
        val root = root(dialog)
        assertEquals(orientation, root.orientation)
        assertTrue(root.width > 0 && root.height > 0)
        assertEquals(2, find<Button>(root).size)
        assertEquals(1, find<LogoView>(root).size)
        assertEquals(1, find<FixedHeightScrollView>(root).size)
        val row = find<PopupContentLayout>(root).single()
        assertTrue(row.height > 0)
        assertEquals(Gravity.CENTER_VERTICAL, row.gravity and Gravity.VERTICAL_GRAVITY_MASK)
        val message = find<FixedHeightScrollView>(root).single().getChildAt(0) as TextView
        assertTrue(message.lineCount > 1)
    }

    /**
     * A fixed 411x891 dp screen and native graphics give real measurement, so sizes and line
     * counts are nonzero.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsPopupInPortraitAndLandscape() {
        launch()
        idle()
        assertTrue(popup().isShowing)
        assertFalse(PopupDialogs.compact)
        assertBuilt(popup(), LinearLayout.VERTICAL)

        // Landscape qualifiers and a new launch give the compact horizontal layout.
        RuntimeEnvironment.setQualifiers("+land")
        launch()
        idle()
        assertTrue(PopupDialogs.compact)
        assertBuilt(popup(), LinearLayout.HORIZONTAL)
    }

    @Test
    fun switchRowTogglesStateLookAndDescription() {
        launch()
        val row = find<PopupContentLayout>(root(popup())).single()
        val description = row.contentDescription
        val background = row.background
        // Each click flips the row and its switch together and swaps the background and
        // description; the second click restores the description.
        row.performClick()
        assertTrue(row.checked)
        assertTrue(row.switchView.checked)
        assertNotEquals(description, row.contentDescription)
        assertNotSame(background, row.background)
        row.performClick()
        assertFalse(row.checked)
        assertFalse(row.switchView.checked)
        assertEquals(description, row.contentDescription)
    }

    @Test
    fun firstButtonClosesAndRemembersOnlyWithSwitchOn() {
        val activity = launch()
        val first = popup()
        find<Button>(root(first))[0].performClick()
        idle()
        assertFalse(first.isShowing)
        // Dismissing clears both references.
        assertNull(PopupDialogs.dialogRef.get())
        assertNull(PopupDialogs.activityRef.get())
        // Switch off: nothing stored, so it shows again.
        PopupDialogs.showDialog(activity)
        val second = popup()
        // A new dialog is built; the dismissed one is not shown again.
        assertNotSame(first, second)
        assertTrue(second.isShowing)

        // With the switch turned on before the first button, the choice is stored, so the next
        // showDialog adds no popup and the count stays 2.
        find<PopupContentLayout>(root(second)).single().performClick()
        find<Button>(root(second))[0].performClick()
        idle()
        assertFalse(second.isShowing)
        PopupDialogs.showDialog(activity)
        assertEquals(2, popups().size)

        // reset clears the stored choice, so a third popup shows.
        PopupDialogs.reset(activity as Context)
        PopupDialogs.showDialog(activity)
        assertEquals(3, popups().size)
        assertTrue(popup().isShowing)
    }

    @Test
    fun secondButtonStartsIntentOrToasts() {
        val activity = launch()
        val button = find<Button>(root(popup()))[1]
        button.performClick()
        // Without activity checks Robolectric records any intent, so the click starts one and no
        // toast appears.
        val intent = shadowOf(activity).nextStartedActivity
        assertNotNull(intent.action)
        assertNotNull(intent.data)
        assertNull(ShadowToast.getLatestToast())

        // With activity checks on, an intent that no activity takes throws ActivityNotFoundException.
        shadowOf(activity.application).checkActivities(true)
        // Now no activity takes the intent, so nothing is started and a toast is shown instead.
        button.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(ShadowToast.getLatestToast())
    }

    @Test
    fun rotationRebuildsOnce() {
        launch()
        idle()
        val portrait = popup()
        RuntimeEnvironment.setQualifiers("+land")
        // A layout pass under the new landscape configuration replaces the portrait popup.
        root(portrait).requestLayout()
        idle()
        assertFalse(portrait.isShowing)
        val landscape = popup()
        assertTrue(landscape.isShowing)
        assertTrue(PopupDialogs.compact)
        // Further layout passes in landscape build nothing new, so there are still 2 popups.
        root(portrait).requestLayout()
        root(landscape).requestLayout()
        idle()
        assertEquals(2, popups().size)
        assertTrue(landscape.isShowing)
    }

    @Test
    fun showOffMainThreadPosts() {
        val activity = launch()
        // Dismissed with the switch off, so the next show is not suppressed.
        find<Button>(root(popup()))[0].performClick()
        idle()
        // Off the main thread, show only posts its work, so no popup exists until the main looper
        // is idled.
        thread { PopupDialogs.show(activity) }.join()
        assertEquals(1, popups().size)
        idle()
        assertEquals(2, popups().size)
        assertTrue(popup().isShowing)
    }
}
