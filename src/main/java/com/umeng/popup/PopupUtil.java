/*
 * Static helpers that cast Object arguments to Android types and forward each one to a single
 * framework or PopupDialogs call. Most wrappers first test a guard from gateValue, DrawUtil,
 * PopupCalls or ConfigUtil. When its sign is wrong, they skip the call and return null, false or
 * nothing. The direction of each test differs from method to method, so a copied wrapper must keep
 * its own condition.
 */
package com.umeng.popup;

import android.graphics.drawable.GradientDrawable;

import java.io.ByteArrayOutputStream;

/**
 * Static wrappers around Android dialog, view, window and preference calls.
 */
public class PopupUtil {

	/**
	 * The listeners XOR this with constants to derive decode arguments, so changing it changes
	 * each of those strings.
	 */
	public static int xorSeed = 0xfffffe7c;

	/**
	 * Each output char is the low 16 bits of encoded[offset + i] XOR key, for i from 0 to length -
	 * 1. For example, a short 0x43 with key 2 gives 0x41, 'A'. If offset + length runs past the
	 * array, this throws ArrayIndexOutOfBoundsException.
	 */
	public static String decodeShorts(short[] encoded, int offset, int length, int key) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char) (encoded[offset + i] ^ key);
		}
		return new String(chars);
	}

	public static void setDialogContentView(Object dialog, Object view) {
		if (PopupCalls.guard() > 0) return;
		((android.app.Dialog) dialog).setContentView((android.view.View) view);
	}

	public static void addSpacer(Object container, Object activity, int sizeDp, boolean horizontal) {
		if (gateValue() > 0) return;
		PopupDialogs.addSpacer((android.widget.LinearLayout) container, (android.app.Activity) activity, sizeDp, horizontal);
	}

	public static boolean requestFeature(Object dialog, int feature) {
		// Unlike most wrappers, this one calls through only when DrawUtil.guard() is negative, and
		// returns false otherwise.
		if (DrawUtil.guard() >= 0) return false;
		return ((android.app.Dialog) dialog).requestWindowFeature(feature);
	}

	/**
	 * XOR with 7 changes only the low three bits, so the result has the same sign as
	 * DrawUtil.seed. A negative seed is what lets the listener getters that test gateValue() < 0
	 * return their fields.
	 */
	public static int gateValue() { return 7 ^ DrawUtil.seed; }

	public static void setClickListener(Object view, Object listener) {
		// Returns early when gateValue() is zero or positive, so the listener is attached only
		// when the gate is negative.
		if (gateValue() >= 0) return;
		((android.view.View) view).setOnClickListener((android.view.View.OnClickListener) listener);
	}
	public static Object getSystemService(Object context, Object service) {
		if (gateValue() >= 0) return null;
		return ((android.content.Context) context).getSystemService((String) service);
	}
	public static void lineTo(Object path, float x, float y) {
		if (DrawUtil.guard() > 0) return;
		((android.graphics.Path) path).lineTo(x, y);
	}
	public static void setBackgroundRes(Object window, int resId) {
		if (gateValue() >= 0) return;
		((android.view.Window) window).setBackgroundDrawableResource(resId);
	}
	public static void setFillViewport(Object scrollView, boolean fill) {
		if (ConfigUtil.guard() < 0) return;
		((android.widget.ScrollView) scrollView).setFillViewport(fill);
	}
	public static void addWindowFlags(Object window, int flags) {
		if (gateValue() > 0) return;
		((android.view.Window) window).addFlags(flags);
	}

	public static String decodeHex(String hex) {
		int index = 0;
		String digits = "";
		String key = "";
		for (int i = 0; i < 15; i++) {
			digits = new StringBuffer().append(digits).append(Integer.toHexString(i)).toString();
			key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ i).toString();
		}
		// never terminates: digits is never empty here
		while (digits.length() > 0) {}
		ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
		for (int i = 0; i < hex.length(); i += 2) {
			stream.write(digits.indexOf(hex.charAt(i)) << 4 | digits.indexOf(hex.charAt(i + 1)));
		}
		byte[] bytes = stream.toByteArray();
		int length = bytes.length;
		int keyLength = key.length();
		for (; index < length; index++) {
			bytes[index] ^= key.charAt(index % keyLength);
		}
		return new String(bytes);
	}

	/**
	 * Returns null when skipped; CallbackClickListener passes the result straight on to
	 * DrawUtil.setBackground.
	 */
	public static GradientDrawable roundedBackground(int fillColor, int cornerRadiusPx, int strokeColor, int strokePx) {
		if (DrawUtil.guard() > 0) return null;
		return PopupDialogs.createRoundedBackground(fillColor, cornerRadiusPx, strokeColor, strokePx);
	}
	/**
	 * When the guard skips the read, this returns false rather than defaultValue.
	 */
	public static boolean getBooleanPref(Object prefs, Object key, boolean defaultValue) {
		if (DrawUtil.guard() > 0) return false;
		return ((android.content.SharedPreferences) prefs).getBoolean((String) key, defaultValue);
	}
	public static android.content.SharedPreferences.Editor removePref(Object editorObj, Object key) {
		if (gateValue() > 0) return null;
		return ((android.content.SharedPreferences.Editor) editorObj).remove((String) key);
	}
	public static void showDialog(Object activity) {
		if (DrawUtil.guard() > 0) return;
		PopupDialogs.showDialog((android.app.Activity) activity);
	}
	public static void dismissDialog(Object dialog) {
		if (PopupCalls.guard() > 0) return;
		((android.app.Dialog) dialog).dismiss();
	}
	/**
	 * Returns false both when the guard skips the post and when Handler.post fails to enqueue the
	 * runnable.
	 */
	public static boolean postRunnable(Object handler, Object runnable) {
		if (PopupCalls.guard() > 0) return false;
		return ((android.os.Handler) handler).post((Runnable) runnable);
	}
	public static void setOrientation(Object layout, int orientation) {
		if (DrawUtil.guard() > 0) return;
		((android.widget.LinearLayout) layout).setOrientation(orientation);
	}
	public static void setBaselineAligned(Object layout, boolean aligned) {
		if (DrawUtil.guard() >= 0) return;
		((android.widget.LinearLayout) layout).setBaselineAligned(aligned);
	}
	public static void setTextColor(Object textView, int color) {
		if (gateValue() >= 0) return;
		((android.widget.TextView) textView).setTextColor(color);
	}
	public static void setTextSize(Object textView, int unit, float size) {
		if (PopupCalls.guard() > 0) return;
		((android.widget.TextView) textView).setTextSize(unit, size);
	}
	public static void setFontPadding(Object textView, boolean include) {
		if (DrawUtil.guard() > 0) return;
		((android.widget.TextView) textView).setIncludeFontPadding(include);
	}
	/**
	 * Has no guard, and throws NullPointerException for a null argument.
	 */
	public static int hashOf(Object obj) {
		return obj.hashCode();
	}
	public static void setElevation(Object view, float elevation) {
		// Runs only when PopupCalls.guard() is negative; View.setElevation needs API level 21 or
		// later.
		if (PopupCalls.guard() >= 0) return;
		((android.view.View) view).setElevation(elevation);
	}
	public static void setSingleLine(Object textView, boolean single) {
		if (DrawUtil.guard() > 0) return;
		((android.widget.TextView) textView).setSingleLine(single);
	}
	public static void setScrollBarEnabled(Object view, boolean enabled) {
		if (PopupCalls.guard() > 0) return;
		((android.view.View) view).setVerticalScrollBarEnabled(enabled);
	}
	public static void setClipToPadding(Object layout, boolean clip) {
		if (gateValue() > 0) return;
		((android.view.ViewGroup) layout).setClipToPadding(clip);
	}
	public static void setMinimumHeight(Object view, int height) {
		if (DrawUtil.guard() > 0) return;
		((android.view.View) view).setMinimumHeight(height);
	}
}
