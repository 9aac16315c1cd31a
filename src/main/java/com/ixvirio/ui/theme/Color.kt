/*
 * Four top-level Compose Color constants built from ARGB hex values.
 */
package com.ixvirio.ui.theme

import androidx.compose.ui.graphics.Color

val surfacePrimary = Color(0xFFFFFFFF)
val textPrimary = Color(0xFF1C1B22)
val textSecondary = Color(0xFF4A4758)
val violetBright = Color(0xFF7C4DFF)
