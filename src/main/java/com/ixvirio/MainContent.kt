/*
 * Fetches the remote config once per container, turns it into dialog state and handles the update
 * and notice buttons. The fetch, the button callbacks and the download coroutine all replace one
 * remembered state with copies, and each replacement recomposes AppConfigDialogs. An http(s)
 * update is downloaded and opened in the installer; any other link goes to an installed app that
 * resolves it.
 */
package com.ixvirio

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.ixvirio.di.AppContainer
import com.ixvirio.ui.startup.AppConfigDialogs
import com.ixvirio.ui.startup.AppConfigUiState
import com.ixvirio.ui.startup.canOpenUpdateTarget
import com.ixvirio.ui.startup.compareVersions
import kotlinx.coroutines.launch

/** The app's screen: the startup dialogs fed by the remote app config. */
@Composable
fun MainContent(container: AppContainer) {
    val context = LocalContext.current
    var state by remember { mutableStateOf(AppConfigUiState()) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(container) {
        // A failed or unreadable fetch gives null and keeps the default state, so no dialog shows.
        val config = container.fetchRemoteConfig() ?: return@LaunchedEffect
        // A missing remote version becomes empty, and compareVersions("1.01", "") is above 0, so
        // no update shows.
        state = AppConfigUiState(
            config = config,
            updateVisible = compareVersions(AppConfig.VERSION, config.version.orEmpty()) < 0,
            homeVisible = !config.homeText.isNullOrBlank(),
        )
    }
    AppConfigDialogs(
        state,
        onUpdateClick = {
            val link = state.config?.url.orEmpty().trim()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // Without an installed app only an http(s) link passes: the app downloads it itself,
            // then opens the install screen on the file.
            if (canOpenUpdateTarget(false, link)) {
                // Set before the download starts, so the button gives way to the in-progress text
                // at once.
                state = state.copy(launchingUpdate = true)
                scope.launch {
                    val file = container.downloadUpdate(link)
                    if (file == null) {
                        // A failed download clears the flag, so the update button comes back for
                        // another try.
                        state = state.copy(launchingUpdate = false)
                    } else {
                        // The authority must match the app's file provider; the content URI and
                        // read grant let the installer open the cached file.
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                    }
                }
            } else if (canOpenUpdateTarget(intent.resolveActivity(context.packageManager) != null, link)) {
                context.startActivity(intent)
            }
        },
        onHomeButtonClick = { state = state.copy(homeVisible = false) },
    )
}
