/*
 * Fixed answers that steer the galleries' wallpaper code. Both switches return false and
 * showFallback does nothing, so the wallpaper is set directly from the asset wherever the chooser
 * is not used.
 */
package com.syverex.aniversariofilho;

import android.app.Activity;

/** How the galleries set a wallpaper where the usual "set as" chooser is not the way. */
public final class WallpaperHelper
{
	/** Whether the chooser is used below API 9 too; this app sets the wallpaper directly there. */
	public static boolean isChooserPreferred() {
		return false;
	}

	/**
	 * Whether a screen of the app's own takes over where no activity takes the chooser; this app has
	 * none, so the galleries set the wallpaper from the asset.
	 */
	public static boolean isFallbackAvailable() {
		return false;
	}

	/** Shows the app's own fallback screen; there is none (see isFallbackAvailable). */
	public static void showFallback(Activity activity) {
	}
}
