/*
 * One listener type handles two kinds of click, and the mode passed at construction picks which.
 * In mode 0 the stored callback is cast to an Activity, and an intent is started whose action and
 * URI are decoded from this class's short table. In any other mode the callback is cast to a
 * PopupContentLayout, and its checked flag is flipped and then pushed to the row background,
 * PopupCalls, the SwitchView and the content description. Fields are read through static getters,
 * and each getter returns the field only when its guard has the expected sign.
 */
package com.umeng.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Click listener that either starts an intent from the activity (mode 0) or toggles
 * the checked state of the switch row.
 */
final class CallbackClickListener implements View.OnClickListener {
    /**
     * Typed as KeyEvent.Callback so that one field can hold either an Activity or a
     * PopupContentLayout; onClick casts it by mode, and the wrong pairing throws
     * ClassCastException.
     */
    public final KeyEvent.Callback callback;
    public final int mode;

    /**
     * onClick decodes from offsets 0, 4, 8, 16, 42, 67 and 73 of this table, so moving entries
     * means updating every offset.
     */
    private static final short[] encodedShorts = {-1558, 23316, 23014, 21193, -541, 26053, 24047, 22208, 20956, 25823, 23462, 19396, 19421, 21597, 25582, 31978, 2446, 2433, 2443, 2461, 2432, 2438, 2443, 2497, 2438, 2433, 2459, 2442, 2433, 2459, 2497, 2446, 2444, 2459, 2438, 2432, 2433, 2497, 2489, 2470, 2474, 2488, 1123, 1151, 1151, 1147, 1144, 1073, 1060, 1060, 1127, 1122, 1125, 1120, 1080, 1061, 1128, 1128, 1060, 1120, 1124, 1150, 1135, 1130, 1122, 1139, 1146, -27031, 24882, 24772, 23959, 23462, -28750, 25743, 25051, 20885, 20554, 25078, 23717, -26789, 24576, 29985, 23857, 30349};
    public CallbackClickListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * When the PopupCalls guard is not negative this returns false instead of the field. The other
     * getters follow the same pattern, each with its own guard and default.
     */
    public static boolean isChecked(Object c) {
        return PopupCalls.guard() < 0 ? ((PopupContentLayout) c).checked : false;
    }
    public static KeyEvent.Callback getCallback(Object l) {
        return ConfigUtil.guard() > 0 ? ((CallbackClickListener) l).callback : null;
    }
    public static SwitchView getSwitchView(Object c) {
        return PopupUtil.gateValue() < 0 ? ((PopupContentLayout) c).switchView : null;
    }
    public static int getMode(Object l) {
        return PopupUtil.gateValue() < 0 ? ((CallbackClickListener) l).mode : 0;
    }
    public static short[] getShorts() {
        return DrawUtil.guard() < 0 ? encodedShorts : null;
    }
    public static boolean isCompact(Object c) {
        return ConfigUtil.guard() > 0 ? ((PopupContentLayout) c).compact : false;
    }

    @Override
    public final void onClick(View v) {
        int mode = getMode(this);
        KeyEvent.Callback root = getCallback(this);
        switch (mode) {
            case 0:
                Activity act = (Activity) root;
                // ActivityNotFoundException is a subclass of RuntimeException, so its catch must
                // come first. Any other runtime failure in decoding, URI building or starting
                // falls through to the second catch and shows a different message.
                try {
                    String action = ViewHelper.decodeShorts(getShorts(), 16, ConfigUtil.seed ^ 0xcc, 2543);
                    Intent intent = new Intent(action,
                            ViewHelper.toUri(ViewHelper.decodeShorts(getShorts(), 42, ConfigUtil.seed ^ 0xcf, 1035)));
                    DrawUtil.startActivity(act, intent);
                } catch (ActivityNotFoundException e) {
                    DrawUtil.show(DrawUtil.makeText(act, ViewHelper.decodeShorts(getShorts(), 73, ConfigUtil.seed ^ 0xdd, 933), Toast.LENGTH_SHORT));
                } catch (RuntimeException e) {
                    DrawUtil.show(DrawUtil.makeText(act, ViewHelper.decodeShorts(getShorts(), 67, PopupCalls.seed ^ 0x34e, 663), Toast.LENGTH_SHORT));
                }
                break;
            default:
                PopupContentLayout state = (PopupContentLayout) root;
                boolean was = isChecked(state);
                // Flipped first, so every later isChecked read here sees the new state.
                state.checked = !was;
                // The fill is -2494565 when the row is now checked and -3617855 when it is
                // unchecked. The corner radius is 14 dp in compact layout and 17 dp otherwise,
                // converted to pixels for the layout's context.
                GradientDrawable bg = PopupUtil.roundedBackground(!was ? -2494565 : -3617855,
                        PopupDialogs.dpToPx(ViewHelper.getContext(state), isCompact(state) ? 14.0F : 17.0F), 0, 0);
                DrawUtil.setBackground(state, bg);
                PopupCalls.setChecked(state, isChecked(state));
                SwitchView sv = getSwitchView(state);
                // The switch view keeps its own copy of the flag, so it is set here and then
                // invalidated so that the view redraws.
                sv.checked = isChecked(state);
                ViewHelper.invalidateView(sv);
                // xorSeed ^ 0xfffffe78 is 4, so the checked label is the first four shorts.
                String label = isChecked(state) ? ViewHelper.decodeShorts(getShorts(), 0, PopupUtil.xorSeed ^ 0xfffffe78, 1766)
                                                 : ViewHelper.decodeShorts(getShorts(), 4, PopupCalls.seed ^ 0x34c, 751);
                // The description is a fixed prefix from offset 8 followed by the state label, so
                // it changes on each toggle.
                String full = DrawUtil.concat(ViewHelper.decodeShorts(getShorts(), 8, ViewHelper.base ^ 0xfffffd2e, 1488), label);
                ViewHelper.setContentDescription(state, full);
                break;
        }
    }
}
