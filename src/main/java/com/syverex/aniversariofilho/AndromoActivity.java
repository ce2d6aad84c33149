/*
 * Base of every screen. onCreate has the subclass set its layout and, when the subclass enables
 * it, makes the layout's toolbar the action bar, with an Up arrow only if isParentReachable says
 * so. Pressing Up tries getParentClassNamesArray in order and starts the first class that loads.
 * Any other item, or a list in which nothing loads, goes to the superclass. StyleChecker compares
 * the manifest theme's name with a style name.
 */
package com.syverex.aniversariofilho;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Locale;

/**
 * The base of the app's screens: the subclass's layout, its toolbar as the action bar, and Up to the
 * first of its parent screens that loads.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run after super.onCreate and before the toolbar lookup, because the lookup
		// searches the layout that this call sets.
		setContentView();

		if (isToolbarEnabled()) {
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (toolbar != null) {
				setSupportActionBar(toolbar);
				// setSupportActionBar has just installed the toolbar, so the action bar is not
				// null here.
				getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
			}
		}
	}

	protected void setToolbarTitle(int titleId) {
		// The action bar is null when the toolbar is disabled or the layout has none, and the
		// title is then dropped.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The parents are loaded by name, like the detail screens; a name that does not load is
			// passed over.
			for (String className : getParentClassNamesArray()) {
				try {
					Intent intent = new Intent(this, Class.forName(className));
					// With CLEAR_TOP, a parent that is already in the task has the screens above
					// it finished and is brought back, rather than a second copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityLauncher.start(this, intent);
					return true;
				} catch (ClassNotFoundException e) {
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/** Loads the screen's ads once they are due; the screens that show ads override it. */
	public void onDelayedAdLoad() {
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	public abstract String[] getParentClassNamesArray();

	protected abstract void setContentView();

	/** Tells whether the app's theme is the named style. */
	public static final class StyleChecker
	{
		public boolean hasStyle(Activity activity, String style) {
			int theme = activity.getApplicationInfo().theme;
			// A theme of 0 means the manifest sets none, which gives false. Locale.ROOT keeps the
			// lowercasing the same in every device locale, so "Material" matches "material".
			return theme != 0 && activity.getResources().getResourceEntryName(theme)
					.toLowerCase(Locale.ROOT).equals(style.toLowerCase(Locale.ROOT));
		}
	}
}
