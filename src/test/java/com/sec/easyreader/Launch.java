package com.sec.easyreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.geometerplus.android.fbreader.libraryService.LibraryService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (mvn -B test -Dtest=Launch): registers the
 * library service for binding, starts the launcher activity and prints what the shelf shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LibraryService.class),
				Robolectric.setupService(LibraryService.class).onBind(null));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shelf = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + shelf.getClass().getSimpleName() + "; on the shelf:");
		ViewGroup list = shelf.findViewById(R.id.shelf_list);
		for (int row = 0; row < list.getChildCount(); row++) {
			ViewGroup cells = (ViewGroup) list.getChildAt(row);
			for (int cell = 0; cell < cells.getChildCount(); cell++) {
				Button cover = (Button) cells.getChildAt(cell);
				if (cover.getVisibility() == View.VISIBLE) {
					System.out.println("  " + cover.getText());
				}
			}
		}
		Intent started = shadowOf(shelf).getNextStartedActivity();
		System.out.println("Started by the shelf: " + (started == null ? "nothing" : started.getComponent().getClassName()));
	}
}
