/*
 * Lays out a ScrollView whose height comes from the maxHeight given to its constructor rather than
 * from its parent. Every measure pass swaps in a height spec built from that value. The
 * constructor asks PopupUtil to turn scroll bars off and asks ViewHelper for over-scroll only when
 * content scrolls.
 */
package com.umeng.popup;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

final class FixedHeightScrollView extends ScrollView {

    public final int maxHeight;

    public FixedHeightScrollView(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
        PopupUtil.setScrollBarEnabled(this, false);
        ViewHelper.setOverScrollMode(this, View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is thrown away. The new spec takes its size from getMaxHeight
        // and its mode from a value derived from ViewUtil.key.
        heightMeasureSpec = DrawUtil.makeMeasureSpec(getMaxHeight(this), 0x80000348 ^ ViewUtil.key);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns 0 instead of the field when PopupUtil.gateValue() is positive. Otherwise the
     * argument must be a FixedHeightScrollView, or the cast throws ClassCastException.
     */
    public static int getMaxHeight(Object o) {
        return PopupUtil.gateValue() > 0
                ? 0
                : ((FixedHeightScrollView) o).maxHeight;
    }
}
