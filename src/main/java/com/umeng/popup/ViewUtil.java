package com.umeng.popup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Static wrappers for the drawing calls of the logo and the switch.
 */
public class ViewUtil {

    public static int key = 0x348;

    /**
     * Negative, as ~ flips the sign of the positive key.
     */
    public static int gate() { return ~key; }

    public static void drawRoundRect(Object canvas, Object rect, float rx, float ry, Object paint) {
        ((Canvas) canvas).drawRoundRect((RectF) rect, rx, ry, (Paint) paint);
    }

    public static int getViewWidth(Object view) {
        return ((View) view).getWidth();
    }

    public static void restoreCanvas(Object canvas) {
        ((Canvas) canvas).restore();
    }

    public static void setColor(Object paint, int color) {
        ((Paint) paint).setColor(color);
    }
}
