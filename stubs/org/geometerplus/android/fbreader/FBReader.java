package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.android.fbreader.libraryService.LibraryService;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.SerializerUtil;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/**
 * Stand-in for the reader library's reader screen (a renderer, not rebuilt here): it opens the
 * book in its "fbreader.book" extra, or the built-in help book when started without one, puts it
 * first on the recent list and shows its title.
 */
public class FBReader extends Activity {
	public static final String BOOK_KEY = "fbreader.book";
	private static final String HELP_BOOK = "data/help/Help.fb2";

	/**
	 * The bookmark is ignored here, unlike FBReader, which puts it in the intent beside the book.
	 */
	public static void openBookActivity(Context context, Book book, Object bookmark) {
		context.startActivity(new Intent(context, FBReader.class)
				.putExtra(BOOK_KEY, SerializerUtil.serialize(book)));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String extra = getIntent().getStringExtra(BOOK_KEY);
		Book book = extra != null ? SerializerUtil.deserialize(extra) : new Book(new ZLFile(HELP_BOOK));
		LibraryService.addToRecentBooks(this, book);
		TextView view = new TextView(this);
		view.setText(book.getTitle());
		setContentView(view);
	}
}
