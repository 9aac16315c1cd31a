/*
 * Decides which startup dialog to show from an AppConfigUiState and supplies version and link
 * helpers for the update flow. The update dialog takes precedence over the home notice; within it,
 * launchingUpdate swaps the update prompt for a button-less progress dialog. Every dialog ignores
 * dismiss requests, back presses and outside taps, so it stays on screen until the caller changes
 * the state. Blank remote texts fall back to built-in defaults.
 */
package com.ixvirio.ui.startup

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.ixvirio.ui.theme.surfacePrimary
import com.ixvirio.ui.theme.textPrimary
import com.ixvirio.ui.theme.textSecondary
import com.ixvirio.ui.theme.violetBright

/**
 * Returns negative, zero or positive as local is older, equal or newer than remote, comparing
 * numeric parts left to right and padding the shorter list with zeros, so "v1.2" equals "1.2.0"
 * and "1.10" beats "1.9".
 */
internal fun compareVersions(local: String, remote: String): Int {
    val localParts = versionParts(local)
    val remoteParts = versionParts(remote)
    val max = maxOf(localParts.size, remoteParts.size)
    repeat(max) { index ->
        val compared = localParts.getOrElse(index) { 0 }.compareTo(remoteParts.getOrElse(index) { 0 })
        if (compared != 0) return compared
    }
    return 0
}

internal fun canOpenUpdateTarget(installedPackageAvailable: Boolean, link: String): Boolean =
    installedPackageAvailable || link.trim().startsWith("http://", ignoreCase = true) ||
        link.trim().startsWith("https://", ignoreCase = true)

/**
 * Splits on runs of non-digits and drops empty or unparsable pieces, so "1.2-beta3" gives [1, 2,
 * 3].
 */
private fun versionParts(version: String): List<Int> =
    version.trim().removePrefix("v")
        .split(Regex("[^0-9]+"))
        .mapNotNull { it.toIntOrNull() }

@Composable
fun AppConfigDialogs(state: AppConfigUiState, onUpdateClick: () -> Unit, onHomeButtonClick: () -> Unit) {
    if (state.updateVisible) {
        if (state.launchingUpdate) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {},
                title = { Text("正在更新", color = textPrimary) },
                text = { Text("请保持应用打开，下载完成后会打开安装界面。", color = textSecondary, style = MaterialTheme.typography.bodyLarge) },
                containerColor = surfacePrimary,
                properties = nonDismissibleDialogProperties(),
            )
        } else {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onUpdateClick) { Text("立刻更新") } },
            title = { Text("有更新啦！") },
            text = { Text(state.config?.text.orEmpty().ifBlank { "请更新到最新版本" }, color = textSecondary, style = MaterialTheme.typography.bodyLarge) },
            containerColor = surfacePrimary,
            properties = nonDismissibleDialogProperties(),
        )
        }
    } else if (state.homeVisible) {
        val config = state.config
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onHomeButtonClick) { Text(config?.homeButton.orEmpty().ifBlank { "好的" }, color = violetBright) } },
            title = { Text(config?.homeTitle.orEmpty().ifBlank { "通知" }, color = textPrimary) },
            text = { Text(config?.homeText.orEmpty(), color = textSecondary, style = MaterialTheme.typography.bodyLarge) },
            containerColor = surfacePrimary,
            properties = nonDismissibleDialogProperties(),
        )
    }
}

// Dialogs that can be closed neither by the back button nor by tapping outside.
private fun nonDismissibleDialogProperties(): DialogProperties =
    DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
