/*
 * Static wrappers around Android view, canvas, path, dialog and text calls. Each takes Object
 * arguments and casts them to the expected type before delegating. Most run their call only when a
 * gate method in ConfigUtil, DrawUtil, ViewUtil or PopupUtil returns a value on one side of zero;
 * otherwise they do nothing or return null, 0, 0f or false. The side and strictness differ from
 * wrapper to wrapper, so each condition must be read on its own. The views in this package route
 * layout, drawing and accessibility calls through here.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class ViewHelper {

    /**
     * Public and mutable. It is XORed with literals elsewhere to derive colors, gravity and sizes,
     * so changing it changes all of those.
     */
    public static int base = -730;

    /**
     * Returns View.post's own result when ConfigUtil.gate() is zero or above. Otherwise it returns
     * false without queuing the runnable.
     */
    public static boolean post(Object viewObj, Object runnableObj) {
        return ConfigUtil.gate() >= 0
                ? ((View) viewObj).post((Runnable) runnableObj)
                : false;
    }

    /**
     * Derived from ViewUtil.key on each call, so the result follows any change to that field.
     */
    public static int mask() {
        return 0x9c ^ ViewUtil.key;
    }

    // Decodes a hex string into bytes and XORs them with random digits
    public static String unscramble(String str) {
        int index = 0;
        String hexDigits = "";
        String noise = "";
        for (int i = 0; i < 15; i++) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Each round appends a random digit 0–9 XORed with i, written in decimal, so a round
            // can add one or two characters.
            noise = new StringBuffer().append(noise).append((int) (Math.random() * 10) ^ i).toString();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(str.length() / 2);
        for (int i = 0; i < str.length(); i += 2) {
            // Each pair of characters becomes one byte: the first digit's index goes in the high
            // nibble, ORed with the second's. For example, "4a" gives 4<<4 | 10 = 0x4a. An
            // odd-length input makes charAt(i + 1) throw StringIndexOutOfBoundsException.
            baos.write(hexDigits.indexOf(str.charAt(i)) << 4 | hexDigits.indexOf(str.charAt(i + 1)));
        }

        byte[] bytes = baos.toByteArray();
        String xorStr = "a";
        while (xorStr.length() > 0) {
            xorStr = "";
            if ("".length() == 0) {
                xorStr = "a";
            }
        }
        int xorStrLength = xorStr.length();
        int noiseLength = noise.length();
        for (int i = 0; i < xorStrLength; i++) {
            bytes[i] ^= noise.charAt(i % noiseLength);
        }

        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

    /**
     * Reads length entries starting at offset and XORs each with key, keeping the low 16 bits as a
     * char. For example, 0x40 with key 1 gives 'A'. Throws ArrayIndexOutOfBoundsException when
     * offset + length passes the array end, and NegativeArraySizeException for a negative length.
     */
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static Uri toUri(Object stringObj) {
        // Opposite sense from most wrappers: it parses only when ViewUtil.gate() is zero or below.
        return ViewUtil.gate() <= 0 ? Uri.parse((String) stringObj) : null;
    }

    public static void setOverScrollMode(Object viewObj, int mode) {
        if (ViewUtil.gate() < 0) {
            ((View) viewObj).setOverScrollMode(mode);
        }
    }

    public static void addView(Object parentObj, Object childObj) {
        if (ViewUtil.gate() < 0) {
            ((ViewGroup) parentObj).addView((View) childObj);
        }
    }

    /**
     * When ConfigUtil.gate() is zero or below, the child is left unattached and no error is
     * raised.
     */
    public static void addViewWithParams(Object parentObj, Object childObj, Object layoutParamsObj) {
        if (ConfigUtil.gate() > 0) {
            ((ViewGroup) parentObj).addView((View) childObj, (ViewGroup.LayoutParams) layoutParamsObj);
        }
    }

    /**
     * The target must be a TextView, or the cast throws ClassCastException.
     */
    public static void setPadding(Object viewObj, int left, int top, int right, int bottom) {
        if (ConfigUtil.gate() > 0) {
            ((TextView) viewObj).setPadding(left, top, right, bottom);
        }
    }

    public static Context getContext(Object viewObj) {
        return PopupUtil.gateValue() < 0 ? ((View) viewObj).getContext() : null;
    }

    public static void setTypeface(Object viewObj, Object typefaceObj, int style) {
        if (DrawUtil.gate() <= 0) {
            ((TextView) viewObj).setTypeface((Typeface) typefaceObj, style);
        }
    }

    public static void setAllCaps(Object textviewObj, boolean allCaps) {
        if (ConfigUtil.gate() > 0) {
            ((TextView) textviewObj).setAllCaps(allCaps);
        }
    }

    /**
     * The text set here is what accessibility services read for the view.
     */
    public static void setContentDescription(Object viewObj, Object string) {
        if (PopupUtil.gateValue() <= 0) {
            ((View) viewObj).setContentDescription((CharSequence) string);
        }
    }

    public static Typeface defaultTypeface() {
        return ConfigUtil.gate() >= 0 ? Typeface.DEFAULT : null;
    }

    public static void setStroke(Object drawableObj, int width, int color) {
        if (ConfigUtil.gate() > 0) {
            ((GradientDrawable) drawableObj).setStroke(width, color);
        }
    }

    public static void moveTo(Object pathObj, float x, float y) {
        if (DrawUtil.gate() <= 0) {
            ((Path) pathObj).moveTo(x, y);
        }
    }

    public static void cubicTo(Object pathObj, float x1, float y1, float x2, float y2, float x3, float y3) {
        if (PopupUtil.gateValue() < 0) {
            ((Path) pathObj).cubicTo(x1, y1, x2, y2, x3, y3);
        }
    }

    public static void drawPath(Object canvasObj, Object pathObj, Object paintObj) {
        if (ConfigUtil.gate() >= 0) {
            ((Canvas) canvasObj).drawPath((Path) pathObj, (Paint) paintObj);
        }
    }

    public static void drawCircle(Object canvasObj, float cx, float cy, float radius, Object paintObj) {
        if (PopupUtil.gateValue() <= 0) {
            ((Canvas) canvasObj).drawCircle(cx, cy, radius, (Paint) paintObj);
        }
    }

    /**
     * Returns 0f when ConfigUtil.gate() is zero or below. LogoView would then draw every shape at
     * zero size.
     */
    public static float minOf(float x, float y) {
        return ConfigUtil.gate() > 0 ? Math.min(x, y) : 0f;
    }

    public static int getDisplayWidth(Object displayMetricsObj) {
        return ConfigUtil.gate() >= 0 ? ((DisplayMetrics) displayMetricsObj).widthPixels : 0;
    }

    public static int getOrientation(Object configurationObj) {
        return ConfigUtil.gate() > 0 ? ((Configuration) configurationObj).orientation : 0;
    }

    /**
     * Passes the compact flag straight through to PopupDialogs.buildLogoLayout when
     * DrawUtil.gate() is negative.
     */
    public static LinearLayout createLogoLayout(Object activityObj, boolean compact) {
        return DrawUtil.gate() < 0 ? PopupDialogs.buildLogoLayout((Activity) activityObj, compact) : null;
    }

    public static int getPointX(Object pointObj) {
        return ConfigUtil.gate() >= 0 ? ((Point) pointObj).x : 0;
    }

    public static void invalidateView(Object viewObj) {
        if (ViewUtil.gate() < 0) {
            ((View) viewObj).invalidate();
        }
    }

    public static Looper myLooper() {
        return PopupUtil.gateValue() < 0 ? Looper.myLooper() : null;
    }

    /**
     * The text argument must be a String. The bold flag is passed on to
     * PopupDialogs.createTextView unchanged.
     */
    public static TextView createTextView(Object activityObj, Object text, int textSize, boolean bold) {
        return ConfigUtil.gate() >= 0 ? PopupDialogs.createTextView((Context) activityObj, (String) text, textSize, bold) : null;
    }

    public static void setCancelable(Object dialogObj, boolean cancelable) {
        if (PopupUtil.gateValue() < 0) {
            ((Dialog) dialogObj).setCancelable(cancelable);
        }
    }

    public static void setCanceledOnTouchOutside(Object dialogObj, boolean cancel) {
        if (ConfigUtil.gate() > 0) {
            ((Dialog) dialogObj).setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * Not gated: it calls hashCode directly, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }
}
