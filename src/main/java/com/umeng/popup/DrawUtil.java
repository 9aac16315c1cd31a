/*
 * Thin static pass-throughs for the popup. Each method casts its Object arguments to the Android
 * type it needs and makes one framework call, so callers can hold views, canvases, preferences and
 * windows as plain Objects. The reference and reset methods reach into PopupDialogs: primaryRef
 * returns its dialog reference, secondaryRef its activity reference, and resetActivity passes the
 * activity to its reset as a Context. A wrong argument type fails at the cast with
 * ClassCastException, not at compile time.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Static wrappers for drawing, layout, window, preference and activity calls of the popup.
 */
public class DrawUtil {

    /**
     * key and colorBase copy seed once, at class initialization; changing seed later leaves them
     * as they were, while gate and guard read seed on each call.
     */
    public static int seed = 0xffffff9e;
    public static int key = seed;
    public static int colorBase = seed;

    /**
     * XOR with a small value keeps the sign of the negative seed, so both gates are negative.
     */
    public static int gate() { return 1 ^ seed; }

    public static int guard() { return 2 ^ seed; }

    /**
     * Returns the WeakReference object PopupDialogs holds, so clearing it also clears
     * PopupDialogs' reference.
     */
    public static WeakReference primaryRef() {
        return PopupDialogs.dialogRef;
    }

    public static WeakReference secondaryRef() {
        return PopupDialogs.activityRef;
    }

    public static void resetActivity(Object activity) {
        PopupDialogs.reset((Context) activity);
    }

    /**
     * first must be a String or null; a null first becomes "null", and second is appended in its
     * string form.
     */
    public static String concat(Object first, Object second) {
        return (String) first + second;
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * Returns a new editor whose changes take effect only after apply, which writes
     * asynchronously.
     */
    public static SharedPreferences.Editor edit(Object prefs) {
        return ((SharedPreferences) prefs).edit();
    }

    public static void apply(Object editor) {
        ((SharedPreferences.Editor) editor).apply();
    }

    public static boolean isFinishing(Object activity) {
        return ((Activity) activity).isFinishing();
    }

    public static void startActivity(Object activity, Object intent) {
        ((Activity) activity).startActivity((Intent) intent);
    }

    /**
     * duration is passed through unchanged; Toast expects LENGTH_SHORT or LENGTH_LONG.
     */
    public static Toast makeText(Object context, Object text, int duration) {
        return Toast.makeText((Context) context, (CharSequence) text, duration);
    }

    public static void show(Toast toast) {
        toast.show();
    }

    public static void show(Dialog dialog) {
        dialog.show();
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static Resources getResources(Object context) {
        return ((Context) context).getResources();
    }

    /**
     * density is the scale from dp to px, e.g. 2.625 on a 420 dpi screen.
     */
    public static float getDensity(Object metrics) {
        return ((DisplayMetrics) metrics).density;
    }

    /**
     * Returns nothing: it fills the given Point with the display size in pixels, so read the point
     * afterwards.
     */
    public static void getSize(Object display, Object point) {
        ((Display) display).getSize((Point) point);
    }

    public static void setPoint(Object point, int x, int y) {
        ((Point) point).set(x, y);
    }

    public static int getPointY(Object point) {
        return ((Point) point).y;
    }

    /**
     * Edits to the returned params take effect only once they are passed back through
     * setAttributes.
     */
    public static WindowManager.LayoutParams getAttributes(Object window) {
        return ((Window) window).getAttributes();
    }

    public static void setAttributes(Object window, Object params) {
        ((Window) window).setAttributes((WindowManager.LayoutParams) params);
    }

    public static void setGravity(Object layout, int gravity) {
        ((LinearLayout) layout).setGravity(gravity);
    }

    public static void setTextGravity(Object textView, int gravity) {
        ((TextView) textView).setGravity(gravity);
    }

    public static void setPadding(Object view, int left, int top, int right, int bottom) {
        ((View) view).setPadding(left, top, right, bottom);
    }

    public static void setBackground(Object view, Object drawable) {
        ((View) view).setBackground((Drawable) drawable);
    }

    public static void setBackgroundColor(Object view, int color) {
        ((View) view).setBackgroundColor(color);
    }

    /**
     * Clips the children to the view's outline, the shape of its background.
     */
    public static void setClipToBounds(Object view, boolean clip) {
        ((View) view).setClipToOutline(clip);
    }

    public static void setColor(Object drawable, int color) {
        ((GradientDrawable) drawable).setColor(color);
    }

    public static void setCornerRadius(Object drawable, float radius) {
        ((GradientDrawable) drawable).setCornerRadius(radius);
    }

    public static int getViewHeight(Object view) {
        return ((View) view).getHeight();
    }

    /**
     * Packs size and mode into one int; size must fit in the low 30 bits, because the top two bits
     * hold the mode.
     */
    public static int makeMeasureSpec(int size, int mode) {
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public static void resetPath(Object path) {
        ((Path) path).reset();
    }

    /**
     * Each save pushes the matrix and clip and needs a matching ViewUtil.restoreCanvas after the
     * translate and drawing.
     */
    public static void save(Object canvas) {
        ((Canvas) canvas).save();
    }

    /**
     * Moves the origin for everything drawn until the matching restore.
     */
    public static void translate(Object canvas, float dx, float dy) {
        ((Canvas) canvas).translate(dx, dy);
    }
}
