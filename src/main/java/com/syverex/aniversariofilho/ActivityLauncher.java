/*
 * Wraps Activity.startActivity so that every screen start in the app goes through one static call.
 */
package com.syverex.aniversariofilho;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens from another screen. */
public final class ActivityLauncher
{
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
