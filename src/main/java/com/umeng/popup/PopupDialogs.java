/*
 * Builds a modal popup dialog on an Android activity and shows it, in one of two layouts picked by
 * whether the screen is wider than it is tall. showDialog first checks that the activity is still
 * alive and that a boolean shared-preferences flag is false. It then calls createDialog, which
 * stacks a logo panel, a scrolling message panel, a content view and a button row, and it sizes
 * the window once the dialog is showing. The static weak references to the last dialog and
 * activity, together with the static compact flag, let a repeat call keep a dialog that is already
 * showing or dismiss it before building a new one. All visible text and preference names come from
 * ViewHelper.decodeShorts reading slices of encodedData, and show moves the work onto the main
 * looper when called from another thread.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class PopupDialogs {
    /**
     * Orientation of the dialog that showDialog created last, true when isLandscape judged the
     * screen landscape; on the next call it is compared with the new orientation to decide whether
     * the showing dialog can stay.
     */
    public static boolean compact;
    // Encoded string table, read through the decode helpers with offset, length and key.
    private static final short[] encodedData = {23012, -25222, 25154, 23980, -30222, 27174, 17761, -30152, -2777, 30996, 32318, -28287, -26301, -2550, 2384, 2417, 2400, 2422, 2417, 2430, 13452, -29719, 19056, 19449, 29102, 23670, 25224, 13453, 27821, -31506, 17783, 27876, 25873, 17679, 29904, 30045, -2931, -25377, 27821, 17723, 21633, 22608, 15235, 17732, 32425, 17679, 20711, 17889, 24333, 29589, 29175, -2931, 22910, 32425, 17679, 17786, 17620, 24263, 17819, 27031, -25377, 26452, 32111, 32005, 15235, 32425, 27062, 17793, 28263, 17662, 32425, 27821, -31506, 17783, -2931, 22770, -32185, 17851, 24461, 27278, 27821, 21361, 28047, 23044, 20536, -2931, 22007, -30101, -31795, 27134, 26948, 32121, 21781, 24463, 27677, 15235, 959, 929, 934, 940, 935, 959, 2858, 2853, 2873, 2864, 2846, 2865, 2862, 2865, 2868, 2865, 2846, 2866, 2869, 2848, 2869, 2852, 1236, 1238, 1238, 1232, 1221, 1217, 1232, 1233, 1258, 1243, 1242, 1258, 1222, 1245, 1242, 1218, 1258, 1219, 1156, 835, 844, 848, 857, 887, 856, 839, 856, 861, 856, 887, 859, 860, 841, 860, 845, 2056, 2058, 2058, 2060, 2073, 2077, 2060, 2061, 2102, 2055, 2054, 2102, 2074, 2049, 2054, 2078, 2102, 2079, 2136};
    /**
     * Weak so that these static fields do not keep a dismissed dialog or a destroyed activity in
     * memory; showDialog replaces both together, and dereferencing either yields null once its
     * object has been collected.
     */
    public static WeakReference dialogRef = new WeakReference(null);
    public static WeakReference activityRef = new WeakReference(null);

    /**
     * Returns the table only when ConfigUtil.checkState() is zero or more, and null otherwise;
     * every decodeShorts call in this class passes this result straight through.
     */
    public static short[] getEncodedData() {
        if (ConfigUtil.checkState() >= 0) {
            return encodedData;
        }
        return null;
    }

    /**
     * Shared factory for vertical containers: the wide dialog root, the compact logo panel, the
     * info column, the compact right section and the message panel all start here with the same
     * seed-derived gravity.
     */
    public static LinearLayout createVerticalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        PopupUtil.setOrientation(layout, LinearLayout.VERTICAL);
        DrawUtil.setGravity(layout, ConfigUtil.seedA ^ 0xc7);
        return layout;
    }

    /**
     * When horizontal is true the spacer is sizeDp wide and 1 pixel high, otherwise 1 pixel wide
     * and sizeDp high. The 1 is raw pixels, not dp.
     */
    public static void addSpacer(LinearLayout parent, Activity activity, int sizeDp, boolean horizontal) {
        // The view has no content and no background, so only its layout params give it a size, and
        // it acts purely as a gap along the parent's axis.
        View spacer = new View(activity);
        if (horizontal) {
            ViewHelper.addViewWithParams(parent, spacer, new LinearLayout.LayoutParams(PopupSupport.dp(activity, sizeDp), 1));
        } else {
            ViewHelper.addViewWithParams(parent, spacer, new LinearLayout.LayoutParams(1, PopupSupport.dp(activity, sizeDp)));
        }
    }

    /**
     * Confirm and cancel buttons share one horizontal row; the confirm listener receives the
     * content view, activity and dialog, while the cancel listener receives only the activity and
     * 0.
     */
    public static LinearLayout createButtonRow(Activity activity, Dialog dialog, PopupContentLayout content, boolean compact) {
        LinearLayout row = new LinearLayout(activity);
        PopupUtil.setOrientation(row, LinearLayout.HORIZONTAL);
        DrawUtil.setGravity(row, ConfigUtil.seedA ^ 0xc7);
        // Label text is read from the table at offset 0; the cancel label below starts at offset
        // 2.
        Button confirmButton = createButton(activity,
                ViewHelper.decodeShorts(getEncodedData(), 0, DrawUtil.colorBase ^ 0xffffff9c, 2199), compact);
        PopupUtil.setClickListener(confirmButton, new ClickListener(content, activity, dialog));
        Button cancelButton = createButton(activity,
                ViewHelper.decodeShorts(getEncodedData(), 2, ViewHelper.base ^ 0xfffffd22, 1206), compact);
        PopupUtil.setClickListener(cancelButton, new CallbackClickListener(activity, 0));
        int buttonHeight = ConfigUtil.seedA ^ 0xffffff29;
        // Zero width with weight 1.0 makes the two buttons split the row's remaining width evenly,
        // and the cancel button's left margin (12dp compact, 14dp wide) is taken out before the
        // split, so it forms the gap between them.
        ViewHelper.addViewWithParams(row, confirmButton, new LinearLayout.LayoutParams(0, buttonHeight, 1.0F));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, buttonHeight, 1.0F);
        PopupSupport.setMargins(cancelParams, PopupSupport.dp(activity, compact ? 12.0F : 14.0F), 0, 0, 0);
        ViewHelper.addViewWithParams(row, cancelButton, cancelParams);
        return row;
    }

    /**
     * When compact is true the root stacks vertically with a 78dp by 1dp rule under the icon.
     * Otherwise it is a row with a 1dp by 84dp rule beside the icon.
     */
    public static LinearLayout buildLogoLayout(Activity activity, boolean compact) {
        // These two values are used only by the compact arms of the padding ternaries further
        // down.
        float compactPadding = 12.0F;
        float compactTitlePadding = 10.0F;
        int gravity = ConfigUtil.seedA ^ 0xc7;
        LinearLayout root;
        if (compact) {
            root = createVerticalLayout(activity);
        } else {
            root = new LinearLayout(activity);
            PopupUtil.setOrientation(root, LinearLayout.HORIZONTAL);
            DrawUtil.setGravity(root, gravity);
        }
        // Gravity is applied again after the branch, so both branches end up with the same gravity
        // whichever path built the root.
        DrawUtil.setGravity(root, gravity);
        // Padding is given left, top, right, bottom: 12dp on every side when compact, and
        // 18/14/18/14dp otherwise.
        DrawUtil.setPadding(root, PopupSupport.dp(activity, compact ? 12.0F : 18.0F),
                PopupSupport.dp(activity, compact ? 12.0F : 14.0F),
                PopupSupport.dp(activity, compact ? 12.0F : 18.0F),
                PopupSupport.dp(activity, !compact ? 14.0F : compactPadding));
        int radius = PopupSupport.dp(activity, 18.0F);
        int strokeWidth = PopupSupport.dp(activity, 1.0F);
        int seed = PopupSupport.seedA;
        // strokeColor is reused for the outline of mainTitle below, so the panel border and the
        // title pill share one colour.
        int strokeColor = 0xff171459 ^ PopupSupport.seedA;
        DrawUtil.setBackground(root, PopupUtil.roundedBackground(seed ^ 0xfffffcbf, radius, strokeColor, strokeWidth));
        // The icon is 58dp square when compact and 84dp otherwise; the wide divider is also 84dp
        // tall, matching the icon height.
        int iconSize = PopupSupport.dp(activity, compact ? 58.0F : 84.0F);
        ViewHelper.addViewWithParams(root, new LogoView(activity), new LinearLayout.LayoutParams(iconSize, iconSize));
        View divider = new View(activity);
        DrawUtil.setBackgroundColor(divider, 0x292aea ^ ViewHelper.base);
        // Compact stacks the divider as a 78dp by 1dp horizontal rule with 10dp above and below;
        // wide places a 1dp by 84dp vertical rule with 18dp left and 16dp right margins.
        if (compact) {
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(PopupSupport.dp(activity,
                    78.0F), PopupSupport.dp(activity, 1.0F));
            PopupSupport.setMargins(dividerParams, 0, PopupSupport.dp(activity, 10.0F), 0,
                    PopupSupport.dp(activity, 10.0F));
            ViewHelper.addViewWithParams(root, divider, dividerParams);
        } else {
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(PopupSupport.dp(activity,
                    1.0F), PopupSupport.dp(activity, 84.0F));
            PopupSupport.setMargins(dividerParams, PopupSupport.dp(activity, 18.0F), 0,
                    PopupSupport.dp(activity, 16.0F), 0);
            ViewHelper.addViewWithParams(root, divider, dividerParams);
        }
        LinearLayout infoColumn = createVerticalLayout(activity);
        DrawUtil.setGravity(infoColumn, gravity);
        int superTitleSize = compact ? 13 : 17;
        TextView mainTitle = ViewHelper.createTextView(activity,
                ViewHelper.decodeShorts(getEncodedData(), 6, PopupSupport.seedA ^ 0x34d, 2621), superTitleSize, true);
        DrawUtil.setTextGravity(mainTitle, gravity);
        PopupUtil.setSingleLine(mainTitle, true);
        // Fill colour 0 leaves only the 1dp outline visible, giving a pill around the title whose
        // corner radius grows with the text, 16dp compact and 21dp wide.
        DrawUtil.setBackground(mainTitle,
                PopupUtil.roundedBackground(0, PopupSupport.dp(activity, compact ? 16.0F : 21.0F), strokeColor,
                PopupSupport.dp(activity, 1.0F)));
        // The minimum width keeps the pill from shrinking below 98dp or 124dp when the title text
        // is short.
        PopupSupport.setMinWidth(mainTitle, PopupSupport.dp(activity, compact ? 98.0F : 124.0F));
        ViewHelper.setPadding(mainTitle, PopupSupport.dp(activity, compact ? 10.0F : 14.0F),
                PopupSupport.dp(activity, compact ? 8.0F : 9.0F),
                PopupSupport.dp(activity, !compact ? 14.0F : compactTitlePadding),
                PopupSupport.dp(activity, compact ? 8.0F : 9.0F));
        ViewHelper.addView(infoColumn, mainTitle);
        int subtitleSize = compact ? 12 : 14;
        TextView subtitle = ViewHelper.createTextView(activity,
                ViewHelper.decodeShorts(getEncodedData(), 11, DrawUtil.colorBase ^ 0xffffff97, 2320),
                subtitleSize, false);
        DrawUtil.setTextGravity(subtitle, gravity);
        // The same value is used for both sides of subtitleParams and as the info column height
        // below.
        int wrapContent = PopupUtil.xorSeed ^ 0x182;
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
        PopupSupport.setMargins(subtitleParams, 0, PopupSupport.dp(activity, compact ? 6.0F : 8.0F), 0, 0);
        ViewHelper.addViewWithParams(infoColumn, subtitle, subtitleParams);
        // In compact mode the column sits under the icon with a seed-derived width; in wide mode
        // zero width with weight 1.0 lets it take all the row space left after the icon and
        // divider.
        if (compact) {
            ViewHelper.addViewWithParams(root, infoColumn,
                    new LinearLayout.LayoutParams(ConfigUtil.seedA ^ 0xffffff29, wrapContent));
        } else {
            ViewHelper.addViewWithParams(root, infoColumn, new LinearLayout.LayoutParams(0, wrapContent, 1.0F));
        }
        return root;
    }

    /**
     * Builds a single-line label with a colour derived from DrawUtil.colorBase; the size is given
     * in dip units so it scales with display density, and the bold style is applied only when bold
     * is true.
     */
    public static TextView createTextView(Context context, String text, int textSize, boolean bold) {
        TextView label = new TextView(context);
        PopupSupport.setText(label, text);
        PopupUtil.setTextColor(label, 0xe9e88f ^ DrawUtil.colorBase);
        PopupUtil.setTextSize(label, TypedValue.COMPLEX_UNIT_DIP, textSize);
        PopupUtil.setSingleLine(label, true);
        if (bold) {
            ViewHelper.setTypeface(label, ViewHelper.defaultTypeface(), Typeface.BOLD);
        }
        return label;
    }

    /**
     * Minimum height, minimum width and padding are all cleared so that the LayoutParams from
     * createButtonRow alone decide the button's size; the content description repeats the label
     * for accessibility services.
     */
    public static Button createButton(Activity activity, String text, boolean compact) {
        Button button = new Button(activity);
        PopupSupport.setText(button, text);
        PopupUtil.setTextSize(button, TypedValue.COMPLEX_UNIT_DIP, compact ? 13 : 16);
        PopupUtil.setTextColor(button, 0xe9e88f ^ DrawUtil.colorBase);
        ViewHelper.setTypeface(button, ViewHelper.defaultTypeface(), Typeface.BOLD);
        ViewHelper.setAllCaps(button, false);
        DrawUtil.setTextGravity(button, ViewHelper.base ^ 0xfffffd37);
        PopupSupport.setMinHeight(button, 0);
        PopupSupport.setMinWidth(button, 0);
        DrawUtil.setPadding(button, 0, 0, 0, 0);
        ViewHelper.setContentDescription(button, text);
        StateListDrawable bgSelector = new StateListDrawable();
        int[] pressedState = new int[1];
        // The array has one element, so the seed-derived index has to evaluate to 0, otherwise the
        // store throws ArrayIndexOutOfBoundsException.
        pressedState[PopupUtil.xorSeed ^ 0xfffffe7c] = android.R.attr.state_pressed;
        int radius = PopupSupport.dp(activity, 12.0F);
        int pressedColor = 0x26149a ^ ViewHelper.base;
        PopupSupport.addState(bgSelector, pressedState, PopupUtil.roundedBackground(pressedColor, radius, 0, 0));
        int[] focusedState = new int[1];
        focusedState[ViewHelper.base ^ 0xfffffd26] = android.R.attr.state_focused;
        PopupSupport.addState(bgSelector, focusedState,
                PopupUtil.roundedBackground(pressedColor, PopupSupport.dp(activity, 12.0F), 0, 0));
        GradientDrawable normalBg = PopupUtil.roundedBackground(0x190cb3 ^ PopupUtil.xorSeed,
                PopupSupport.dp(activity, 12.0F), 0, 0);
        // StateListDrawable uses the first entry whose state set matches, and an empty set matches
        // every state, so this default must be added after the pressed and focused entries or it
        // would hide them.
        PopupSupport.addState(bgSelector, new int[0], normalBg);
        DrawUtil.setBackground(button, bgSelector);
        return button;
    }

    /**
     * The stroke is applied only for a positive strokeWidth, so passing 0 or a negative width
     * yields a plain rounded fill with strokeColor ignored.
     */
    public static GradientDrawable createRoundedBackground(int fillColor, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable background = new GradientDrawable();
        DrawUtil.setColor(background, fillColor);
        DrawUtil.setCornerRadius(background, radius);
        if (strokeWidth > 0) {
            ViewHelper.setStroke(background, strokeWidth, strokeColor);
        }
        return background;
    }

    /**
     * The dialog has no title and cannot be cancelled with back or an outside touch, so it closes
     * only through its buttons or an explicit dismiss. Compact places a logo panel and a right
     * section side by side at one computed height; wide stacks the logo panel (126dp), message
     * panel, content (54dp) and button row (50dp), separated by spacers.
     */
    public static Dialog createDialog(Activity activity, boolean compact) {
        float minHeightDp = 18.0F;
        Dialog dialog = new Dialog(activity);
        PopupUtil.requestFeature(dialog, Window.FEATURE_NO_TITLE);
        ViewHelper.setCancelable(dialog, false);
        ViewHelper.setCanceledOnTouchOutside(dialog, false);
        PopupContentLayout content = new PopupContentLayout(activity, compact);
        int gravity = ViewHelper.base ^ 0xfffffd37;
        LinearLayout root;
        if (compact) {
            root = new LinearLayout(activity);
            PopupUtil.setOrientation(root, LinearLayout.HORIZONTAL);
            DrawUtil.setGravity(root, gravity);
        } else {
            root = createVerticalLayout(activity);
        }
        int outerPadding = PopupSupport.dp(activity, compact ? 14.0F : 20.0F);
        DrawUtil.setPadding(root, outerPadding, outerPadding, outerPadding, outerPadding);
        int radius = PopupSupport.dp(activity, compact ? 18.0F : 24.0F);
        DrawUtil.setBackground(root,
                PopupUtil.roundedBackground(0x50792 ^ PopupUtil.xorSeed, radius, 0, 0));
        PopupUtil.setMinimumHeight(root, PopupSupport.dp(activity, compact ? 14.0F : minHeightDp));
        int spacerSize = PopupSupport.seedA ^ 0x344;
        if (compact) {
            // The compact panel height is derived from the screen height. Tracing a 400px screen
            // at density 1: min(0.7*400=280, 270) is 270, then max(178, 270) is 270.
            int screenHeight = DrawUtil.getPointY(getScreenSize(activity));
            int compactGap = PopupSupport.dp(activity, 14.0F);
            int seed = ConfigUtil.seedA;
            float height = screenHeight;
            int maxPanelHeight = (int) (0.82F * height) - compactGap * (seed ^ 0xd4);
            int minPanelHeight = PopupSupport.dp(activity, 178.0F);
            int compactHeight = DrawUtil.max(minPanelHeight,
                    PopupSupport.min((int) (height * 0.7F), PopupSupport.dp(activity, 270.0F)));
            // A positive maxPanelHeight caps the result. The floor also drops to maxPanelHeight when
            // maxPanelHeight is below 178dp, so the height never exceeds it.
            if (maxPanelHeight > 0) {
                compactHeight = DrawUtil.max(PopupSupport.min(minPanelHeight, maxPanelHeight),
                        PopupSupport.min(compactHeight, maxPanelHeight));
            }
            int padding = PopupSupport.dp(activity, 10.0F);
            int contentHeight = PopupSupport.dp(activity, 38.0F);
            int buttonRowHeight = PopupSupport.dp(activity, 38.0F);
            // The message gets the panel height left after the content row, the button row, a
            // multiple of the 10dp padding and another 50dp, with a floor of 46dp. For example, a
            // 270dp panel leaves 270-38-38-50 = 144dp before the padding term is subtracted.
            int messageMaxHeight = DrawUtil.max(PopupSupport.dp(activity, 46.0F),
                    compactHeight - contentHeight - buttonRowHeight - padding * (PopupUtil.xorSeed ^ 0xfffffe7e)
                    - PopupSupport.dp(activity, 50.0F));
            DrawUtil.setGravity(root, gravity);
            // With clipping to padding off, children may draw into the root's 14dp padding instead
            // of being cut off at its edge.
            PopupUtil.setClipToPadding(root, false);
            ViewHelper.addViewWithParams(root, ViewHelper.createLogoLayout(activity, true),
                    new LinearLayout.LayoutParams(0, compactHeight, 45.0F));
            PopupUtil.addSpacer(root, activity, spacerSize, true);
            LinearLayout rightSection = createVerticalLayout(activity);
            DrawUtil.setGravity(rightSection, gravity);
            LinearLayout frame = buildMessageLayout(activity, true, messageMaxHeight);
            int matchParent = PopupSupport.seedA ^ 0xfffffcb7;
            // Height 0 with weight 1.0 gives the message frame whatever vertical space is left
            // after the 38dp content row, the 38dp button row and the two spacers.
            ViewHelper.addViewWithParams(rightSection, frame, new LinearLayout.LayoutParams(matchParent, 0, 1.0F));
            int sectionGap = ConfigUtil.seedA ^ 0xdc;
            PopupUtil.addSpacer(rightSection, activity, sectionGap, false);
            ViewHelper.addViewWithParams(rightSection, content, new LinearLayout.LayoutParams(matchParent, contentHeight));
            PopupUtil.addSpacer(rightSection, activity, sectionGap, false);
            ViewHelper.addViewWithParams(rightSection, buildButtonRow(activity, dialog, content, true),
                    new LinearLayout.LayoutParams(matchParent, buttonRowHeight));
            ViewHelper.addViewWithParams(root, rightSection, new LinearLayout.LayoutParams(0, compactHeight, 55.0F));
        } else {
            int matchParent = PopupUtil.xorSeed ^ 0x183;
            ViewHelper.addViewWithParams(root, ViewHelper.createLogoLayout(activity, false),
                    new LinearLayout.LayoutParams(matchParent, PopupSupport.dp(activity, 126.0F)));
            PopupUtil.addSpacer(root, activity, spacerSize, false);
            ViewHelper.addViewWithParams(root,
                    buildMessageLayout(activity, false, PopupSupport.dp(activity, 132.0F)),
                    new LinearLayout.LayoutParams(matchParent, PopupUtil.xorSeed ^ 0x182));
            PopupUtil.addSpacer(root, activity, spacerSize, false);
            ViewHelper.addViewWithParams(root, content,
                    new LinearLayout.LayoutParams(matchParent, PopupSupport.dp(activity, 54.0F)));
            PopupUtil.addSpacer(root, activity, spacerSize, false);
            ViewHelper.addViewWithParams(root, buildButtonRow(activity, dialog, content, false),
                    new LinearLayout.LayoutParams(matchParent, PopupSupport.dp(activity, 50.0F)));
        }
        PopupUtil.setDialogContentView(dialog, root);
        // The listener is added after the content view is set and receives the same dialog,
        // activity, compact flag and root that were used to build the layout.
        PopupSupport.addOnLayoutChangeListener(root, new LayoutChangeListener(dialog, activity, compact, root));
        PopupSupport.setOnDismissListener(dialog, new DismissListener());
        return dialog;
    }

    /**
     * Builds a rounded, outlined panel with a title above a message, with the message wrapped in a
     * FixedHeightScrollView built from maxHeight. createDialog passes its computed message height
     * when compact and 132dp otherwise.
     */
    public static LinearLayout buildMessageLayout(Activity activity, boolean compact, int maxHeight) {
        LinearLayout layout = createVerticalLayout(activity);
        DrawUtil.setPadding(layout, PopupSupport.dp(activity, compact ? 12.0F : 17.0F),
                PopupSupport.dp(activity, compact ? 10.0F : 14.0F),
                PopupSupport.dp(activity, !compact ? 17.0F : 12.0F),
                PopupSupport.dp(activity, !compact ? 14.0F : 10.0F));
        int radius = PopupSupport.dp(activity, 18.0F);
        int strokeWidth = PopupSupport.dp(activity, 1.0F);
        DrawUtil.setBackground(layout,
                PopupUtil.roundedBackground(PopupSupport.seedA ^ 0xfffffcbf, radius,
                0xe8e88f ^ DrawUtil.colorBase, strokeWidth));
        int titleSize = compact ? 14 : 16;
        TextView title = ViewHelper.createTextView(activity,
                ViewHelper.decodeShorts(getEncodedData(), 20, ViewHelper.base ^ 0xfffffd2e, 1158), titleSize,
                true);
        int gravity = ConfigUtil.seedA ^ 0xc7;
        DrawUtil.setTextGravity(title, gravity);
        // Both title and message have single-line mode turned off so their text can wrap over
        // several lines.
        PopupUtil.setSingleLine(title, false);
        ViewHelper.addView(layout, title);
        int messageSize = compact ? 12 : 15;
        TextView message = ViewHelper.createTextView(activity,
                ViewHelper.decodeShorts(getEncodedData(), 28, ConfigUtil.seedA ^ 0x92, 2945), messageSize,
                true);
        DrawUtil.setTextGravity(message, gravity);
        PopupUtil.setSingleLine(message, false);
        // No extra spacing is added; the line-height multiplier is 1.08 when compact and 1.12
        // otherwise.
        PopupSupport.setLineSpacing(message, 0.0F, compact ? 1.08F : 1.12F);
        FixedHeightScrollView frame = new FixedHeightScrollView(activity, maxHeight);
        int matchParent = ViewHelper.base ^ 0x2d9;
        int wrapContent = PopupSupport.seedA ^ 0xfffffcb6;
        ViewHelper.addViewWithParams(frame, message, new FrameLayout.LayoutParams(matchParent, wrapContent));
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(matchParent, wrapContent);
        PopupSupport.setMargins(frameParams, 0, PopupSupport.dp(activity, compact ? 6.0F : 8.0F), 0, 0);
        ViewHelper.addViewWithParams(layout, frame, frameParams);
        return layout;
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel for positive values. For example, 14dp at density 2.75 gives 38.5 + 0.5 =
     * 39.0, which is 39 pixels.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (DrawUtil.getDensity(PopupSupport.getDisplayMetrics(DrawUtil.getResources(context)))
                * dp + 0.5F);
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        // The point starts at 0,0, and any RuntimeException during the window-manager lookup
        // resets it to 0,0, which triggers the fallback below.
        try {
            WindowManager manager = (WindowManager) PopupUtil.getSystemService(context,
                    ViewHelper.decodeShorts(getEncodedData(), 96, ViewHelper.base ^ 0xfffffd20, 968));
            if (manager != null) {
                DrawUtil.getSize(PopupSupport.getDefaultDisplay(manager), point);
            }
        } catch (RuntimeException e) {
            DrawUtil.setPoint(point, 0, 0);
        }
        // Fall back to the display metrics when the window manager gave no size.
        if (ViewHelper.getPointX(point) <= 0 || DrawUtil.getPointY(point) <= 0) {
            // Both coordinates are replaced together from the display metrics even when only one
            // of them was non-positive.
            point.x = ViewHelper.getDisplayWidth(PopupSupport.getDisplayMetrics(DrawUtil.getResources(context)));
            point.y = PopupSupport.getHeightPixels(PopupSupport.getDisplayMetrics(DrawUtil.getResources(context)));
        }
        return point;
    }

    /**
     * Uses the screen size when both sides are positive and unequal. A square or unknown size
     * falls back to the configuration orientation.
     */
    public static boolean isLandscape(Context context) {
        boolean landscape = true;
        Point point = getScreenSize(context);
        int width = ViewHelper.getPointX(point);
        // For example, 2400x1080 returns true and 1080x2400 returns false, while 1080x1080 or 0x0
        // defers to the configuration orientation.
        if (width > 0) {
            int height = DrawUtil.getPointY(point);
            if (height > 0 && width != height) {
                if (width > height) {
                    return landscape;
                }
                return false;
            }
        }
        if (ViewHelper.getOrientation(PopupSupport.getConfiguration(DrawUtil.getResources(context))) != Configuration.ORIENTATION_LANDSCAPE) {
            landscape = false;
        }
        return landscape;
    }

    public static void showDialog(Activity activity) {
        // Does nothing for a null, finishing or destroyed activity, or when the preference boolean
        // (read with default false) is already true.
        if (activity != null && !DrawUtil.isFinishing(activity) && !PopupCalls.isDestroyed(activity)
                && !PopupUtil.getBooleanPref(PopupSupport.getSharedPreferences(activity,
                ViewHelper.decodeShorts(getEncodedData(), 102, DrawUtil.colorBase ^ 0xffffff8e, 2881),
                Context.MODE_PRIVATE), ViewHelper.decodeShorts(getEncodedData(), 118, PopupUtil.xorSeed ^ 0xfffffe6f, 1205),
                false)) {
            boolean compact = isLandscape(activity);
            Dialog shown = (Dialog) PopupSupport.dereference(dialogRef);
            Activity shownActivity = (Activity) PopupSupport.dereference(activityRef);
            if (shown != null && PopupCalls.isShowing(shown)) {
                // Already showing for this activity in the same orientation.
                if (shownActivity == activity && PopupDialogs.compact == compact) {
                    return;
                }
                // If dismissing the old dialog throws, its reference is cleared and a new dialog
                // is still built below.
                try {
                    PopupUtil.dismissDialog(shown);
                } catch (RuntimeException e) {
                    PopupCalls.clear(dialogRef);
                }
            }
            try {
                Dialog dialog = createDialog(activity, compact);
                // The compact flag and both references are updated before show; if show or the
                // window setup throws, only dialogRef is cleared, and compact and activityRef keep
                // their new values.
                PopupDialogs.compact = compact;
                activityRef = new WeakReference<>(activity);
                dialogRef = new WeakReference<>(dialog);
                DrawUtil.show(dialog);
                Window window = PopupSupport.getWindow(dialog);
                if (window != null) {
                    WindowManager.LayoutParams params = DrawUtil.getAttributes(window);
                    // The width is 82% of the screen width when compact, capped at 660dp, and 86%
                    // uncapped otherwise. For example, a 2400px-wide screen at density 3 gives
                    // 1968px, under the 1980px cap.
                    int width = (int) ((compact ? 0.82F : 0.86F)
                            * ViewHelper.getPointX(getScreenSize(activity)));
                    params.width = compact ? PopupSupport.min(width, PopupSupport.dp(activity, 660.0F))
                            : width;
                    // Window attributes are set after show so they apply to the live window.
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The window is centred on screen and dims the content behind it by 0.58.
                    params.gravity = Gravity.CENTER;
                    params.dimAmount = 0.58F;
                    DrawUtil.setAttributes(window, params);
                    PopupUtil.addWindowFlags(window, ConfigUtil.seedA ^ 0xd4);
                    PopupUtil.setBackgroundRes(window, 0x10600db ^ ConfigUtil.seedA);
                }
            } catch (RuntimeException e) {
                PopupCalls.clear(dialogRef);
            }
        }
    }

    /**
     * A caller holding an Activity reaches this overload rather than the Context one, because Java
     * picks the more specific parameter type, so this path never touches the preference below.
     */
    public static void reset(Activity activity) {
        DrawUtil.resetActivity(activity);
    }

    /**
     * A null context is ignored; otherwise one key is removed from a private preferences file, and
     * because apply is used the write finishes asynchronously.
     */
    public static void reset(Context context) {
        if (context != null) {
            DrawUtil.apply(PopupUtil.removePref(DrawUtil.edit(PopupSupport.getSharedPreferences(context,
                    ViewHelper.decodeShorts(getEncodedData(), 137, PopupSupport.seedA ^ 0x358, 808), Context.MODE_PRIVATE)),
                    ViewHelper.decodeShorts(getEncodedData(), 153, DrawUtil.colorBase ^ 0xffffff8d,
                    2153)));
        }
    }

    /**
     * Off the main thread, a DismissRunnable built with the activity and 0 is posted to a Handler
     * on the main looper instead of being run directly.
     */
    public static void show(Activity activity) {
        // Show directly on the main thread, otherwise post to it.
        if (ViewHelper.myLooper() == DrawUtil.getMainLooper()) {
            PopupUtil.showDialog(activity);
        } else {
            PopupUtil.postRunnable(new Handler(DrawUtil.getMainLooper()), new DismissRunnable(activity, 0));
        }
    }

    /**
     * The untyped arguments are cast, so passing the wrong types throws ClassCastException. The
     * row is built only when checkState() is strictly positive and null is returned otherwise, a
     * stricter test than the zero-or-more check in getEncodedData.
     */
    public static LinearLayout buildButtonRow(Object activity, Object dialog, Object content, boolean compact) {
        return ConfigUtil.checkState() > 0
                ? createButtonRow((Activity) activity, (Dialog) dialog, (PopupContentLayout) content, compact) : null;
    }
}
