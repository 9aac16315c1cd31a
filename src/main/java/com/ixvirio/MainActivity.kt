/*
 * Entry activity that shows popup dialogs before normal setup, then draws Compose content fed by
 * the application's shared container.
 */
package com.ixvirio

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.umeng.popup.PopupDialogs

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super 之前弹窗
        PopupDialogs.show(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // 直接取自 Application 持有的容器
        val container = (application as IxviRioApp).container
        setContent { MainContent(container) }
    }
}
