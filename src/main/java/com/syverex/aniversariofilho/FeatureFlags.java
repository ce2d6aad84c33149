/*
 * A fixed switch that the galleries read to decide whether to offer the wallpaper entry.
 */
package com.syverex.aniversariofilho;

/** The galleries' optional entries. */
public final class FeatureFlags
{
	/** Whether the photos' "set as wallpaper" entry is off; in this app it is on. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
