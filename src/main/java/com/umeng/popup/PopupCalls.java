package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Static wrappers for the popup's state: references, preferences, dialog and activity state.
 */
public class PopupCalls {

    public static int seed = 0x348;

    /**
     * Negative, as ~ flips the sign of the positive seed.
     */
    public static int guard() { return ~seed; }

    public static void clear(Object reference) {
        ((WeakReference) reference).clear();
    }

    public static boolean isDestroyed(Object activity) {
        return ((Activity) activity).isDestroyed();
    }

    public static boolean isShowing(Object dialog) {
        return ((Dialog) dialog).isShowing();
    }

    public static SharedPreferences.Editor putBoolean(Object editor, Object key, boolean value) {
        return ((SharedPreferences.Editor) editor).putBoolean((String) key, value);
    }

    public static void setChecked(Object layout, boolean checked) {
        ((PopupContentLayout) layout).checked = checked;
    }
}
