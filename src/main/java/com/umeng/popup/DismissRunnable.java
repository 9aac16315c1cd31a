/*
 * Runs posted work whose target type depends on code. With code 0 the target must be an Activity.
 * With any other code it must be a LayoutChangeListener, whose dialog and activity are read back
 * through guarded getters. The rebuild is skipped entirely when that activity is null, finishing
 * or destroyed.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;

/**
 * Code 0 shows the popup for an activity; any other code dismisses the
 * listener's dialog and shows the popup again for its activity.
 */
final class DismissRunnable implements Runnable {
    /**
     * Held as Object because its real type depends on code, and run casts it to match.
     */
    public final Object target;
    public final int code;

    public DismissRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    public static int getCode(Object obj) {
        return PopupCalls.guard() <= 0 ? ((DismissRunnable) obj).code : 0;
    }
    /**
     * Reads LayoutChangeListener fields, not this class's own, for the rebuild branch.
     */
    public static Dialog getDialog(Object obj) {
        return PopupUtil.gateValue() <= 0 ? ((LayoutChangeListener) obj).dialog : null;
    }
    public static android.app.Activity getActivity(Object obj) {
        return PopupCalls.guard() <= 0 ? ((LayoutChangeListener) obj).activity : null;
    }
    public static Object getTarget(Object obj) {
        return PopupUtil.gateValue() <= 0 ? ((DismissRunnable) obj).target : null;
    }

    @Override
    public final void run() {
        switch (getCode(this)) {
            case 0:
                PopupUtil.showDialog((Activity) getTarget(this));
                break;
            default:
                LayoutChangeListener listener = (LayoutChangeListener) getTarget(this);
                Dialog dialog = getDialog(listener);
                Activity activity = getActivity(listener);
                if (!(activity == null
                        || DrawUtil.isFinishing(activity)
                        || PopupCalls.isDestroyed(activity))) {
                    try {
                        // Only a dialog that is showing is dismissed. If dismissing throws, the
                        // primary stored reference is cleared instead, and the popup is shown
                        // again for the activity in either case.
                        if (PopupCalls.isShowing(dialog)) {
                            PopupUtil.dismissDialog(dialog);
                        }
                    } catch (RuntimeException e) {
                        PopupCalls.clear(DrawUtil.primaryRef());
                    }
                    PopupUtil.showDialog(activity);
                    break;
                }
                break;
        }
    }
}
