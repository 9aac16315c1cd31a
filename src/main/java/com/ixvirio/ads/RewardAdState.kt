/*
 * Immutable snapshot of reward-ad unlock progress and ad SDK status, with derived flags telling
 * whether unlocking is still pending and what progress text to show.
 */
package com.ixvirio.ads

data class RewardAdState(
    val configLoaded: Boolean = false,
    val adRequired: Boolean = false,
    val requiredCount: Int = 0,
    val rewardedCount: Int = 0,
    val sdkInitialized: Boolean = false,
    val loading: Boolean = false,
    val ready: Boolean = false,
    val playing: Boolean = false,
    val message: String = "",
    val buttonText: String = "确认",
    val error: String? = null,
) {
    /**
     * True only when config is loaded, ads are required and rewards fall short; e.g. 1 of 3 gives
     * true, 3 of 3 false.
     */
    val unlockRequired: Boolean get() = configLoaded && adRequired && requiredCount > 0 && rewardedCount < requiredCount
    /**
     * Non-null only when two or more rewards are needed and unlock is pending; e.g. 1 of 3 yields
     * "今日已完成 1/3".
     */
    val progressText: String? get() = if (adRequired && requiredCount > 1 && unlockRequired) {
        "今日已完成 ${rewardedCount.coerceAtMost(requiredCount)}/$requiredCount"
    } else null
}
