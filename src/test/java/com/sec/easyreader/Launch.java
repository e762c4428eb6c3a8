/*
 * Starts the app as its launcher would, inside Robolectric: the library service is made bindable
 * first, the package's launch intent picks the activity to build, and the main looper is idled
 * before the shelf is read back as cover buttons. cells and titles are shared with
 * ShelfActivityTest, so both rely on the shelf being a ListView whose rows hold only Buttons.
 * Nothing is asserted; the run prints what it sees.
 */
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
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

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
	/** The host's part: Robolectric creates no bound service by itself. */
	static void registerLibraryService(Application app) {
		// The service is set up once, and its binder is returned for every bind to this component,
		// so all connections share that one instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LibraryService.class),
				Robolectric.setupService(LibraryService.class).onBind(null));
	}

	/** The shelf's cover buttons, row by row. */
	static List<Button> cells(Activity shelf) {
		ListView list = shelf.findViewById(R.id.shelf_list);
		List<Button> cells = new ArrayList<Button>();
		for (int row = 0; row < list.getChildCount(); row++) {
			ViewGroup rowView = (ViewGroup) list.getChildAt(row);
			for (int cell = 0; cell < rowView.getChildCount(); cell++) {
				cells.add((Button) rowView.getChildAt(cell));
			}
		}
		return cells;
	}

	/** The titles of the books that the shelf shows. */
	static List<String> titles(Activity shelf) {
		List<String> titles = new ArrayList<String>();
		for (Button cell : cells(shelf)) {
			// Cells past the last book are hidden, so visibility decides which buttons count as
			// books.
			if (cell.getVisibility() == View.VISIBLE) {
				titles.add(cell.getText().toString());
			}
		}
		return titles;
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		registerLibraryService(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shelf = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Lets work posted to the main looper during setup, such as the service-connection
		// callback, run before the shelf is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + shelf.getClass().getSimpleName() + "; on the shelf: " + titles(shelf));
		// The returned intent is consumed; null means the shelf started nothing.
		Intent started = shadowOf(shelf).getNextStartedActivity();
		System.out.println("Started by the shelf: " + (started == null ? "nothing" : started.getComponent().getClassName()));
	}
}
