/*
 * Static pass-throughs for the popup's sizes, texts, listeners, preferences and window. Each
 * method casts its Object arguments to an Android type and makes one call, so a wrong type fails
 * at the cast with ClassCastException. dp forwards to PopupDialogs.dpToPx, and dereference reads a
 * WeakReference that may already be cleared.
 */
package com.umeng.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Static wrappers for the sizes, texts, listeners and window of the popup.
 */
public class PopupSupport {

    public static int seedA = 0x348;

    /**
     * Returns whole pixels for a dp length, which the margin, padding and size setters here
     * expect.
     */
    public static int dp(Context context, float dp) {
        return PopupDialogs.dpToPx(context, dp);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    /**
     * Returns null once the referent has been collected or the reference cleared, as happens after
     * the popup is dismissed.
     */
    public static Object dereference(Object reference) {
        return ((WeakReference) reference).get();
    }

    /**
     * mode is a Context mode such as MODE_PRIVATE, which is 0.
     */
    public static SharedPreferences getSharedPreferences(Object context, Object name, int mode) {
        return ((Context) context).getSharedPreferences((String) name, mode);
    }

    public static Window getWindow(Object dialog) {
        return ((Dialog) dialog).getWindow();
    }

    /**
     * A Dialog holds a single dismiss listener; a second call replaces the first.
     */
    public static void setOnDismissListener(Object dialog, Object listener) {
        ((Dialog) dialog).setOnDismissListener((DialogInterface.OnDismissListener) listener);
    }

    /**
     * Layout listeners accumulate: each call adds one more, and none is removed here.
     */
    public static void addOnLayoutChangeListener(Object view, Object listener) {
        ((View) view).addOnLayoutChangeListener((View.OnLayoutChangeListener) listener);
    }

    /**
     * StateListDrawable picks the first added state set that matches, so specific sets must be
     * added before an empty catch-all set.
     */
    public static void addState(Object drawable, int[] states, Object state) {
        ((StateListDrawable) drawable).addState(states, (Drawable) state);
    }

    public static DisplayMetrics getDisplayMetrics(Object resources) {
        return ((Resources) resources).getDisplayMetrics();
    }

    public static Configuration getConfiguration(Object resources) {
        return ((Resources) resources).getConfiguration();
    }

    public static Display getDefaultDisplay(Object manager) {
        return ((WindowManager) manager).getDefaultDisplay();
    }

    public static int getHeightPixels(Object metrics) {
        return ((DisplayMetrics) metrics).heightPixels;
    }

    /**
     * Works only on MarginLayoutParams; the values are pixels, so convert them with dp first.
     */
    public static void setMargins(Object params, int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
    }

    public static void setText(Object textView, Object text) {
        ((TextView) textView).setText((CharSequence) text);
    }

    public static void setLineSpacing(Object textView, float add, float multiplier) {
        ((TextView) textView).setLineSpacing(add, multiplier);
    }

    public static void setMinWidth(Object textView, int width) {
        ((TextView) textView).setMinWidth(width);
    }

    public static void setMinHeight(Object textView, int height) {
        ((TextView) textView).setMinHeight(height);
    }
}
