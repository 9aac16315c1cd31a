/*
 * Paints a pill-shaped toggle whose track color and knob position follow the checked field. The
 * track is a rounded rectangle with corner radius half the view height. The knob circle sits 3
 * pixels in from the right end when checked and from the left end otherwise.
 */
package com.umeng.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

final class SwitchView extends View {

    public boolean checked;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Two fixed ARGB colors, one for each state.
        int bgColor = isChecked(this) ? -4727453 : -1447197;
        Paint paint = getPaint(this);
        ViewUtil.setColor(paint, bgColor);
        RectF rectF = new RectF(0, 0, ViewUtil.getViewWidth(this), DrawUtil.getViewHeight(this));
        ViewUtil.drawRoundRect(canvas, rectF, DrawUtil.getViewHeight(this) / 2f, DrawUtil.getViewHeight(this) / 2f, paint);

        ViewUtil.setColor(paint, ViewUtil.key ^ 0xfffffcb7);
        // The knob radius is half of the view height plus an offset derived from ViewHelper.base.
        float knobRadius = (DrawUtil.getViewHeight(this) + (ViewHelper.base ^ 0x2dc)) / 2f;
        // When checked, the knob's right edge lands at width − 3. When unchecked, its left edge
        // lands at x = 3.
        float knobCx = isChecked(this) ? ViewUtil.getViewWidth(this) - knobRadius - 3 : knobRadius + 3;
        ViewHelper.drawCircle(canvas, knobCx, DrawUtil.getViewHeight(this) / 2f, knobRadius, paint);
    }

    /**
     * Unlike the getters in the other views, this one reads the field when ConfigUtil.gate() is
     * zero or above and returns false only when it is negative.
     */
    public static boolean isChecked(Object o) {
        return ConfigUtil.gate() >= 0
                ? ((SwitchView) o).checked
                : false;
    }

    /**
     * Returns the Paint only when ConfigUtil.gate() is strictly positive, otherwise null.
     */
    public static Paint getPaint(Object o) {
        return ConfigUtil.gate() > 0
                ? ((SwitchView) o).paint
                : null;
    }
}
