/*
 * Handles the dialog button using the state, activity and dialog captured at construction. If the
 * row is checked, it opens a private SharedPreferences file, puts true under a key and applies the
 * edit; the file name and key are decoded from offsets 0 and 16 of this class's table. Fields are
 * read through guarded static getters, as in the other listeners.
 */
package com.umeng.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Click listener that stores a preference flag when the switch row is checked,
 * then dismisses the dialog.
 */
final class ClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final PopupContentLayout state;

    private static final short[] encodedShorts = {1174, 1177, 1157, 1164, 1186, 1165, 1170, 1165, 1160, 1165, 1186, 1166, 1161, 1180, 1161, 1176, 903, 901, 901, 899, 918, 914, 899, 898, 953, 904, 905, 953, 917, 910, 905, 913, 953, 912, 983};
    public ClickListener(PopupContentLayout state, Activity activity, Dialog dialog) {
        this.state = state;
        this.activity = activity;
        this.dialog = dialog;
    }

    public static boolean isChecked(Object state) {
        return PopupUtil.gateValue() < 0 ? ((PopupContentLayout) state).checked : false;
    }
    public static Activity getActivity(Object listener) {
        return ConfigUtil.guard() >= 0 ? ((ClickListener) listener).activity : null;
    }
    public static PopupContentLayout getState(Object listener) {
        return ConfigUtil.guard() >= 0 ? ((ClickListener) listener).state : null;
    }
    public static Dialog getDialog(Object listener) {
        return ConfigUtil.guard() > 0 ? ((ClickListener) listener).dialog : null;
    }
    public static short[] getShorts() {
        return DrawUtil.guard() <= 0 ? encodedShorts : null;
    }

    @Override
    public final void onClick(View v) {
        // The flag is written only when the row is checked. The dialog is dismissed either
        // way.
        if (isChecked(getState(this))) {
            String name = ViewHelper.decodeShorts(getShorts(), 0, PopupUtil.xorSeed ^ 0xfffffe6c, 1277);
            // The chain runs getSharedPreferences, edit, putBoolean(true) and then apply. Nothing
            // is written when the row is unchecked, so a true stored earlier is never cleared
            // here.
            DrawUtil.apply(PopupCalls.putBoolean(DrawUtil.edit(PopupSupport.getSharedPreferences(getActivity(this),
                    name, Context.MODE_PRIVATE)),
                    ViewHelper.decodeShorts(getShorts(), 16, DrawUtil.seed ^ 0xffffff8d, 998),
                    true));
        }
        PopupUtil.dismissDialog(getDialog(this));
    }
}
