package com.ixvirio

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.ixvirio.di.AppContainer
import com.ixvirio.ui.startup.AppConfigDialogs
import com.ixvirio.ui.startup.AppConfigUiState
import com.ixvirio.ui.startup.canOpenUpdateTarget
import com.ixvirio.ui.startup.compareVersions

/** The app's screen: the startup dialogs fed by the remote app config. */
@Composable
fun MainContent(container: AppContainer) {
    val context = LocalContext.current
    var state by remember { mutableStateOf(AppConfigUiState()) }
    LaunchedEffect(container) {
        val config = container.fetchRemoteConfig() ?: return@LaunchedEffect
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
            if (canOpenUpdateTarget(intent.resolveActivity(context.packageManager) != null, link)) {
                state = state.copy(launchingUpdate = true)
                context.startActivity(intent)
            }
        },
        onHomeButtonClick = { state = state.copy(homeVisible = false) },
    )
}
