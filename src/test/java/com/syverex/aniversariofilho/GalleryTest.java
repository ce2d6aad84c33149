package com.syverex.aniversariofilho;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	@Test
	public void probe() throws Exception {
		AndromoActivity screen = AppStarter.launch(AppStarter.launcherIntents().get(0));
		AppStarter.loadedThumbnails(screen);
		RecyclerView grid = screen.findViewById(R.id.recycler);
		System.out.println("long " + grid.getChildAt(1).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		Object d = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d);
		if (d instanceof android.app.AlertDialog) {
			ListView list = ((android.app.AlertDialog) d).getListView();
			System.out.println("list " + list + " " + (list == null ? 0 : list.getAdapter().getCount()));
		}
	}
}
