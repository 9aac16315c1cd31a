/*
 * Holds the fetched remote config and the flags that select which startup dialog AppConfigDialogs
 * shows.
 */
package com.ixvirio.ui.startup

import com.ixvirio.data.model.RemoteAppConfig

data class AppConfigUiState(
    val config: RemoteAppConfig? = null,
    val updateVisible: Boolean = false,
    val launchingUpdate: Boolean = false,
    val homeVisible: Boolean = false,
)
