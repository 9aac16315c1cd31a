/*
 * Holds build-time constants: the remote JSON config address and app version string.
 */
package com.ixvirio

object AppConfig {
    const val REMOTE_CONFIG_URL = "https://app.comics.example/wxcomic/app.json"

    const val VERSION = "1.01"
}
