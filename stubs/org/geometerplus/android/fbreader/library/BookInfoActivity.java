package org.geometerplus.android.fbreader.library;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.SerializerUtil;

/**
 * Stand-in for the reader library's book info screen: the title and path of the book in its
 * "fbreader.book" extra.
 */
public class BookInfoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Book book = SerializerUtil.deserialize(getIntent().getStringExtra(FBReader.BOOK_KEY));
		TextView view = new TextView(this);
		// Only title and path here, unlike the library's info screen with its cover and metadata.
		view.setText(book.getTitle() + "\n" + book.File.getPath());
		setContentView(view);
	}
}
