/*
 * Tests the pure rules behind the startup dialogs: how versions compare and whether an update link
 * can be opened.
 */
package com.ixvirio.ui.startup

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppConfigRulesTest {
    @Test
    fun compareVersionsPadsSegmentsComparesNumbersAndSplitsOnNonDigits() {
        // Missing segments count as 0, segments compare as numbers so 10 beats 9, and any
        // non-digit run splits, so 1.2-beta3 reads as 1.2.3.
        assertEquals(0, compareVersions("1.2", "1.2.0"))
        assertTrue(compareVersions("1.9", "v1.10") < 0)
        assertTrue(compareVersions("v1.10", "1.9") > 0)
        assertEquals(0, compareVersions("1.2-beta3", "1.2.3"))
        assertTrue(compareVersions("1.2-beta3", "1.2.4") < 0)
        assertTrue(compareVersions("1.01", "") > 0)
    }

    @Test
    fun canOpenUpdateTargetNeedsAnInstalledAppOrAWebLink() {
        // Any link passes when an app handles it; without one only http(s) passes, in any case and
        // with spaces around it, and a blank link fails.
        assertTrue(canOpenUpdateTarget(true, "market://details?id=x"))
        assertTrue(canOpenUpdateTarget(false, " HTTP://example.org/a.apk"))
        assertTrue(canOpenUpdateTarget(false, "https://example.org/a.apk"))
        assertFalse(canOpenUpdateTarget(false, "market://details?id=x"))
        assertFalse(canOpenUpdateTarget(false, " "))
    }
}
