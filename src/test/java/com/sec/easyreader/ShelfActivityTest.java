/*
 * Seeds the library service's recent list before each shelf is built, then reads the shelf through
 * Launch's cells and titles and drives its cover buttons, context menu and options menu. The
 * service is registered for binding before every test, and the main looper is idled after each
 * step that posts work, since rows and dialogs appear only then. Intents the shelf starts are
 * taken with getNextStartedActivity, which consumes them. Some intents are then built into the
 * reader, book info and library screens to check what those screens show.
 */
package com.sec.easyreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sec.easyreader.Launch.cells;
import static com.sec.easyreader.Launch.titles;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.library.BookInfoActivity;
import org.geometerplus.android.fbreader.library.LibraryActivity;
import org.geometerplus.android.fbreader.libraryService.LibraryService;
import org.geometerplus.android.fbreader.preferences.PreferenceActivity;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShelfActivityTest {
	private Application mApp;

	@Before
	public void registerLibraryService() {
		mApp = RuntimeEnvironment.getApplication();
		Launch.registerLibraryService(mApp);
	}

	/** Starts the shelf over a library whose recent books are these paths, newest first. */
	private ActivityController<ShelfActivity> shelf(String... paths) {
		// Each add puts its book at the head of the recent list, so adding in reverse leaves
		// paths[0] first: for A, B, C the adds go C, B, A.
		for (int i = paths.length - 1; i >= 0; i--) {
			LibraryService.addToRecentBooks(mApp, new Book(new ZLFile(paths[i])));
		}
		ActivityController<ShelfActivity> shelf = Robolectric.buildActivity(ShelfActivity.class).setup();
		// Lets work the shelf posted during setup run, so the rows exist when cells are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shelf;
	}

	private static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Long-presses the cell and returns the context menu that it shows. */
	private static List<String> longPress(Button cell) {
		cell.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The context menu is an AlertDialog with a list, so its item words are read from the
		// latest dialog's adapter.
		ListAdapter menu = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++) {
			items.add(menu.getItem(i).toString());
		}
		return items;
	}

	private static void chooseFromContextMenu(int item) {
		// Positions count from 0 in the list the dialog shows, so they shift when Delete is
		// absent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent startedByOptionsMenu(int itemId) {
		ShelfActivity shelf = shelf().get();
		// The empty shelf has started the reader first.
		shadowOf(shelf).getNextStartedActivity();
		// Ids 11 to 14 are Library, Network library, Settings and Exit, as
		// optionsMenuShowsItsWords checks.
		shadowOf(shelf).clickMenuItem(itemId);
		return shadowOf(shelf).getNextStartedActivity();
	}

	@Test
	public void showsRecentBooksThreeToARow() {
		ShelfActivity shelf = shelf("/sdcard/Books/Emma.epub", "/sdcard/Books/Ulysses.fb2", "/sdcard/Books/Odyssey.txt",
				"/sdcard/Books/Faust.epub").get();
		// Index 3 is the first cell of the second row, so three cells fill a row and the fourth
		// book wraps.
		assertEquals("Faust", cells(shelf).get(3).getText().toString());
		assertEquals(Arrays.asList("Emma", "Ulysses", "Odyssey", "Faust"), titles(shelf));
	}

	@Test
	public void rowsFillTheScreenWithHiddenCellsPastTheLastBook() {
		List<Button> cells = cells(shelf("/sdcard/Books/Emma.epub", "/sdcard/Books/Odyssey.txt").get());
		// 470dp high: 1 + 470 / 130 = 4 rows of three.
		assertEquals(12, cells.size());
		assertEquals(View.VISIBLE, cells.get(1).getVisibility());
		for (Button cell : cells.subList(2, 12)) {
			assertEquals(View.INVISIBLE, cell.getVisibility());
		}
		// The epub book gets the epub cover and the txt book the default one, read from the
		// resource each background was created from.
		assertEquals(R.drawable.book_cover_epub, shadowOf(cells.get(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.book_cover_default, shadowOf(cells.get(1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void emptyShelfStartsTheReaderWhoseBookThenStandsOnTheShelf() {
		ActivityController<ShelfActivity> shelf = shelf();
		Intent reader = shadowOf(shelf.get()).getNextStartedActivity();
		assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
		// Building the reader from that intent runs its onCreate, which adds the help book to the
		// recent list. Pausing and resuming the shelf then makes it show that book.
		Robolectric.buildActivity(FBReader.class, reader).setup();
		shelf.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Help"), titles(shelf.get()));
	}

	@Test
	public void tapOpensTheBookThroughTheAdThenDirectly() {
		ShelfActivity shelf = shelf("/sdcard/Books/Emma.epub", "/sdcard/Books/Faust.epub").get();
		// Each tap must start the reader with the tapped book's path, whether or not an ad was
		// shown first.
		for (int i = 0; i < 2; i++) {
			cells(shelf).get(i).performClick();
			Intent reader = shadowOf(shelf).getNextStartedActivity();
			assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
			assertEquals(i == 0 ? "/sdcard/Books/Emma.epub" : "/sdcard/Books/Faust.epub",
					reader.getStringExtra("fbreader.book"));
		}
	}

	@Test
	public void bookInfoShowsTheLongPressedBook() {
		ShelfActivity shelf = shelf("/sdcard/Books/Emma.epub", "/sdcard/Books/Faust.epub").get();
		longPress(cells(shelf).get(1));
		chooseFromContextMenu(0);
		Intent info = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
		TextView text = (TextView) content(Robolectric.buildActivity(BookInfoActivity.class, info).setup().get());
		assertEquals("Faust\n/sdcard/Books/Faust.epub", text.getText().toString());
	}

	@Test
	public void deleteTakesTheBookOffTheShelf() {
		ShelfActivity shelf = shelf("/sdcard/Books/Emma.epub", "/sdcard/Books/Faust.epub").get();
		longPress(cells(shelf).get(0));
		// Position 1 is Delete for a book outside data, as the menu test below shows.
		chooseFromContextMenu(1);
		assertEquals(Arrays.asList("Faust"), titles(shelf));
	}

	@Test
	public void clearKeepsOnlyTheDataBooks() {
		ShelfActivity shelf = shelf("/sdcard/Books/Emma.epub", "data/help/Help.fb2", "/sdcard/Books/Faust.epub").get();
		longPress(cells(shelf).get(0));
		// Clear from any cell leaves only the data/help book, titled Help.
		chooseFromContextMenu(2);
		assertEquals(Arrays.asList("Help"), titles(shelf));
	}

	@Test
	public void contextMenuOffersNoDeleteForDataBooksAndClearOnlyBesideOthers() {
		ShelfActivity shelf = shelf("data/help/Help.fb2", "/sdcard/Books/Emma.epub").get();
		// The data book's menu has no Delete, so its Clear sits at 1, while Emma's has all three.
		// Choosing 1 on Emma deletes her, and with no other book left, Help's menu loses Clear
		// too.
		assertEquals(Arrays.asList("Book info", "Clear"), longPress(cells(shelf).get(0)));
		assertEquals(Arrays.asList("Book info", "Delete", "Clear"), longPress(cells(shelf).get(1)));
		chooseFromContextMenu(1);
		assertEquals(Arrays.asList("Book info"), longPress(cells(shelf).get(0)));
	}

	@Test
	public void libraryListsTheBooksAndOpensATappedOne() throws Exception {
		Intent library = startedByOptionsMenu(11);
		assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
		// The library lists Books under external storage when it is built, so the files are made
		// after the intent but before the library activity.
		File books = new File(Environment.getExternalStorageDirectory(), "Books");
		books.mkdirs();
		new File(books, "Emma.epub").createNewFile();
		new File(books, "Faust.fb2").createNewFile();
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, library).setup().get();
		ListView list = (ListView) content(activity);
		// Files sort by path, so Faust.fb2 comes second at position 1 and shows without its
		// extension.
		assertEquals("Faust", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(FBReader.class.getName(), reader.getComponent().getClassName());
		assertEquals(new File(books, "Faust.fb2").getPath(), reader.getStringExtra("fbreader.book"));
	}

	@Test
	public void networkLibraryOpensTheBrowser() {
		assertEquals(NetworkActivity.class.getName(), startedByOptionsMenu(12).getComponent().getClassName());
	}

	@Test
	public void settingsOpenThePreferences() {
		assertEquals(PreferenceActivity.class.getName(), startedByOptionsMenu(13).getComponent().getClassName());
	}

	@Test
	public void optionsMenuShowsItsWords() {
		RoboMenu menu = new RoboMenu();
		// RoboMenu collects the items that onCreateOptionsMenu adds, without showing a menu.
		shelf().get().onCreateOptionsMenu(menu);
		assertEquals("Library", menu.findItem(11).getTitle());
		assertEquals("Network library", menu.findItem(12).getTitle());
		assertEquals("Settings", menu.findItem(13).getTitle());
		assertEquals("Exit", menu.findItem(14).getTitle());
	}

	@Test
	public void exitClosesTheShelf() {
		ShelfActivity shelf = shelf().get();
		shadowOf(shelf).clickMenuItem(14);
		assertTrue(shelf.isFinishing());
	}
}
