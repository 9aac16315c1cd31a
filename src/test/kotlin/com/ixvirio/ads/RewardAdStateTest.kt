/*
 * Tests RewardAdState's derived unlockRequired and progressText, starting from a loaded state that
 * needs 3 rewards and has 1.
 */
package com.ixvirio.ads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardAdStateTest {
    private val locked = RewardAdState(configLoaded = true, adRequired = true, requiredCount = 3, rewardedCount = 1)

    @Test
    fun unlockRequiredOnlyWhileALoadedPositiveQuotaIsUnmet() {
        // Each copy breaks one condition, and any one of them alone lifts the lock: config not
        // loaded, no ad required, a zero quota, or a quota already met.
        assertTrue(locked.unlockRequired)
        assertFalse(locked.copy(configLoaded = false).unlockRequired)
        assertFalse(locked.copy(adRequired = false).unlockRequired)
        assertFalse(locked.copy(requiredCount = 0, rewardedCount = 0).unlockRequired)
        assertFalse(locked.copy(rewardedCount = 3).unlockRequired)
    }

    @Test
    fun progressTextOnlyForQuotasAboveOneWhileLocked() {
        // 1 of 3 done gives the progress text; a quota of 1 or a met quota gives none.
        assertEquals("今日已完成 1/3", locked.progressText)
        assertNull(locked.copy(requiredCount = 1, rewardedCount = 0).progressText)
        assertNull(locked.copy(rewardedCount = 3).progressText)
    }
}
