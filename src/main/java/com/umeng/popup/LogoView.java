/*
 * Draws a square emblem centred in the view. Its side is the smaller of width and height, and the
 * canvas is shifted so the square sits in the middle. Every shape coordinate is a fraction of that
 * side, so the picture scales with the view. Layers are painted in order, each covering the ones
 * before it: a background circle, a rounded body, an inner shape in the background color, two
 * small circles with a small shape, and a rounded bar. One Paint and one Path field are reused for
 * every layer, so the draw pass allocates only the RectF.
 */
package com.umeng.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

final class LogoView extends View {

    /**
     * Shared by all layers. Its color is set again before each fill, so no layer relies on the
     * color left by the previous one.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public LogoView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = ViewUtil.getViewWidth(this);
        float height = DrawUtil.getViewHeight(this);
        float size = ViewHelper.minOf(width, height);

        // Paired with the ViewUtil.restoreCanvas call at the end of onDraw. The translation below
        // must be undone there, or later drawing on this canvas would keep the offset.
        DrawUtil.save(canvas);
        // Example: a 200×120 view gives size 120, so the shift is (40, 0) and the square is
        // centred horizontally.
        DrawUtil.translate(canvas, (width - size) / 2f, (height - size) / 2f);

        // background circle
        Paint paint = getPaint(this);
        // Kept in a local because the inner shape drawn after the body reuses this same color.
        int accentColor = PopupUtil.xorSeed ^ 0xd5f;
        ViewUtil.setColor(paint, accentColor);
        ViewHelper.drawCircle(canvas, size / 2f, size / 2f, size / 2f, paint);

        ViewUtil.setColor(paint, 0xfffe7c ^ PopupUtil.xorSeed);
        Path path = getPath(this);
        // The Path field is reused, so it is cleared before each new shape. Otherwise earlier
        // contours would be filled again with the new color.
        DrawUtil.resetPath(path);
        // Starts at the lower left and climbs to a rounded top between x 0.31 and 0.69 of size. It
        // comes back down on the right and closes with a straight bottom edge at y 0.91 before
        // curving back to this start point.
        ViewHelper.moveTo(path, size * 0.2f, size * 0.82f);
        ViewHelper.cubicTo(path, size * 0.13f, size * 0.62f, size * 0.17f, size * 0.34f, size * 0.31f, size * 0.15f);
        ViewHelper.cubicTo(path, size * 0.4f, size * 0.03f, size * 0.6f, size * 0.03f, size * 0.69f, size * 0.15f);
        ViewHelper.cubicTo(path, size * 0.83f, size * 0.34f, size * 0.87f, size * 0.62f, size * 0.8f, size * 0.82f);
        ViewHelper.cubicTo(path, size * 0.78f, size * 0.88f, size * 0.73f, size * 0.91f, size * 0.66f, size * 0.91f);
        PopupUtil.lineTo(path, size * 0.34f, size * 0.91f);
        ViewHelper.cubicTo(path, size * 0.27f, size * 0.91f, size * 0.22f, size * 0.88f, size * 0.2f, size * 0.82f);
        ViewHelper.drawPath(canvas, path, paint);

        ViewUtil.setColor(paint, accentColor);
        DrawUtil.resetPath(path);
        // Spans x 0.25 to 0.76 of size and ends back at its start point (0.25, 0.49). It is filled
        // with the background circle's color on top of the body.
        ViewHelper.moveTo(path, size * 0.25f, size * 0.49f);
        ViewHelper.cubicTo(path, size * 0.26f, size * 0.34f, size * 0.36f, size * 0.31f, size * 0.45f, size * 0.34f);
        ViewHelper.cubicTo(path, size * 0.49f, size * 0.35f, size * 0.54f, size * 0.35f, size * 0.58f, size * 0.34f);
        ViewHelper.cubicTo(path, size * 0.67f, size * 0.31f, size * 0.75f, size * 0.35f, size * 0.76f, size * 0.49f);
        ViewHelper.cubicTo(path, size * 0.77f, size * 0.61f, size * 0.7f, size * 0.66f, size * 0.61f, size * 0.67f);
        ViewHelper.cubicTo(path, size * 0.6f, size * 0.74f, size * 0.58f, size * 0.76f, size * 0.53f, size * 0.76f);
        PopupUtil.lineTo(path, size * 0.47f, size * 0.76f);
        ViewHelper.cubicTo(path, size * 0.42f, size * 0.76f, size * 0.4f, size * 0.74f, size * 0.39f, size * 0.67f);
        ViewHelper.cubicTo(path, size * 0.3f, size * 0.66f, size * 0.24f, size * 0.6f, size * 0.25f, size * 0.49f);
        ViewHelper.drawPath(canvas, path, paint);

        ViewUtil.setColor(paint, 0xff000348 ^ ViewUtil.key);
        // Two circles at the same height, y 0.47, at x 0.39 and 0.62. For size 120 each radius is
        // about 5 pixels (0.042 × 120 = 5.04).
        ViewHelper.drawCircle(canvas, size * 0.39f, size * 0.47f, size * 0.042f, paint);
        ViewHelper.drawCircle(canvas, size * 0.62f, size * 0.47f, size * 0.042f, paint);
        DrawUtil.resetPath(path);
        ViewHelper.moveTo(path, size * 0.44f, size * 0.58f);
        ViewHelper.cubicTo(path, size * 0.44f, size * 0.54f, size * 0.47f, size * 0.53f, size * 0.5f, size * 0.53f);
        PopupUtil.lineTo(path, size * 0.54f, size * 0.53f);
        ViewHelper.cubicTo(path, size * 0.57f, size * 0.53f, size * 0.6f, size * 0.54f, size * 0.6f, size * 0.58f);
        ViewHelper.cubicTo(path, size * 0.59f, size * 0.62f, size * 0.55f, size * 0.65f, size * 0.52f, size * 0.67f);
        ViewHelper.cubicTo(path, size * 0.49f, size * 0.65f, size * 0.45f, size * 0.62f, size * 0.44f, size * 0.58f);
        ViewHelper.drawPath(canvas, path, paint);

        ViewUtil.setColor(paint, ViewHelper.base ^ 0xe05);
        // Bar from x 0.42 to 0.6 and y 0.76 to 0.84 of size. For size 100 it is an 18×8 rectangle
        // with 4-pixel corners.
        RectF rectF = new RectF(size * 0.42f, size * 0.76f, size * 0.6f, size * 0.84f);
        float radius = size * 0.04f;
        ViewUtil.drawRoundRect(canvas, rectF, radius, radius, paint);

        ViewUtil.restoreCanvas(canvas);
    }

    /**
     * Gives null when DrawUtil.gate() is positive, otherwise this view's shared Paint. getPath
     * follows the same rule for the Path.
     */
    public static Paint getPaint(Object o) {
        return DrawUtil.gate() > 0
                ? null
                : ((LogoView) o).paint;
    }

    public static Path getPath(Object o) {
        return DrawUtil.gate() > 0
                ? null
                : ((LogoView) o).path;
    }
}
