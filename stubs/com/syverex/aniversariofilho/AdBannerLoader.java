// Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the layout empty.
package com.syverex.aniversariofilho;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader
{
	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
