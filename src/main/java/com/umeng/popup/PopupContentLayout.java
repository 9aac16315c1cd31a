/*
 * Builds a horizontal row with a SwitchView first and a bold text label after it, on a rounded
 * background. The compact flag picks the smaller of two values for padding, corner radius, switch
 * size, text size and label margin. The label and a suffix for the row's content description are
 * both read from one shared short table through ViewHelper.decodeShorts. The whole row gets a
 * CallbackClickListener built from this instance and the value 1.
 */
package com.umeng.popup;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PopupContentLayout extends LinearLayout {

    /**
     * Read by decodeShorts at three offsets: 0 for the label, and 8 or 12 for the description
     * suffix.
     */
    private static final short[] encodedChars = {20864, 25731, 23546, 19352, 19329, 21505, 25522, 31926, -1555, 23315, 23009,
            21198, -2192, 28502, 22396, 23635};

    public final boolean compact;
    public boolean checked;
    /**
     * Created in the constructor and added as the row's first child, before the label.
     */
    public final SwitchView switchView;

    public PopupContentLayout(Activity activity, boolean compact) {
        super(activity);
        this.compact = compact;

        PopupUtil.setOrientation(this, HORIZONTAL);
        // Gravity comes from ViewHelper.base XOR a literal, so changing base changes the gravity
        // too.
        DrawUtil.setGravity(this, ViewHelper.base ^ 0xfffffd36);
        DrawUtil.setClipToBounds(this, true);
        DrawUtil.setPadding(
                this,
                PopupDialogs.dpToPx(activity, compact ? 11 : 16),
                PopupDialogs.dpToPx(activity, compact ? 6 : 8),
                PopupDialogs.dpToPx(activity, compact ? 11 : 16),
                PopupDialogs.dpToPx(activity, compact ? 6 : 8)
        );
        // Passed with two zeros to PopupUtil.roundedBackground. The fill value comes from
        // DrawUtil.key XOR a literal.
        int radius = PopupDialogs.dpToPx(activity, compact ? 14 : 17);
        DrawUtil.setBackground(this, PopupUtil.roundedBackground(
                0x37345f ^ DrawUtil.key, radius, 0, 0
        ));

        switchView = new SwitchView(activity);
        int switchWidth = PopupDialogs.dpToPx(activity, compact ? 42 : 50);
        int switchHeight = PopupDialogs.dpToPx(activity, compact ? 26 : 31);
        ViewHelper.addViewWithParams(
                this,
                switchView,
                new LinearLayout.LayoutParams(switchWidth, switchHeight)
        );

        // description
        int textSize = compact ? 11 : 14;
        // The length and key arguments come from XORs with ViewUtil.key rather than literals. The
        // label is read from offset 0.
        String description = ViewHelper.decodeShorts(getEncodedChars(), 0, ViewUtil.key ^ 0x340, 1420);
        TextView textView = ViewHelper.createTextView(activity, description, textSize, false);
        ViewHelper.setTypeface(textView, ViewHelper.defaultTypeface(), Typeface.BOLD);
        // The same derived value is used for both the label's width and its height.
        int wrapContent = ViewHelper.base ^ 0x2d8;
        LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        // Left margin only, separating the label from the switch: 9 dp when compact, 14 dp
        // otherwise.
        PopupSupport.setMargins(textViewLp, PopupDialogs.dpToPx(activity, compact ? 9 : 14), 0, 0, 0);
        ViewHelper.addViewWithParams(
                this,
                textView,
                textViewLp
        );
        // This runs in the constructor, while checked still holds its default false, so the
        // offset-12 suffix is the one chosen here.
        String postfix = isChecked(this)
                ? ViewHelper.decodeShorts(getEncodedChars(), 8, ViewUtil.key ^ 0x34c, 1761)
                : ViewHelper.decodeShorts(getEncodedChars(), 12, ConfigUtil.key ^ 0xd2, 2172);
        // Combines the label with the chosen suffix, so the accessibility text differs from the
        // visible text.
        ViewHelper.setContentDescription(this, DrawUtil.concat(description, postfix));
        // The listener is set on the whole row, not on the switch child.
        PopupUtil.setClickListener(this, new CallbackClickListener(this, 1));
    }

    public static short[] getEncodedChars() {
        return ViewUtil.gate() > 0
                ? null
                : encodedChars;
    }

    /**
     * Returns false without reading the field when DrawUtil.gate() is positive. getEncodedChars
     * likewise returns null when ViewUtil.gate() is positive.
     */
    public static boolean isChecked(Object o) {
        return DrawUtil.gate() > 0
                ? false
                : ((PopupContentLayout) o).checked;
    }
}
