/*
 * Watches layout passes on the dialog content and compares the activity's current landscape state
 * with the compact flag fixed when the dialog was built. When they differ, the dialog is showing
 * and the activity is usable, it sets rebuildPosted and posts a DismissRunnable with code 1 to the
 * container. That runnable later dismisses this dialog and shows a new one.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * onLayoutChange listener on the dialog content: once the activity's orientation no longer
 * matches the one the dialog was built for, posts a single rebuild of the dialog.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final android.app.Dialog dialog;
    public final android.app.Activity activity;
    public final boolean compact;
    /**
     * Set to true only in onLayoutChange and never reset in this class, so each listener posts at
     * most one rebuild.
     */
    public boolean rebuildPosted;
    public final LinearLayout container;

    public LayoutChangeListener(Dialog dialog, Activity activity, boolean compact, LinearLayout container) {
        this.dialog = dialog;
        this.activity = activity;
        this.compact = compact;
        this.container = container;
    }

    public static boolean isCompact(Object listener) {
        return DrawUtil.guard() < 0 ? ((LayoutChangeListener) listener).compact : false;
    }
    public static boolean isRebuildPosted(Object listener) {
        return PopupCalls.guard() < 0 ? ((LayoutChangeListener) listener).rebuildPosted : false;
    }
    public static LinearLayout getContainer(Object listener) {
        return DrawUtil.guard() <= 0 ? ((LayoutChangeListener) listener).container : null;
    }
    public static android.app.Dialog getDialog(Object listener) {
        return DrawUtil.guard() < 0 ? ((LayoutChangeListener) listener).dialog : null;
    }
    public static android.app.Activity getActivity(Object listener) {
        return PopupUtil.gateValue() < 0 ? ((LayoutChangeListener) listener).activity : null;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b,
                              int oldL, int oldT, int oldR, int oldB) {
        if (!(isRebuildPosted(this)) && PopupCalls.isShowing(getDialog(this))) {
            Activity act = getActivity(this);
            if (!(act == null
                    || DrawUtil.isFinishing(act)
                    || PopupCalls.isDestroyed(act))) {
                if (PopupDialogs.isLandscape(act) != isCompact(this)) {
                    // Set before posting, so further layout passes during the same rotation do not
                    // queue duplicate rebuilds.
                    rebuildPosted = true;
                    DismissRunnable task = new DismissRunnable(this, 1);
                    // Posting to the container defers the dismiss and re-show until after the
                    // current layout pass.
                    ViewHelper.post(getContainer(this), task);
                }
            }
        }
    }
}
