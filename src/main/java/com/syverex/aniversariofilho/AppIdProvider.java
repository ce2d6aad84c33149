/*
 * Static look-ups on the application's info and on the context's theme.
 */
package com.syverex.aniversariofilho;

import android.content.Context;
import android.util.TypedValue;

/** The app's id and its theme's colour. */
public final class AppIdProvider
{
	/** The id the system gave the app (its user id). */
	public static int getId(Context context) {
		return context.getApplicationInfo().uid;
	}

	/** The primary colour of the context's theme. */
	public static int getThemeColor(Context context) {
		TypedValue value = new TypedValue();
		// With resolveRefs true, a colour that points at another resource is followed to its
		// value. If the attribute is not found, data keeps the TypedValue's initial 0.
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
