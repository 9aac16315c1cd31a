package com.umeng.popup;

import android.content.DialogInterface;

/**
 * Dismiss listener for the popup dialog; clears both stored references.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface d) {
        // Clears both references however the dialog was dismissed.
        PopupCalls.clear(DrawUtil.primaryRef());
        PopupCalls.clear(DrawUtil.secondaryRef());
    }
}
