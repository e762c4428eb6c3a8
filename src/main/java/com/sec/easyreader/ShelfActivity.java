/*
 * Shows a shelf of recently opened books in rows three covers wide, read from a bound library
 * service, and opens a tapped book through FBReader, possibly after an interstitial ad. onResume
 * binds the service and onPause unbinds it. Each new ShelfAdapter reloads mBooks, which the click
 * and context-menu handlers then read. A tap stores the book in mCurrentBook for the open path and
 * the ad-closed callback; a long press stores it in mTargetBook for the context-menu actions.
 */
package com.sec.easyreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.library.BookInfoActivity;
import org.geometerplus.android.fbreader.library.LibraryActivity;
import org.geometerplus.android.fbreader.libraryService.LibraryInterface;
import org.geometerplus.android.fbreader.libraryService.LibraryService;
import org.geometerplus.android.fbreader.preferences.PreferenceActivity;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.SerializerUtil;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class ShelfActivity extends Activity {
	private static final int MENU_LIBRARY = 11;
	private static final int MENU_NETWORK_LIBRARY = 12;
	private static final int MENU_SETTINGS = 13;
	private static final int MENU_EXIT = 14;

	private static final int MENU_BOOK_INFO = 1;
	private static final int MENU_DEL_BOOK = 2;
	private static final int MENU_CLEAR_SHELF = 3;

	/**
	 * Null until the service connects and again after it disconnects; every remote call in this
	 * class checks it first.
	 */
	private LibraryInterface mLibraryInterface;

	private ServiceConnection mConnection;

	private List<Book> mBooks;
	private Book mTargetBook;
	private Book mCurrentBook;
	/**
	 * The ad is dropped after it is shown or after any error. Only initInterstitialAd creates one,
	 * and only onCreate calls it, so later taps in the same activity instance open books directly.
	 */
	private InterstitialAd mInterstitialAd = null;

	/**
	 * The ad unit id comes from the native library. Closing the ad opens the book chosen at tap
	 * time. Any exception leaves the field null, so showInterstitialAd falls back to opening the
	 * book directly.
	 */
	private void initInterstitialAd() {
		if (mInterstitialAd == null) {
			try {
				mInterstitialAd = new InterstitialAd(this);
				mInterstitialAd.setAdUnitId(Native
						.getInterstitialAdUnitId(this));
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						if (mCurrentBook != null) {
							FBReader.openBookActivity(ShelfActivity.this,
									mCurrentBook, null);
						}
					}
				});
			} catch (Exception e) {
				mInterstitialAd = null;
			}
		}
	}

	/**
	 * The ad is shown only once it has finished loading, and the book then opens from onAdClosed.
	 * Otherwise, or if showing throws, the book opens at once, so a missing or failing ad does not
	 * block opening.
	 */
	private void showInterstitialAd() {
		try {
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				mInterstitialAd = null;
			} else {
				if (mCurrentBook != null) {
					FBReader.openBookActivity(ShelfActivity.this, mCurrentBook,
							null);
				}
			}
		}catch (Exception e) {
			mInterstitialAd = null;
			if (mCurrentBook != null) {
				FBReader.openBookActivity(ShelfActivity.this, mCurrentBook,
						null);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Translucent status and navigation bars exist from KitKat on, so the flags are set only
		// there, before the content view is installed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookshelf);
		// The service is not bound yet, so this shows an empty shelf; false keeps that empty list
		// from starting the reader.
		setupListView(false);
		initInterstitialAd();
	}

	/**
	 * Setting a new ShelfAdapter reloads mBooks in its constructor, which is why the size check
	 * comes after setAdapter. With gotoLibrary true and no recent books, the reader starts instead
	 * of an empty shelf showing; onServiceConnected passes true.
	 */
	private void setupListView(boolean gotoLibrary) {
		((ListView) findViewById(R.id.shelf_list)).setAdapter(new ShelfAdapter());
		((ListView) findViewById(R.id.shelf_list))
		.setSelector(R.drawable.selection_list_item);
		if (mBooks.size() == 0
				&& gotoLibrary) {
			Intent intent = new Intent(getApplicationContext(),
					FBReader.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new connection is made on each resume and released in onPause, so the shelf is read
		// again from the service each time the activity returns.
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mLibraryInterface = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mLibraryInterface = LibraryInterface.Stub.asInterface(service);
				if (mLibraryInterface != null) {
					setupListView(true);
				}
			}
		};
		Intent service = new Intent(this, LibraryService.class);
		bindService(service, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onContextItemSelected(item);
		case MENU_BOOK_INFO:
			showBookInfo(mTargetBook);
			return true;
		case MENU_DEL_BOOK: {
			try {
				// Books whose path starts with "data/" are kept; any other book is removed through
				// the service in serialized form.
				if (!mTargetBook.File.getPath().startsWith("data/")) {
					if (mLibraryInterface != null) {
						mLibraryInterface.removeBook(
								SerializerUtil.serialize(mTargetBook), false);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				// The list is rebuilt even when the remote call fails, so the shelf shows whatever
				// the service now reports.
				setupListView(false);
			}
			return true;
		}
		case MENU_CLEAR_SHELF: {
			try {
				// Removes every shelf book except those under "data/". mBooks is replaced only
				// when setupListView builds a new adapter, so the removals do not change the list
				// being iterated.
				for (Book book : mBooks) {
					if (!book.File.getPath().startsWith("data/")) {
						if (mLibraryInterface != null) {
							mLibraryInterface.removeBook(
									SerializerUtil.serialize(book), false);
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				setupListView(false);
			}
			return true;
		}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_LIBRARY, 0, ZLResource.resource("menu")
				.getResource("library").getValue());
		menu.add(0, MENU_NETWORK_LIBRARY, 1, ZLResource.resource("menu")
				.getResource("networkLibrary").getValue());
		menu.add(0, MENU_SETTINGS, 2, ZLResource.resource("menu")
				.getResource("preferences").getValue());
		menu.add(0, MENU_EXIT, 3, ZLResource.resource("cancelMenu")
				.getResource("close").getValue());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_LIBRARY:
			startActivity(new Intent(getApplicationContext(),
					LibraryActivity.class));
			break;
		case MENU_NETWORK_LIBRARY:
			startActivity(new Intent(getApplicationContext(),
					NetworkActivity.class));
			break;
		case MENU_SETTINGS:
			startActivity(new Intent(getApplicationContext(),
					PreferenceActivity.class));
			break;
		case MENU_EXIT:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showBookInfo(Book book) {
		startActivity(new Intent(getApplicationContext(), BookInfoActivity.class)
				.putExtra("fbreader.book", SerializerUtil.serialize(book)));
	}

	/**
	 * e.g. an "epub" file looks for the drawable book_cover_epub.
	 */
	private int getBookCoverResId(Book book) {
		String extension = book.File.getExtension();
		int resId = getResources().getIdentifier(
				"book_cover_" + extension, "drawable", getPackageName());
		// getIdentifier returns 0 when no such resource exists
		if (resId == 0) {
			resId = R.drawable.book_cover_default;
		}
		return resId;
	}

	public class ShelfAdapter extends BaseAdapter implements View.OnClickListener,
			View.OnCreateContextMenuListener {
		private int mSize;
		private final int ROW_COUNT;
		private final int CELL_COUNT;

		public ShelfAdapter() {
			// Enough rows of about 130 dp to fill the screen height, plus one, whatever the book
			// count. E.g. a 1920 px display at density 3.0 gives 1920 / 390 = 4.9, truncated to 4,
			// so ROW_COUNT is 5.
			ROW_COUNT = 1 + (int)(getWindowManager().getDefaultDisplay().getHeight() / (getResources()
					.getDisplayMetrics().density * 130));
			CELL_COUNT = 3;
			if (mLibraryInterface != null) {
				try {
					mBooks = SerializerUtil.deserializeBookList(mLibraryInterface.recentBooks());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				mBooks = new ArrayList<Book>();
			}
			// mSize caches the book count for getView and the context menu.
			mSize = mBooks.size();
		}

		@Override
		public int getCount() {
			// Returns the screen-filling row count rather than the book count, so rows past the
			// last book show all three buttons invisible.
			return ROW_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return mBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = ((LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.bookshelf_item, parent, false);
				holder = new ViewHolder();
				holder.button1 = (Button) convertView.findViewById(R.id.button_1);
				holder.button2 = (Button) convertView.findViewById(R.id.button_2);
				holder.button3 = (Button) convertView.findViewById(R.id.button_3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position * CELL_COUNT < mSize) {
				holder.button1.setVisibility(View.VISIBLE);
				holder.button1.setOnClickListener(this);
				holder.button1.setOnCreateContextMenuListener(this);
				holder.button1.setTag(mBooks.get(position * CELL_COUNT));
				holder.button1.setText(mBooks.get(position * CELL_COUNT).getTitle());
				holder.button1.setBackgroundResource(
						getBookCoverResId(mBooks.get(position * CELL_COUNT)));
			}
			else {
				holder.button1.setVisibility(View.INVISIBLE);
			}
			if (position * CELL_COUNT + 1 < mSize) {
				holder.button2.setVisibility(View.VISIBLE);
				holder.button2.setOnClickListener(this);
				holder.button2.setOnCreateContextMenuListener(this);
				holder.button2.setTag(mBooks.get(position * CELL_COUNT + 1));
				holder.button2.setText(mBooks.get(position * CELL_COUNT + 1).getTitle());
				holder.button2.setBackgroundResource(
						getBookCoverResId(mBooks.get(position * CELL_COUNT + 1)));
			}
			else {
				holder.button2.setVisibility(View.INVISIBLE);
			}
			if (position * CELL_COUNT + 2 < mSize) {
				holder.button3.setVisibility(View.VISIBLE);
				holder.button3.setOnClickListener(this);
				holder.button3.setOnCreateContextMenuListener(this);
				holder.button3.setTag(mBooks.get(position * CELL_COUNT + 2));
				holder.button3.setText(mBooks.get(position * CELL_COUNT + 2).getTitle());
				holder.button3.setBackgroundResource(
						getBookCoverResId(mBooks.get(position * CELL_COUNT + 2)));
			}
			else {
				holder.button3.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public void onClick(final View v) {
			// The tag is the Book set in getView; it is stored so the ad-closed callback can still
			// open it.
			mCurrentBook = (Book) v.getTag();
			showInterstitialAd();
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// A "data/" book gets no delete entry, and clear shelf appears for it only when the
			// shelf holds more than one book; any other book gets both delete and clear.
			mTargetBook = (Book) v.getTag();
			menu.add(0, MENU_BOOK_INFO, 0, ZLResource.resource("library")
					.getResource("showBookInfo").getValue());
			if (mTargetBook.File.getPath().startsWith("data/")) {
				if (mSize > 1) {
					menu.add(0, MENU_CLEAR_SHELF, 0, ZLResource
							.resource("selection").getResource("clearSelection")
							.getValue());
				}
			} else {
				menu.add(0, MENU_DEL_BOOK, 0, ZLResource.resource("library")
						.getResource("deleteBook").getValue());
				menu.add(0, MENU_CLEAR_SHELF, 0, ZLResource
						.resource("selection").getResource("clearSelection")
						.getValue());
			}
		}

		/**
		 * Caches the three buttons of an inflated row so recycled rows skip findViewById.
		 */
		private final class ViewHolder {
			public Button button1;
			public Button button2;
			public Button button3;
		}
	}
}
